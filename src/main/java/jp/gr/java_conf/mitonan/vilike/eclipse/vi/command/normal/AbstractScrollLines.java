/*
 * Template for half-page scroll commands. doExecute computes how many lines to scroll, asks the
 * subclass for the new top line, scrolls the widget, and then stores that line count in the
 * parameter as its input number. When the subclass judges that scrolling alone cannot move the
 * cursor enough, the same parameter is passed to the command whose id the subclass names. That
 * command therefore sees the scrolled line count rather than the count the user typed. The result
 * is true unless that delegated command returns false.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;

/**
 * 画面のスクロール行うための共通処理を定義した抽象クラスです。<br>
 * <br>
 */
public abstract class AbstractScrollLines extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText)
                    throws Exception {
        boolean result = true;

        // スクロールする行数を求めます
        int scrollLines = calculateScrollLines(parameter, styledText);

        // スクロールする行数からスクロール後のトップ行のインデックスを求めます
        int newTopIdx = calculateNewTopIndex(scrollLines, styledText);

        // スクロールを実行します
        styledText.setTopIndex(newTopIdx);

        // 入力数値をスクロール行数で再設定します
        parameter.setInputNumber(scrollLines);

        // スクロールだけでは足りない場合、カーソル移動のためにコマンドの移譲を行う
        // 「スクロールすべき行数」「カーソル位置」「画面設定」などから判断
        if (needOtherCommandExecution(scrollLines, styledText)) { // 移譲が必要か
            // 他のコマンドを実行
            result = delegateOtherCommandLogic(parameter, realText, styledText, getDelegateOtherCommandLogicId());
        }
        return result;
    }

    /**
     * スクロールする行数からスクロール後のトップ行のインデックスを返します。<br>
     * <br>
     *
     * @param scrollLines int
     * @param styledText StyledText
     * @return int
     */
    protected abstract int calculateNewTopIndex(int scrollLines, StyledText styledText);

    /**
     * カーソル移動が必要な場合、処理を移譲するコマンドを示すIDを返します。<br>
     * <br>
     *  
     * @return String
     */
    protected abstract String getDelegateOtherCommandLogicId();

    /**
     * スクロールする行数とオブジェクトの状態からカーソル移動のために他のコマンド処理へ移譲が必要かを判断して結果を返します。<br>
     * <br>
     *  
     * @param scrollLines int
     * @param styledText StyledText
     */
    protected abstract boolean needOtherCommandExecution(int scrollLines, StyledText styledText);

    /**
     * 呼び出し時の引数とテキスト情報からスクロール行数を求めます。
     *
     * @param parameter ViCommandParameter
     * @param styledText StyledText
     * @return int
     */
    protected int calculateScrollLines(ViCommandParameter parameter, StyledText styledText) {
        // 表示範囲の半分の行数に入力数値を掛けた行数
        int topIdx = styledText.getTopIndex(); // topのインデックス
        Rectangle clientArea = styledText.getClientArea();
        // The line at the bottom pixel edge of the client area is taken as the last visible line.
        int bottomIdx = styledText.getLineIndex(clientArea.y + clientArea.height); // bottomのインデックス
        // Integer division happens before the multiplication. For example, top 10, bottom 41 and
        // count 2 give (41 - 10) / 2 * 2 = 15 * 2 = 30 lines.
        return (bottomIdx - topIdx) / 2 * parameter.getInputNumber();
    }

}
