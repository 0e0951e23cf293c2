/*
 * Cuts whole lines starting at the caret's line, taking the input count of lines but stopping at
 * the last line. The removed text, delimiters included, goes into the shared register. The caret
 * is left at the removal offset, which becomes the start of the following line.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * カーソルのある行から入力数値の行数(改行を含む)をカットしてレジスタに保持します。<br>
 * カーソルは削除した行の次の行の先頭に移動します。<br>
 */
public class DeleteLines extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText)
            throws BadLocationException {
        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), styledText.getCaretOffset());
        int firstLineIdx = realText.getLineOfOffset(modelOffset);
        int lastLineIdx = Math.min(firstLineIdx + parameter.getInputNumber() - 1, realText.getNumberOfLines() - 1);
        int startOffset = realText.getLineOffset(firstLineIdx);
        // getLineLength includes the delimiter, so the removed text reaches the start of the next
        // line; the document's last line has no delimiter.
        int length = realText.getLineOffset(lastLineIdx) + realText.getLineLength(lastLineIdx) - startOffset;

        ViContext.getInstance().getRegister().put(realText.get(startOffset, length));
        realText.replace(startOffset, length, "");
        styledText.setCaretOffset(OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(), realText, startOffset));
        return true;
    }

}
