/*
 * Computes caret offsets for vi-style motions in an SWT StyledText and converts offsets between
 * the editor's document model and the widget, where folding can hide lines. Horizontal motions
 * clamp to the current line. Their "Over" variants also step across line breaks, and they set the
 * widget caret themselves while doing so. Vertical motions pick a destination line and hand it to
 * calculateMoveOffset, which keeps a pixel X column. Model/widget conversion and one fallback hit
 * test call non-public Eclipse and SWT methods through Method handles that the static initializer
 * looks up once. The remaining helpers correct offsets around CRLF pairs and line ends, and choose
 * where a repeated search restarts.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;
import jp.gr.java_conf.mitonan.vilike.vi.CaretLocation;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewerExtension5;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * オフセット計算ユーティリティクラス
 *
 */
public class OffsetCalcUtil {

  private static Log LOG = Log.getLog(OffsetCalcUtil.class);

  /**
   * Reflective handles to non-public methods, filled by the static initializer; a failed lookup
   * logs an error and leaves the handle null.
   */
  private static Method methodWidgetOffset2ModelOffset = null;
  private static Method methodModelOffset2WidgetOffset = null;
  private static Method methodGetOffsetAtPoint = null;

  static {
    // Lookups run once when the class loads, so every later conversion reuses the same handles.
    createMethodOfWidgetOffset2ModelOffset();
    createMethodOfModelOffset2WidgetOffset();
    createMethodOfGetOffsetAtPoint();
  }

  private OffsetCalcUtil() {
    // do nothing
  }

  /**
   * 現在のテキストエディタの位置を基準に、左に移動する際のオフセット値を算出します。
   *
   * @param inputNumber h/leftの入力回数
   * @param styledText カレントエディタのStyledText
   * @return オフセット値
   */
  public static int moveLeft(int inputNumber, StyledText styledText) {
    assert styledText != null;
    assert inputNumber >= 0;

    int offset = 0;
    int lineIdx = 0;
    int lineOffset = 0;

    // These are widget offsets; the line start is passed so the private moveLeft can stop there,
    // e.g. caret 12 on a line starting at 10 with count 5 gives max(7, 10) = 10.
    offset = styledText.getCaretOffset();
    lineIdx = styledText.getLineAtOffset(offset);
    lineOffset = styledText.getOffsetAtLine(lineIdx);
    return moveLeft(offset, lineOffset, inputNumber,
        styledText.getContent().getLine(lineIdx));
  }

  /**
   * 現在のテキストエディタの位置を基準に、左に移動する際のオフセット値を算出します。<br>
   * over（行はみ出し）対応のため、行中の左へ移動後、さらに上の行の行末に移動します。
   *
   * @param inputNumber h/leftの入力回数
   * @param styledText カレントエディタのStyledText
   * @return オフセット値
   */
  public static int moveLeftOver(int inputNumber, StyledText styledText) {
    assert styledText != null;
    assert inputNumber >= 0;
    int offset = 0;
    int lineIdx = 0;
    int resultOffset = 0;

    do {
      offset = styledText.getCaretOffset();
      lineIdx = styledText.getLineAtOffset(offset);
      // moveLeft reads the widget caret, which is why the line-crossing branch below sets the
      // caret before the next pass; this method can therefore leave the caret moved.
      resultOffset = moveLeft(inputNumber, styledText);
      // Charge the count for the columns actually moved; whatever remains has to cross a line
      // break.
      inputNumber -= offset - resultOffset;
      if (resultOffset <= offset && inputNumber > 0) {
        lineIdx -= 1;
        if (lineIdx >= 0) {
          String line = styledText.getContent().getLine(lineIdx);
          // getLine returns the text without its delimiter, so start plus length is the delimiter
          // position; the -1 lands on the last character, while an empty line keeps its start.
          resultOffset = styledText.getOffsetAtLine(lineIdx) + line.length();
          if (line.length() > 0) {
            resultOffset -= 1;
          }
          styledText.setCaretOffset(resultOffset);
          // Crossing the line break costs one count.
          inputNumber -= 1;
        }
      }
    } while (lineIdx >= 0 && inputNumber > 0 && resultOffset > 0);
    return resultOffset;
  }

