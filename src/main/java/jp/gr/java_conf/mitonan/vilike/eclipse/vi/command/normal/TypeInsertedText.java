/*
 * Repeats text typed in insert mode. It enters insert mode and types the parameter's stored text
 * back into the widget, turning CR into the widget's line delimiter. It then puts the caret after
 * what was added and returns to normal mode.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViModeManager;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * .<br>
 * 繰り返すコマンドの後にインサートモードで入力したテキストを再び入力し、ESC と同様にノーマルモードに戻ります。<br>
 */
public class TypeInsertedText extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText) {
        ViModeManager modeManager = session.getViModeManager();
        modeManager.toInsertMode(styledText);
        String text = parameter.getInsertedText();
        if (text != null) {
            // The widget inserts as typing does, so the caret follows what the editor really inserted.
            int charCount = styledText.getCharCount();
            int caretOffset = styledText.getCaretOffset();
            // Each CR in the stored text becomes the widget's delimiter; for example, "a\rb"
            // becomes "a\r\nb" on a CRLF widget.
            styledText.insert(text.replace(String.valueOf(ViConstants.CR), styledText.getLineDelimiter()));
            // For example, 100 characters before and 104 after, with the caret at 20, puts the
            // caret at 24.
            styledText.setCaretOffset(caretOffset + styledText.getCharCount() - charCount);
        }
        // A null text still passes through insert mode and back.
        modeManager.toNormalMode(styledText);
        return true;
    }

}
