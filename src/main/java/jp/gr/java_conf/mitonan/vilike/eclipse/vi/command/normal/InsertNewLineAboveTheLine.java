/*
 * Opens an empty line above the caret's line by inserting a delimiter at that line's start, then
 * puts the caret at the start of the new line.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * カーソルのある行の上に空の行を挿入し、カーソルをその行に移動します。<br>
 */
public class InsertNewLineAboveTheLine extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText)
            throws BadLocationException {
        String delimiter = getLineDelimiterAtCurrentLine(realText, styledText);
        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), styledText.getCaretOffset());
        int lineOffset = realText.getLineOffset(realText.getLineOfOffset(modelOffset));
        // Inserting at the line start pushes the current line down, so lineOffset now begins the
        // empty line wherever the caret was in the line.
        realText.replace(lineOffset, 0, delimiter);
        styledText.setCaretOffset(OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(), realText, lineOffset));
        return true;
    }

}
