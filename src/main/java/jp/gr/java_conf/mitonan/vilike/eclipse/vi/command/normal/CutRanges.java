/*
 * Removes the text of c{motion}, whose length is taken from the register filled before this step.
 * For a line-wise motion it leaves one empty line in its place. The caret goes to the cut position
 * or to that empty line, mapped to a widget offset.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.swt.custom.StyledText;

/**
 * c{motion}<br>
 * コマンド開始位置から移動後のカーソル位置までをカットします。行をまたぐ場合は、cc と同様に空の行を1行残します。<br>
 */
public class CutRanges extends AbstractStoreRanges {

    @Override
    protected boolean doDelete(ViCommandParameter parameter, IDocument realText, StyledText styledText,
            int startOffset, boolean isLines) throws Exception {
        // レジスタに保持したテキストがカット対象
        realText.replace(startOffset, ViContext.getInstance().getRegister().get().length(), "");
        int caretOffset = startOffset;
        if (isLines) {
            realText.replace(startOffset, 0, TextUtilities.getDefaultLineDelimiter(realText));
            // A cut through the last line starts at the end of the line before, so the empty line
            // comes after it.
            if (realText.getLineInformationOfOffset(startOffset).getOffset() != startOffset) {
                // Example: cutting the last two lines of "a\nb\nc" starts at offset 1 and leaves
                // "a". Inserting the delimiter gives "a\n", and offset 1 is not a line start, so
                // the caret moves to offset 2.
                caretOffset = realText.getLineOffset(realText.getLineOfOffset(startOffset) + 1);
            }
        }
        styledText.setCaretOffset(OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(), realText, caretOffset));
        return true;
    }
}
