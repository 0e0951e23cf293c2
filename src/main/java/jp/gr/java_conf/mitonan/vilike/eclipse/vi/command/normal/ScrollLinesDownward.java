/*
 * Ctrl-D scrolling. It moves the top line down by the computed line count and decides when cursor
 * movement must instead go to the command named by LOGIC_ID_LINES_DOWNWARD.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Ctrl-D<br>
 * <br>
 * 画面の半分の行数に入力数値を掛けた行数だけ画面をスクロールします<br>
 */
public class ScrollLinesDownward extends AbstractScrollLines {

    @Override
    protected String getDelegateOtherCommandLogicId() {
        return LOGIC_ID_LINES_DOWNWARD;
    }

    @Override
    protected int calculateNewTopIndex(int scrollLines, StyledText styledText) {
        return styledText.getTopIndex() + scrollLines;
    }

    @Override
    protected boolean needOtherCommandExecution(int scrollLines, StyledText styledText) {
        // Ctrl-Dでスクロールした時、スクロールが実行できない場合
        // スクロールできる条件は
        // 「カーソルが下に十分移動できる」
        // 「最後の行の位置まで見えるまでスクロールできる」
        int topIdx = styledText.getTopIndex(); // topのインデックス
        int currentLineIdx = styledText.getLineAtOffset(styledText.getCaretOffset()); // 現在の位置
        Rectangle clientArea = styledText.getClientArea();
        int bottomIdx = styledText.getLineIndex(clientArea.y + clientArea.height); // bottomのインデックス

        if ((currentLineIdx - scrollLines + 1 >= topIdx && styledText.getLineCount() > bottomIdx + 1)) {
            // スクロール後もカーソルが画面内に残り、
            // かつ最終行がまだ見えていない場合は移譲不要

        } else {
            return true;
        }
        return false;
    }

}
