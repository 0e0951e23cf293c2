/*
 * Moves the caret to a line end. The count and the widget are handed to
 * OffsetCalcUtil.moveLineEnd, and the widget caret is set to the offset it returns. The command
 * always reports success.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * 行の末尾に移動<br>
 * <br>
 */
public class ToTheEndOfLine extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText) {
        int inputNumber = parameter.getInputNumber();

        // The returned value is used directly as a widget offset.
        int resultOffset = OffsetCalcUtil.moveLineEnd(inputNumber, styledText);

        styledText.setCaretOffset(resultOffset);

        return true;
    }

}
