/*
 * Moves the caret to the first non-whitespace character of its line. The caret's widget offset is
 * converted to a document offset, the line is scanned in the document, and the result is converted
 * back to a widget offset.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.custom.StyledText;

/**
 * 現在位置の「行の空白でない最初の文字」に移動<br>
 * 空白だけの行では行の最後の文字に移動します。<br>
 */
public class ToTheFirstNSCharOfTheLine extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText)
            throws BadLocationException {
        // The conversion goes through the editor because widget and document offsets need not
        // match.
        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), styledText.getCaretOffset());
        IRegion line = realText.getLineInformationOfOffset(modelOffset);
        int offset = line.getOffset();
        int lineEndOffset = line.getOffset() + line.getLength();
        // The scan stops one short of the line end, so a whitespace-only line leaves the caret on
        // its last character. For example, for "   " at offset 10 with length 3, offsets 10 and 11
        // are skipped and the caret lands on 12. An empty line keeps its start.
        while (offset < lineEndOffset - 1 && Character.isWhitespace(realText.getChar(offset))) {
            offset++;
        }
        styledText.setCaretOffset(OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(), realText, offset));
        return true;
    }

}
