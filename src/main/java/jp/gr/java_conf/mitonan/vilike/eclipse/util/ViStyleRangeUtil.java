package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;

/**
 * 検索結果のハイライト(背景色)を描画・消去するユーティリティクラス<br>
 * 文字色などの既存のスタイルは残し、背景色だけを変更します。
 *
 */
public class ViStyleRangeUtil {

  private ViStyleRangeUtil() {
    // do nothing
  }

  /**
   * ハイライトを消去します。
   *
   * @param styledText ウィジェット
   * @param region 範囲(UI上のオフセット。null の場合は何もしない)
   */
  public static void resetStyleRange(StyledText styledText, ViRegion region) {
    setBackground(styledText, region, null);
  }

  /**
   * ハイライトを消去します。
   *
   * @param styledText ウィジェット
   * @param regions 範囲(UI上のオフセット。null の場合は何もしない)
   */
  public static void resetStyleRange(StyledText styledText, ViRegion[] regions) {
    setBackground(styledText, regions, null);
  }

  /**
   * 最も近い一致をハイライトします。
   *
   * @param styledText ウィジェット
   * @param region 範囲(UI上のオフセット)
   */
  public static void setSearchNearestStyleRange(StyledText styledText, ViRegion region) {
    setBackground(styledText, region, styledText.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
  }

  /**
   * すべての一致をハイライトします。
   *
   * @param styledText ウィジェット
   * @param regions 範囲(UI上のオフセット)
   */
  public static void setSearchAllStyleRange(StyledText styledText, ViRegion[] regions) {
    setBackground(styledText, regions, styledText.getDisplay().getSystemColor(SWT.COLOR_CYAN));
  }

  private static void setBackground(StyledText styledText, ViRegion[] regions, Color background) {
    if (regions == null) {
      return;
    }
    for (ViRegion region : regions) {
      setBackground(styledText, region, background);
    }
  }

  /**
   * Changes only the background inside the region and keeps every other style attribute; a null
   * background clears the highlight.
   */
  private static void setBackground(StyledText styledText, ViRegion region, Color background) {
    if (region == null) {
      return;
    }
    // The text may have changed since the region was found.
    int start = region.getOffset();
    // E.g. offset 10 and length 5 in a text of 12 characters gives end 12. An empty or negative
    // region, or one starting at or past the end, does nothing.
    int end = Math.min(start + region.getLength(), styledText.getCharCount());
    if (start < 0 || end <= start) {
      return;
    }
    // The existing ranges come back clipped to the region; the gaps between them get new ranges.
    List<StyleRange> ranges = new ArrayList<StyleRange>();
    int position = start;
    // For region 0..10 with one existing range 3..5, the result is a new range 0..3, a copy of
    // 3..5 and a new range 5..10.
    for (StyleRange existing : styledText.getStyleRanges(start, end - start, true)) {
      if (position < existing.start) {
        ranges.add(new StyleRange(position, existing.start - position, null, background));
      }
      // The clone keeps the font, foreground and font style of the existing range; only the
      // background changes.
      StyleRange range = (StyleRange)existing.clone();
      range.background = background;
      ranges.add(range);
      position = existing.start + existing.length;
    }
    if (position < end) {
      ranges.add(new StyleRange(position, end - position, null, background));
    }
    // The ranges built above cover the whole region with no gap, so replacing just the region
    // loses no style inside it and leaves styles outside it untouched.
    styledText.replaceStyleRanges(start, end - start, ranges.toArray(new StyleRange[ranges.size()]));
  }
}
