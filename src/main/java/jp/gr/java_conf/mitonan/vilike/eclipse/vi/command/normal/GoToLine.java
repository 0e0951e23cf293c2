/*
 * Moves the caret for the line-jump commands. A count within the document's line range jumps to
 * the start of that 1-based line. Any other count falls back to gg (document start) or G (document
 * end), chosen by the command id. The result is false when neither case applies or when the line
 * offset lookup fails.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

/**
 * 入力数値を伴って指定された場合の行移動<br>
 * <br>
 */
public class GoToLine extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText) {
        boolean result = false;

        int inputNumber = parameter.getInputNumber();
        int lineCount = realText.getNumberOfLines();
        // A count of 1 up to the line count jumps to that line. Zero falls through to gg or G
        // instead.
        if (0 < inputNumber && inputNumber <= lineCount) {

            // 数値が有効範囲の場合のみ行移動を実行
            // 行番号から行頭のオフセットを求めます
            try {
                // モデルでの移動
                // つまりモデルでのオフセットから自分で表示のオフセットに変換を試みる
                int modelOffset = realText.getLineOffset(inputNumber - 1);
                // For example, count 5 reads the offset of document line index 4. The widget
                // offset can differ from it, so it is converted before the caret is set.
                int widgetOffset = OffsetCalcUtil.modelOffset2WidgetOffset(session.getEditor(), realText, modelOffset);
                styledText.setCaretOffset(widgetOffset);
                result = true;
            } catch (BadLocationException e) {
                // The failure is logged and result stays false, so the caret does not move.
                LOG.error("realText.getLineOffset()", e);
            }
        } else {
            // 行指定でないgg,G

            String commandId = parameter.getCommandId();
            if (ViConstants.COMMAND_ID_GG.equals(commandId)) {
                styledText.invokeAction(ST.TEXT_START);
                result = true;
            } else if (ViConstants.COMMAND_ID_M2G.equals(commandId)) {
                styledText.invokeAction(ST.TEXT_END);
                result = true;
            }
        }

        // A count out of range combined with any command id other than gg or G returns false
        // without touching the caret.
        return result;
    }

}
