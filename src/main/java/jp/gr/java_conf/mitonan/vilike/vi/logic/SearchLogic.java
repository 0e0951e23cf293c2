/*
 * Finds regex matches of the typed search text and picks the one nearest a start offset.
 * getPattern compiles the text after the leading character once and caches it in the condition.
 * searchAll collects every match in order, and search walks that list forward or backward,
 * wrapping to the other end. Null means no pattern or no match.
 */
package jp.gr.java_conf.mitonan.vilike.vi.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;

/**
 * 検索("/", "?")の処理を行うクラスです。<br>
 * 先頭の "/" または "?" に続く文字列を Java の正規表現として検索します。
 *
 */
public class SearchLogic {

	/**
	 * 検索開始オフセットから最も近い一致を返します。<br>
	 * 順方向は開始オフセットより後、逆方向は開始オフセットより前の一致を探し、見つからない場合はテキストの反対側から探します。
	 *
	 * @param content 検索対象の文字列
	 * @param condition 検索条件
	 * @return 一致した範囲(モデルのオフセット)。一致しない場合 null
	 */
	public ViRegion search(String content, SearchCondition condition) {
		ViRegion[] regions = searchAll(content, condition);
		if (regions == null) {
			return null;
		}
		int startOffset = condition.getStartOffset();
		if (condition.isForwardSearch()) {
			for (ViRegion region : regions) {
				// The comparison is strict, so a match starting at the offset is skipped. For
				// example, with matches at 0, 4 and 7, start 0 returns 4; start 7 finds none and
				// wraps to 0.
				if (startOffset < region.getOffset()) {
					return region;
				}
			}
			// 末尾に達した場合は先頭から
			return regions[0];
		}
		// Backward, the last match starting before the offset wins; from 0 none qualifies, so the
		// last match, 7, is returned.
		for (int i = regions.length - 1; i >= 0; i--) {
			if (regions[i].getOffset() < startOffset) {
				return regions[i];
			}
		}
		// 先頭に達した場合は末尾から
		return regions[regions.length - 1];
	}

	/**
	 * すべての一致を返します。
	 *
	 * @param content 検索対象の文字列
	 * @param condition 検索条件
	 * @return 一致した範囲(モデルのオフセット)の配列。一致しない場合 null
	 */
	public ViRegion[] searchAll(String content, SearchCondition condition) {
		Pattern pattern = getPattern(condition);
		if (pattern == null) {
			return null;
		}
		List<ViRegion> regions = new ArrayList<ViRegion>();
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			// Matches are added in ascending start order, which both loops above rely on.
			regions.add(new ViRegion(matcher.start(), matcher.end() - matcher.start()));
		}
		if (regions.isEmpty()) {
			return null;
		}
		return regions.toArray(new ViRegion[regions.size()]);
	}

	/**
	 * 最後に検索した Pattern を返します。無い場合はコマンドライン文字列から作成して条件に保持します。
	 *
	 * @param condition 検索条件
	 * @return Pattern。パターンが空または正規表現として誤っている場合 null
	 */
	private Pattern getPattern(SearchCondition condition) {
		Pattern pattern = condition.getLastSearchPattern();
		// A cached pattern takes precedence over the condition's current text and case flag.
		if (pattern != null) {
			return pattern;
		}
		String cmdlineStr = condition.getCmdlineStr();
		// A single character is only the "/" or "?", so there is nothing to search for.
		if (cmdlineStr == null || cmdlineStr.length() <= 1) {
			return null;
		}
		// UNICODE_CASE makes case-insensitive matching fold non-ASCII letters too.
		int flags = condition.isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
		try {
			// 入力途中の "/(" などは一致なしとする
			pattern = Pattern.compile(cmdlineStr.substring(1), flags);
		} catch (PatternSyntaxException e) {
			return null;
		}
		// Only a compiled pattern is cached, so a syntax error is retried on the next call.
		condition.setLastSearchPattern(pattern);
		return pattern;
	}
}