  /**
   * 現在のテキストエディタの位置を基準に、右に移動する際のオフセット値を算出します。
   *
   * @param inputNumber l/rightの入力回数
   * @param styledText カレントエディタのStyledText
   * @return オフセット値
   */
  public static int moveRight(int inputNumber, StyledText styledText) {
    assert styledText != null;
    assert inputNumber >= 0;
    int offset = 0;
    int lineIdx = 0;
    int lineOffset = 0;
    // The private moveRight stops on the line's last character, line start + length - 1; on an
    // empty line that bound lies before the caret, so the caret offset comes back unchanged.
    offset = styledText.getCaretOffset();
    lineIdx = styledText.getLineAtOffset(offset);
    lineOffset = styledText.getOffsetAtLine(lineIdx);
    return moveRight(offset, lineOffset, inputNumber,
        styledText.getContent().getLine(lineIdx));
  }

  /**
   * 現在のテキストエディタの位置を基準に、右に移動する際のオフセット値を算出します。<br>
   * over（行はみ出し）対応のため、行中の右へ移動後、さらに下の行に移動します。
   *
   * @param inputNumber l/rightの入力回数
   * @param styledText カレントエディタのStyledText
   * @return オフセット値
   */
  public static int moveRightOver(int inputNumber, StyledText styledText) {
    assert styledText != null;
    assert inputNumber >= 0;

    int offset = 0;
    int lineIdx = 0;
    int resultOffset = 0;
    int maxLine = styledText.getLineCount();

    do {
      offset = styledText.getCaretOffset();
      lineIdx = styledText.getLineAtOffset(offset);
      resultOffset = moveRight(inputNumber, styledText);
      inputNumber -= resultOffset - offset;
      if (offset <= resultOffset && inputNumber > 0) {
        lineIdx += 1;
        // Jumps only while the new index is below maxLine - 1, so this path never enters the last
        // line; when no jump happens the loop condition is false and the in-line result is
        // returned.
        if (lineIdx < maxLine - 1) {
          resultOffset = styledText.getOffsetAtLine(lineIdx);
          styledText.setCaretOffset(resultOffset);
          inputNumber -= 1;
        }
      }
    } while (lineIdx + 1 < maxLine && inputNumber > 0);
    return resultOffset;
  }

  /**
   * 現在のテキストエディタの位置を基準に、上に移動する際のオフセット値を算出します。
   *
   * @param inputNumber k/upの入力回数
   * @param baseLocation 移動の基準位置
   * @param styledText カレントエディタのStyledText
   * @return オフセット値
   */
  public static int moveUp(int inputNumber, CaretLocation baseLocation,
      StyledText styledText) {
    assert styledText != null;
    assert inputNumber >= 0;
    int offset = 0;
    int currentLineIdx = 0;
    int dstLineIdx = 0;
    Point point;
    offset = styledText.getCaretOffset();
    currentLineIdx = styledText.getLineAtOffset(offset);
    // Without a remembered base, the caret's current pixel position is the column to keep; a
    // caller can pass a stored location so repeated vertical moves hold the original column.
    if (baseLocation == null) {
      point = styledText.getLocationAtOffset(offset);
      baseLocation = new CaretLocation(point.x, point.y);
    }
    dstLineIdx = currentLineIdx - inputNumber;
    if (dstLineIdx <= 0) {
      dstLineIdx = 0;
    }
    return calculateMoveOffset(dstLineIdx, styledText, baseLocation);
  }

  /**
   * 現在のテキストエディタの位置を基準に、下に移動する際のオフセット値を算出します。
   *
   * @param inputNumber j/downの入力回数
   * @param baseLocation 移動の基準位置
   * @param styledText カレントエディタのStyledText
   * @return オフセット値
   */
  public static int moveDown(int inputNumber, CaretLocation baseLocation,
      StyledText styledText) {
    assert styledText != null;
    assert inputNumber >= 0;
    int offset = 0;
    int currentLineIdx = 0;
    int maxLineIdx = 0;
    int dstLineIdx = 0;
    Point point;
    offset = styledText.getCaretOffset();
    currentLineIdx = styledText.getLineAtOffset(offset);
    maxLineIdx = styledText.getLineCount();
    if (baseLocation == null) {
      point = styledText.getLocationAtOffset(offset);
      baseLocation = new CaretLocation(point.x, point.y);
    }
    dstLineIdx = currentLineIdx + inputNumber;
    if (maxLineIdx - 1 < dstLineIdx) {
      dstLineIdx = maxLineIdx - 1;
    }
    return calculateMoveOffset(dstLineIdx, styledText, baseLocation);
  }

