/*
 * Common path for cursor-motion commands. The count from the parameter and the widget go to the
 * subclass's move, and the widget caret is set to the offset it returns. The subclass decides the
 * destination, and doExecute returns true whatever that destination is.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * 
 * 入力数値に応じてカーソルを移動する共通処理<br />
 * <br />
 */
public abstract class AbstractCharsToTheRLOver extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText) {
        int inputNumber = parameter.getInputNumber();

        // サブクラスに計算させる
        int newOffset = move(inputNumber, styledText);

        // setCaretOffset takes a widget offset, so move must not return a document (model) offset
        // here.
        styledText.setCaretOffset(newOffset);

        return true;
    }

    /**
     * 移動後のオフセット値を計算して返す。
     *
     * @param inputNumber int
     * @param styledText StyledText
     * @return int
     */
    protected abstract int move(int inputNumber, StyledText styledText);

}
