/*
 * Handles ESC. When leaving insert mode, it copies the key buffer's typed text onto the last
 * undoable command's parameter so a later repeat can type it again. It then switches the mode
 * manager to normal mode.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViModeManager;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * ESC<br>
 * ノーマルモードに戻ります。インサートモードで入力したテキストは、. で繰り返せるように直前のUndo可能なコマンドに保持します。<br>
 */
public class SwitchToNormalMode extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText) {
        ViModeManager modeManager = session.getViModeManager();
        if (modeManager.getCurrentViMode().isInsertMode()) {
            // インサートモードではキーバッファに入力したテキストがある
            ViCommandParameter lastUndoableCommand = session.getLastUndoableCommand();
            // With no undoable command yet, the typed text is dropped and only the mode changes.
            if (lastUndoableCommand != null) {
                lastUndoableCommand.setInsertedText(session.getCurrentBuffer());
            }
        }
        // Runs in every mode, so ESC pressed in normal mode also ends in normal mode.
        modeManager.toNormalMode(styledText);
        return true;
    }

}