  /**
   * 目的行を元にオフセットを算出します。
   *
   * @param dstLineIdx 目的行
   * @param styledText カレントエディタのStyledText
   * @param baseLocation 移動の基準位置
   * @return オフセット値
   */
  public static int calculateMoveOffset(int dstLineIdx, StyledText styledText,
      CaretLocation baseLocation) {
    // The caret offset is the result only if both hit tests fail. baseLocation must be non-null;
    // moveUp and moveDown fill it in before calling.
    int result = styledText.getCaretOffset();

    int lineStartOffset = styledText.getOffsetAtLine(dstLineIdx);
    int dstLineLength = styledText.getContent().getLine(dstLineIdx).length();

    if (dstLineLength > 0) {
      // 行末の文字（実際にはEnterの桁）に移動するのを防ぐため -1 する。
      dstLineLength--;
    }
    // The pixel location of the destination line's last character bounds the column, and its y
    // keeps the hit test on that line.
    Point dstLocation = styledText.getLocationAtOffset(lineStartOffset
        + dstLineLength);
    // 基準点が行末指定でなければ、基準のX座標に合わせる
    if (!baseLocation.isEol() && baseLocation.getX() < dstLocation.x) {
      // Taking the smaller X keeps the column on longer lines and falls back to the last character
      // on shorter ones: base x 40 against end x 100 uses 40, base x 120 keeps 100; an end-of-line
      // base always keeps the end.
      dstLocation.x = baseLocation.getX();
    }
    try {
      // getOffsetAtLocation throws IllegalArgumentException when no character lies at the point;
      // the reflective non-public getOffsetAtPoint is the fallback.
      result = styledText.getOffsetAtLocation(dstLocation);
    } catch (IllegalArgumentException e) {
      result = getOffsetAtPoint(styledText, dstLocation, dstLineIdx);
    }
    return result;
  }

  /**
   * 現在のテキストエディタの位置を基準に、下に移動した行末に移動する際のオフセット値を算出します。
   *
   * @param inputNumber $/bigA の入力回数
   * @param styledText カレントエディタのStyledText
   * @return オフセット値
   */
  public static int moveLineEnd(int inputNumber, StyledText styledText) {
    assert styledText != null;
    assert inputNumber >= 0;
    Point currentPoint = styledText.getLocationAtOffset(styledText
        .getCaretOffset());
    CaretLocation dummyBaseLocation = new CaretLocation(currentPoint.x,
        currentPoint.y, true);
    // Count n targets n - 1 lines below, as vi's $ does: 1 stays on the current line, 3 goes two
    // lines down.
    return moveDown(inputNumber - 1, dummyBaseLocation, styledText);
  }

  /**
   * UI上のオフセット値をモデルのオフセット値に変換します。
   * 
   * @param editor カレントのエディタ
   * @param widgetOffset UI上のオフセット位置
   * @return モデルのオフセット値
   */
  public static int widgetOffset2modelOffset(ITextEditor editor,
      int widgetOffset) {

    // Defaults to the input, so a null or non-AbstractTextEditor editor, or a failed reflective
    // call, yields the widget offset unchanged.
    int modelOffset = widgetOffset;
    if (editor != null && editor instanceof AbstractTextEditor) {
      try {
        ISourceViewer viewer = EditorUtil.getSourceViewer(editor);
        // The handle belongs to AbstractTextEditor, hence the instanceof guard above; it is
        // invoked with the editor's source viewer.
        modelOffset = (Integer) methodWidgetOffset2ModelOffset.invoke(
            editor, viewer, widgetOffset);
      } catch (IllegalAccessException | InvocationTargetException ignore) {
      }
    }
    return modelOffset;
  }

  /**
   * モデルのオフセット値をUI上のオフセット値に変換します。
   * 
   * @param editor カレントのエディタ
   * @param modelOffset モデルのオフセット位置
   * @return UI上のオフセット値
   */
  public static int modelOffset2WidgetOffset(ITextEditor editor,
      IDocument realText, int modelOffset) {
    // Uses the nearest-visible fallback by default.
    return modelOffset2WidgetOffset(editor, realText, modelOffset, true);
  }

