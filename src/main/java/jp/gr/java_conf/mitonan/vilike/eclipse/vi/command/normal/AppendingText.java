/*
 * Handles the "a" command. It switches the editor to insert mode and then moves the caret one
 * column right, so typed text goes after the character under the caret. The move is skipped at the
 * end of the document, on a CR or LF character, and on an empty widget line, which leaves the
 * caret where it was.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;

/**
 * 
 * 「a」に対応するコマンド実装です。<br />
 * <br />
 */
public class AppendingText extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText)
            throws BadLocationException {
        // 1. インサートモードに変更します
        // 2. カーソル位置を一つ右に移動します

        session.getViModeManager().toInsertMode(styledText);

        int offset = styledText.getCaretOffset();

        // モデルのオフセットで現在のオフセットの文字を調べる
        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), offset);
        int charCount = realText.getLength();
        // The caret may sit at the document's end, where getChar has no character to read.
        if (modelOffset < charCount) {

            char currentPosChar = realText.getChar(modelOffset);

            // Modelの位置の文字が改行の場合は行末で右移動せずに終了
            if ('\r' != currentPosChar && '\n' != currentPosChar) {
                // 改行でない＝ここに処理がくるケースは
                // 行頭か、行末か、途中かのいずれか

                int lineIndex = styledText.getLineAtOffset(offset);
                // 挿入行のテキストを取得

                String lineStr = styledText.getContent().getLine(lineIndex);
                // An empty widget line has no column to step over, so the caret stays put.
                if (lineStr.length() > 0) {

                    // 処理をWidgetに任せます
                    // 行頭のオフセットにしろなんにしろ、位置を決めるのはWidgetまかせ
                    styledText.invokeAction(ST.COLUMN_NEXT);
                }
            }
        }

        return true;
    }

}
