/*
 * Extends the generic ':s' parser by resolving the parsed range against an Eclipse document.
 * getParseResult turns one address or an address pair into zero-based lines: '.' is the caret
 * line, '$' the last line, 'a a session mark, and a pattern a wrapping line search. It then stores
 * the covered model region and its text on the condition. Unresolved or out-of-range addresses
 * leave the region unset.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.parser;

import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.SubstitutionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser.SubstitutionParser;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.custom.StyledText;

/**
 * ":s" の範囲指定部分をエディタのドキュメントの行に変換する SubstitutionParser です。<br>
 * 範囲指定が無い場合はキャレットのある行、'a はセッションのマークの行とします。
 *
 */
public class EclipseSubstitutionParser extends SubstitutionParser {

  /**
   * 解析結果に、範囲指定の行のモデル上の範囲とその文字列を設定して返します。<br>
   * 範囲指定が解釈できない場合は範囲と文字列を設定しません。
   *
   * @param document ドキュメント
   * @param styledText ウィジェット
   * @param session セッション
   * @return 解析結果(解析していない場合は null)
   * @throws BadLocationException
   */
  public SubstitutionCondition getParseResult(IDocument document, StyledText styledText,
      EclipseEditorSession session) throws BadLocationException {
    SubstitutionCondition condition = getParseResult();
    // With no parse result, or a range part that does not parse, the condition is returned as the
    // base parser left it.
    if (condition == null || !parseRangePart()) {
      return condition;
    }
    int currentLine = document.getLineOfOffset(OffsetCalcUtil.widgetOffset2modelOffset(
        session.getEditor(), styledText.getCaretOffset()));
    int lastLine = document.getNumberOfLines() - 1;
    int startLine;
    int endLine;
    if (!hasRangeStr()) {
      startLine = currentLine;
      endLine = currentLine;
    } else if (isPercentMatch()) {
      startLine = 0;
      endLine = lastLine;
    } else {
      startLine = getLine(false, currentLine, document, session);
      endLine = isCommaMatch() ? getLine(true, currentLine, document, session) : startLine;
    }
    // vi swaps a backward range.
    if (endLine < startLine) {
      int line = startLine;
      startLine = endLine;
      endLine = line;
    }
    // An unresolved address is -1, which ends up in startLine after the swap, so this one check
    // covers it. An end past the document, such as ':1,99' in a 10-line document, also leaves the
    // region unset.
    if (startLine < 0 || lastLine < endLine) {
      return condition;
    }
    int startOffset = document.getLineOffset(startLine);
    IRegion endLineInfo = document.getLineInformation(endLine);
    // The last line's delimiter is left out, so "$" matches once at the end of each line.
    int length = endLineInfo.getOffset() + endLineInfo.getLength() - startOffset;
    condition.setRegion(new ViRegion(startOffset, length));
    condition.setText(document.get(startOffset, length));
    return condition;
  }

  /**
   * 範囲指定の1つのアドレスの行(0始まり)を返します。解釈できない場合は -1 を返します。
   */
  private int getLine(boolean isAfterComma, int currentLine, IDocument document,
      EclipseEditorSession session) throws BadLocationException {
    int line;
    if (isAfterComma ? isDotMatchAfterComma() : isDotMatch()) {
      line = currentLine;
    } else if (isAfterComma ? isDollarMatchAfterComma() : isDollarMatch()) {
      line = document.getNumberOfLines() - 1;
    } else if (isAfterComma ? isLineMatchAfterComma() : isLineMatch()) {
      line = Integer.parseInt(isAfterComma ? getLineNumberStrAfterComma() : getLineNumberStr()) - 1;
    } else if (isAfterComma ? isMarkMatchAfterComma() : isMarkMatch()) {
      IMarker marker = session.getMarker(isAfterComma ? getMarkStrAfterComma() : getMarkStr());
      if (marker == null) {
        return -1;
      }
      // A marker without a line attribute gives 0 - 1 = -1, which the caller treats as unresolved.
      line = marker.getAttribute(IMarker.LINE_NUMBER, 0) - 1;
    } else if (isAfterComma ? isPatternMatchAfterComma() : isPatternMatch()) {
      int baseLine = currentLine;
      if (isAfterComma ? hasPatternCountAfterComma() : hasPatternCount()) {
        // When the address has a count, that 1-based value minus one replaces the caret line as
        // the search base.
        baseLine = (isAfterComma ? getPatternCountAfterComma() : getPatternCount()) - 1;
      }
      String delimiter = isAfterComma ? getPatternDelimiterAfterComma() : getPatternDelimiter();
      String patternStr = isAfterComma ? getPatternStrAfterComma() : getPatternStr();
      // '/' searches forward, and any other delimiter searches backward.
      line = searchLine(Pattern.compile(patternStr), "/".equals(delimiter), baseLine, document);
    } else {
      return -1;
    }
    // The offset is added only to a resolved line, and a result outside the document is left for
    // the caller's range check.
    if (line >= 0 && (isAfterComma ? hasOptionalNumberAfterComma() : hasOptionalNumber())) {
      line += isAfterComma ? getOptionalNumberAfterComma() : getOptionalNumber();
    }
    return line;
  }

  /**
   * 基準の行の次の行(後方は前の行)から、パターンに一致する行を探します。端に達した場合は反対側から探します。
   */
  private int searchLine(Pattern pattern, boolean isForward, int baseLine, IDocument document)
      throws BadLocationException {
    int lineCount = document.getNumberOfLines();
    for (int i = 1; i <= lineCount; i++) {
      int line = ((isForward ? baseLine + i : baseLine - i) % lineCount + lineCount) % lineCount;
      IRegion info = document.getLineInformation(line);
      // find rather than matches, so the pattern may hit anywhere in the line text, which excludes
      // the delimiter.
      if (pattern.matcher(document.get(info.getOffset(), info.getLength())).find()) {
        return line;
      }
    }
    return -1;
  }
}