  /**
   * モデルのオフセット値をUI上のオフセット値に変換します。
   * 
   *'isCovered'の指定によってはwidgetの可視範囲には存在しないmodelOffsetを自身を含む若しくは自身より次にあるwidgetOffset値に変換します。
   * 
   * @param editor カレントのエディタ
   * @param modelOffset モデルのオフセット位置
   * @return UI上のオフセット値
   */
  public static int modelOffset2WidgetOffset(ITextEditor editor,
      IDocument realText, int modelOffset, boolean isCovered) {
    // -1 stays the result if the reflective call fails; a negative value from it means the model
    // offset has no widget position.
    int widgetOffset = -1;
    try {
      // No instanceof check here: editor must be an AbstractTextEditor, since invoking the handle
      // on another receiver throws an unchecked IllegalArgumentException that is not caught.
      ISourceViewer viewer = EditorUtil.getSourceViewer(editor);
      widgetOffset = (Integer) methodModelOffset2WidgetOffset.invoke(
          editor, viewer, modelOffset);

      if (isCovered && widgetOffset < 0
          && viewer instanceof ITextViewerExtension5) {
        ITextViewerExtension5 textViewer5 = (ITextViewerExtension5) viewer;
        // Covered ranges are the model ranges shown in the widget, requested over the whole
        // document. The first one in array order that contains the offset or starts after it gives
        // the widget offset of its start. Example: ranges [0,50) and [80,120) map hidden offset 60
        // to the widget offset of 80; with no range at or after the offset the result stays
        // negative.
        IRegion[] regions = textViewer5.getCoveredModelRanges(new Region(0,
            realText.get().length()));
        if (regions != null) {
          for (IRegion region : regions) {
            if (region.getOffset() <= modelOffset
                && modelOffset < region.getOffset() + region.getLength()) {
              widgetOffset = textViewer5.modelOffset2WidgetOffset(region
                  .getOffset());
              break;
            } else if (modelOffset < region.getOffset()) {
              widgetOffset = textViewer5.modelOffset2WidgetOffset(region
                  .getOffset());
              break;
            }
          }
        }
      }
    } catch (IllegalAccessException | InvocationTargetException ignore) {
    }
    return widgetOffset;
  }

  /**
   * Eclipseのモデルのオフセットのリージョンを、UI上のオフセットのリージョンとして返します。<br>
   * モデルのリージョンが可視範囲に存在しない場合は、近傍の可視位置を起点とした長さ1のリージョンを返します。
   * 
   * @param editor カレントのエディタ
   * @param modelRegion モデルのリージョン
   * @return UI上のリージョン（リージョンまたはエディタがnull、もしくはAbstractTextEditorでない場合はnull）
   */
  public static ViRegion modelRegion2WidgetRegion(ITextEditor editor,
      IDocument realText, ViRegion modelRegion) {

    ViRegion widgetRegion = null;
    if (modelRegion == null || editor == null
        || !(editor instanceof AbstractTextEditor)) {
      return widgetRegion;
    }
    int length = modelRegion.getLength();
    // First try the exact mapping, without the fallback, to tell a visible start from a hidden
    // one.
    int widgetOffset = modelOffset2WidgetOffset(editor, realText,
        modelRegion.getOffset(), false);
    if (widgetOffset < 0) {
      // 非表示の場合は近傍の可視位置を基準にする
      widgetOffset = modelOffset2WidgetOffset(editor, realText,
          modelRegion.getOffset(), true);
      try {
        widgetOffset -= realText.getLineDelimiter(0).length();
      } catch (BadLocationException ignore) {
        // do nothing
      }
      // A fallback of -1, when nothing visible follows, ends negative and is clamped to 0.
      if (widgetOffset < 0) {
        widgetOffset = 0;
      }
      // A hidden region shrinks to one character at that position.
      length = 1;
    }
    return new ViRegion(widgetOffset, length);
  }

