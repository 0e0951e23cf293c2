/*
 * Moves the caret to the start of its current line by running the widget's own LINE_START action.
 * The count and the document are not consulted, and the command always reports success.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

/**
 * 
 * 現在位置の「行の１番目の文字」に移動<br />
 * <br />
 */
public class ToTheFirstCharOfTheLine extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText) {
        // 標準のアクションに委譲
        styledText.invokeAction(ST.LINE_START);
        return true;
    }

}
