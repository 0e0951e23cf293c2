/*
 * Records a mark. The caret's document line is stored, 1-based, in the LINE_NUMBER attribute of a
 * marker fetched from the session under the key made from the specified character. The marker is
 * then put back under that key. The result is false when the session yields no marker.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * マークを設定します<br>
 * <br>
 */
public class SetMark extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText)
            throws Exception {

        boolean result = false;

        // 指定された文字に対しカーソル位置の行をマークとして設定
        int widgetOffset = styledText.getCaretOffset();
        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), widgetOffset);
        // This is a zero-based document line: a caret on the third line gives 2, which is stored
        // as 3.
        int lineNumber = realText.getLineOfOffset(modelOffset);
        char markChar = parameter.getSpecifiedChar();
        String markKey = String.valueOf(markChar);

        IMarker marker = session.getMarker(markKey, true);
        if (marker != null) {
            // マークが取得できた場合のみ行番号(1始まり)を設定
            marker.setAttribute(IMarker.LINE_NUMBER, lineNumber + 1);
            session.putMarker(markKey, marker);
            result = true;
        }

        return result;
    }

}