  /**
   * CRLFの切れ目等のオフセットおよび選択範囲を補正する。
   * 
   * @param content 対象のテキスト
   * @param region 対象のリージョン
   */
  public static void adjustOffsetByCRLF(String content, ViRegion region) {
    // Mutates region in place. Offsets at or past the content end keep their offset and length as
    // given.
    int startOffset = region.getOffset();
    int length = region.getLength();

    if (startOffset < content.length()) {
      // An empty selection becomes one character, and one sitting on '\n' moves past it: in
      // "ab\r\ncd", offset 3 becomes 4 with length 1.
      if (length == 0) {
        // CR<caret>LFの状態でLFにfocusを合わせるのを防ぐ
        length = 1;
        if ('\n' == content.charAt(startOffset)) {
          startOffset = startOffset + 1;
        }
      } else if (length == 1) {
        // A one-character selection on '\n' moves back onto the preceding character, the '\r' of a
        // CRLF pair: offset 3 becomes 2.
        if ('\n' == content.charAt(startOffset)) {
          startOffset = startOffset - 1;
        }
      }
    }
    region.setOffset(startOffset);
    region.setLength(length);
  }

  /**
   * 移動後のキャレットが行末（改行位置）以降にある場合、行の最後の文字のオフセットに補正する。
   * 
   * @param styledText テキストエディタ
   * @return キャレットのオフセット位置
   */
  public static int adjustEolOffsetAfterMove(StyledText styledText) {

    // A null widget gives 0.
    if (styledText == null) {
      return 0;
    }
    int offset = styledText.getCaretOffset();
    int lineIdx = styledText.getContent().getLineAtOffset(offset);
    String line = styledText.getContent().getLine(lineIdx);
    if (line == null || line.length() <= 0) {
      return offset;
    }

    int lineOffset = styledText.getContent().getOffsetAtLine(lineIdx);
    // Start + length is the delimiter position; a caret there or beyond is pulled to the last
    // character, e.g. a line at 10 of length 5 with caret 15 gives 14. Empty lines returned above,
    // so the result never falls before the line start.
    if (lineOffset + line.length() <= offset) {
      offset = lineOffset + line.length() - 1;
    }

    return offset;
  }

  /**
   * 次の検索を開始するオフセットを返します。<br>
   * テキストの末尾（前方検索時）または先頭（後方検索時）に達した場合は、反対側から検索するオフセットを返します。
   *
   * @param editor カレントのエディタ
   * @param styledText テキストエディタ
   * @param isForwardSearch 前方検索か否かのフラグ
   * @return 検索開始位置
   */
  public static int nextStartOffset(ITextEditor editor, StyledText styledText,
      boolean isForwardSearch) {

    // The checks below use the caret offset, while the returned value builds on the base from
    // getBaseStartOffset, which differs when folded lines follow.
    int currentOffset = styledText.getCaretOffset();
    int nextStartOffset = getBaseStartOffset(editor, styledText,
        isForwardSearch);
    String content = styledText.getText();

    if (isForwardSearch) {
      // Forward search starts one past the base. When the caret is on '\n' directly followed by
      // '\r', one more character is skipped. A caret at or past the second-to-last character wraps
      // to 0, e.g. length 10 and caret 9.
      nextStartOffset = nextStartOffset + 1;
      // 行末では改行文字を読み飛ばす
      if (currentOffset < content.length() - 1) {
        if ('\n' == content.charAt(currentOffset)
            && '\r' == content.charAt(currentOffset + 1)) {
          nextStartOffset++;
        }
      } else {
        // 末尾に達した場合は先頭から検索する
        nextStartOffset = 0;
      }
    } else {
      // Backward search starts one before the base; a caret at 0 wraps to the content length.
      nextStartOffset = nextStartOffset - 1;
      // 先頭に達した場合は末尾から検索する
      if (currentOffset <= 0) {
        nextStartOffset = content.length();
      }
    }

    return nextStartOffset;
  }

  // **************** private Method *****************

  private static int moveLeft(int currentOffset, int lineOffset,
      int inputCount, String line) {
    // A caret already at or before the line start returns unchanged, which lets moveLeftOver see
    // that no column was consumed.
    if (currentOffset <= lineOffset) {
      return currentOffset;
    }
    return Math.max(currentOffset - inputCount, lineOffset);
  }

