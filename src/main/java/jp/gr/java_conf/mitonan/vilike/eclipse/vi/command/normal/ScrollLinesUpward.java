package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Ctrl-U<br>
 * <br>
 * 画面の半分の行数に入力数値を掛けた行数だけ画面をスクロールする<br>
 */
public class ScrollLinesUpward extends AbstractScrollLines {

    @Override
    protected String getDelegateOtherCommandLogicId() {
        return LOGIC_ID_LINES_UPWARD;
    }

    @Override
    protected int calculateNewTopIndex(int scrollLines, StyledText styledText) {
        return styledText.getTopIndex() - scrollLines;
    }

    @Override
    protected boolean needOtherCommandExecution(int scrollLines, StyledText styledText) {

        // Ctrl-Uでスクロールした時、スクロールが実行できない場合
        // スクロールできる条件は
        // 「カーソルの下に移動後も画面内に収まるだけの行がある」
        // 「上へスクロールできる」＝「現在のトップ行が正」
        Rectangle clientArea = styledText.getClientArea();
        int bottomIdx = styledText.getLineIndex(clientArea.y + clientArea.height); // bottomのインデックス
        int currentLineIdx = styledText.getLineAtOffset(styledText.getCaretOffset()); // 現在の位置
        // Delegation is skipped only when at least scrollLines lines lie between the caret and the
        // bottom edge and the view is not already at the top. Otherwise the cursor move is
        // delegated.
        if ((bottomIdx >= currentLineIdx + scrollLines && styledText.getTopIndex() >= 1)) {
            // パラメータの行数に応じカーソルの下で行が余っており、上へスクロールできるだけの行数が有効ならOK
        } else {
            return true;
        }
        return false;
    }

}
