/*
 * Moves the caret down by the input count of lines through OffsetCalcUtil.moveDown, passing the
 * session's base location as the column reference.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * j<br>
 * 入力数値の行数だけ下に移動します。桁はセッションの基準位置に合わせます。<br>
 */
public class LinesDownward extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText) {
        // The base location may be null, as it is right after a mouse click in normal mode.
        styledText.setCaretOffset(OffsetCalcUtil.moveDown(parameter.getInputNumber(), session.getBaseLocation(),
                styledText));
        return true;
    }

}