  private static int moveRight(int currentOffset, int lineOffset,
      int inputCount, String line) {
    // Offset of the last character; for an empty line it is lineOffset - 1, which makes the early
    // return fire.
    int lineEndOffset = lineOffset + line.length() - 1;
    if (lineEndOffset <= currentOffset) {
      return currentOffset;
    }
    return Math.min(currentOffset + inputCount, lineEndOffset);
  }

  private static int getBaseStartOffset(ITextEditor editor,
      StyledText styledText, boolean isForwardSearch) {
    int currentOffset = styledText.getCaretOffset();
    int widgetLineIdx = styledText.getLineAtOffset(currentOffset);
    // Without an ITextViewerExtension5 viewer, or for backward search, the caret offset is the
    // base.
    int baseStartOffset = currentOffset;
    ISourceViewer viewer = EditorUtil.getSourceViewer(editor);
    if (viewer != null && viewer instanceof ITextViewerExtension5) {
      ITextViewerExtension5 textViewer5 = (ITextViewerExtension5) viewer;
      int modelLineIdx = textViewer5.widgetLine2ModelLine(widgetLineIdx);
      int modelLineIdx2 = textViewer5.widgetLine2ModelLine(widgetLineIdx + 1);
      // 次の表示行との間に折りたたまれた行がある場合、前方検索は表示行の末尾を基準にする
      if (modelLineIdx + 1 < modelLineIdx2 && isForwardSearch) {
        // The offset just before the next visible line, which the +1 in nextStartOffset turns into
        // that line's start.
        baseStartOffset = styledText.getOffsetAtLine(widgetLineIdx + 1) - 1;
      }
    }
    return baseStartOffset;
  }

  private static int getOffsetAtPoint(StyledText styledText,
      Point dstLocation, int dstLineIdx) {
    // The caret offset is returned if the reflective call fails; the trailing int[] argument is
    // passed as null, and each use logs a warning.
    int result = styledText.getCaretOffset();
    try {
      LOG.warn("getOffsetAtPoint() method called.");
      result = (Integer) methodGetOffsetAtPoint.invoke(styledText,
          dstLocation.x, dstLocation.y, dstLineIdx, null);
    } catch (InvocationTargetException | IllegalAccessException
        | IllegalArgumentException ignore) {
    }
    return result;
  }

  private static void createMethodOfWidgetOffset2ModelOffset() {
    try {
      // getDeclaredMethod finds non-public methods declared on AbstractTextEditor itself, and
      // setAccessible allows invoking them from this class.
      methodWidgetOffset2ModelOffset = AbstractTextEditor.class
          .getDeclaredMethod("widgetOffset2ModelOffset", ISourceViewer.class,
              int.class);
      methodWidgetOffset2ModelOffset.setAccessible(true);
    } catch (SecurityException ignore) {
      LOG.error("Create Method Error. widgetOffset2ModelOffset()", ignore);
    } catch (NoSuchMethodException ignore) {
      LOG.error("Create Method Error. widgetOffset2ModelOffset()", ignore);
    }
  }

  private static void createMethodOfModelOffset2WidgetOffset() {
    try {
      methodModelOffset2WidgetOffset = AbstractTextEditor.class
          .getDeclaredMethod("modelOffset2WidgetOffset", ISourceViewer.class,
              int.class);
      methodModelOffset2WidgetOffset.setAccessible(true);
    } catch (SecurityException ignore) {
      LOG.error("Create Method Error. modelOffset2WidgetOffset()", ignore);
    } catch (NoSuchMethodException ignore) {
      LOG.error("Create Method Error. modelOffset2WidgetOffset()", ignore);
    }
  }

  private static void createMethodOfGetOffsetAtPoint() {
    try {
      // Resolved by its four-parameter signature as declared on StyledText, matching the x, y,
      // line index and null array passed in getOffsetAtPoint.
      methodGetOffsetAtPoint = StyledText.class
          .getDeclaredMethod("getOffsetAtPoint", int.class, int.class,
              int.class, int[].class);
      methodGetOffsetAtPoint.setAccessible(true);
    } catch (SecurityException ignore) {
      LOG.error("Create Method Error. getOffsetAtPoint()", ignore);
    } catch (NoSuchMethodException ignore) {
      LOG.error("Create Method Error. getOffsetAtPoint()", ignore);
    }
  }
}
