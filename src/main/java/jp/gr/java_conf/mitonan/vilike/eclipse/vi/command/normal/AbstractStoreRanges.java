/*
 * Copies the text between the command's start position and the current caret into the shared
 * register, then hands the start offset to the subclass's doDelete. Both ends are ordered and
 * converted from widget offsets to document offsets. A span that crosses lines is widened to whole
 * lines, including their line breaks, and flagged as a line operation. A span on one line is taken
 * character by character, including the character under the caret.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.normal;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.custom.StyledText;

/**
 * カーソル位置の迄の範囲の文字列をレジスタに保持します。
 *
 * XXX ノーマルモード/ビジュアルモード区分ではなくデリートを使うかどうか区分にした方が良いような気がします
 */
public abstract class AbstractStoreRanges extends AbstractEclipseViCommandLogic {

    @Override
    protected boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText)
            throws Exception {

        // This position is used as a widget offset, both for the widget line lookup and for the
        // conversion to a document offset below.
        int commandStartWidgetOffset = parameter.getStartWidgetOffset();

        int currentOffset = styledText.getCaretOffset();

        int commandStartLineIdx = styledText.getLineAtOffset(commandStartWidgetOffset);
        int currentLineIdx = styledText.getLineAtOffset(currentOffset);

        boolean isLines = false;

        // 開始位置のオフセットをModelとして取得
        int startOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(),
                        commandStartWidgetOffset <= currentOffset ? commandStartWidgetOffset : currentOffset);
        // 終了位置をModelとして取得
        int endOffset = startOffset;

        // If the caret has not moved, the range starts and ends at one offset, and the single-line
        // branch then widens it to one character.
        if (commandStartWidgetOffset != currentOffset) {
            endOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(),
                            commandStartWidgetOffset <= currentOffset ? currentOffset : commandStartWidgetOffset);
        }

        // These line indices come from the widget. The widening below works on document lines
        // instead.
        if (commandStartLineIdx != currentLineIdx) {
            // 行をまたぐ範囲指定の場合は行削除
            isLines = true;

            // 一行にしてあげる(startOffsetを対象行の先頭に)
            int lineCount = realText.getNumberOfLines();

            // Document lines of the two ordered ends. The whole-line range is built from these,
            // not from the widget lines.
            int startLineIdx = realText.getLineOfOffset(startOffset);
            int endLineIdx = realText.getLineOfOffset(endOffset);

            startOffset = realText.getLineOffset(startLineIdx);

            // 最終行で、最終文字の場合
            if (lineCount - 1 <= endLineIdx) {

                // When the end lies on or past the last document line, it is clamped to that last
                // line.
                endLineIdx = lineCount - 1; // 最終行

                // 前の行がある場合
                if (startLineIdx > 0) {
                    // 前行の最後の位置。終わった次に置く
                    startOffset = realText.getLineOffset(startLineIdx - 1) + realText.getLineLength(startLineIdx - 1);
                }
            }
            // 終了位置は対象行の末尾(改行を含む)
            endOffset = realText.getLineOffset(endLineIdx) + realText.getLineLength(endLineIdx);

        } else {
            // 文字単位操作はカーソルがある文字も含んで範囲とするので+1してあげます
            // It stops at the end of the line's text, so on an empty line nothing (no line break) is cut.
            IRegion endLineInfo = realText.getLineInformationOfOffset(endOffset);
            // For example, start 10 and caret 14 on a line whose text ends at 20 give an end of
            // 15, so five characters are copied. The cap uses the line length without its
            // delimiter.
            endOffset = Math.min(endOffset + 1, endLineInfo.getOffset() + endLineInfo.getLength());
        }

        // カット対象の文字列を取得
        String text = realText.get(startOffset, endOffset - startOffset);

        // レジスタに保持
        ViContext.getInstance().getRegister().put(text);

        // Only startOffset and isLines reach the subclass, so it does not receive the end of the
        // copied range.
        return doDelete(parameter, realText, styledText, startOffset, isLines);
    }

    /**
     * サブクラスでテキストのカットを行う
     *
     * @param parameter ViCommandParameter
     * @param realText IDocument
     * @param styledText StyledText
     * @param startOffset int
     * @param isLines boolean
     * @throws Exception エラー時
     */
    protected abstract boolean doDelete(ViCommandParameter parameter, IDocument realText, StyledText styledText,
            int startOffset, boolean isLines) throws Exception;
}
