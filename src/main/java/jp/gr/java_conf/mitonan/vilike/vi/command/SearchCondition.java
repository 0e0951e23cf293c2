package jp.gr.java_conf.mitonan.vilike.vi.command;

import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.util.ToString;

/**
 * 検索の実際の条件を表現するクラスです。
 *
 */
public class SearchCondition extends CommandLineCondition {

	/** 検索開始時のオフセット */
	private int orgOffset;

	/** 検索時の開始オフセット */
	private int startOffset;

	/** 最後にnearest検索をした結果 */
	private ViRegion lastNearestSearchResult;

	/** 全検索の検索結果 */
	private ViRegion[] lastAllSearchResults;

	/** 最後に順方向検索をしたかを示す属性 */
	private boolean isForwardSearch;

	/** 逆方向検索かを示す属性 */
	private boolean isReverseSearch;

	/** 大文字小文字の区別の有無 */
	private boolean isCaseSensitive;

	/** 最後に検索した結果の Pattern */
	private Pattern lastSearchPattern;

	/**
	 * コンストラクタ
	 *
	 * @param inputNumber
	 *            条件数値
	 * @param cmdlineStr
	 *            条件文字列
	 */
	public SearchCondition(int inputNumber, String cmdlineStr) {
		super(inputNumber, cmdlineStr);

		// By default the search is forward and case-insensitive. Both offsets start at 0, and the
		// results and pattern start at null.
		isForwardSearch = true;
		isReverseSearch = false;
		isCaseSensitive = false;
	}

	/**
	 * 検索開始時のオフセットを取得します。
	 *
	 * @return 検索開始時のオフセット
	 */
	public int getOrgOffset() {
		// orgOffset is kept apart from startOffset, so the position where the search began
		// survives while startOffset moves between repeated searches.
		return orgOffset;
	}

	/**
	 * 検索開始時のオフセットを設定します。
	 *
	 * @param orgOffset
	 *            検索開始時のオフセット
	 */
	public void setOrgOffset(int orgOffset) {
		this.orgOffset = orgOffset;
	}

	/**
	 * 検索時の開始オフセットを取得します。
	 *
	 * @return 検索時の開始オフセット
	 */
	public int getStartOffset() {
		return startOffset;
	}

	/**
	 * 検索時の開始オフセットを設定します。
	 *
	 * @param startOffset
	 *            検索時の開始オフセット
	 */
	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}

	/**
	 * 大文字小文字の区別の有無を取得します。
	 *
	 * @return 大文字小文字の区別の有無
	 */
	public boolean isCaseSensitive() {
		return isCaseSensitive;
	}

	/**
	 * 大文字小文字の区別の有無を設定します。
	 *
	 * @param isCaseSensitive
	 *            大文字小文字の区別の有無
	 */
	public void setCaseSensitive(boolean isCaseSensitive) {
		this.isCaseSensitive = isCaseSensitive;
	}

	/**
	 * 逆方向検索属性を考慮して、順方向検索かどうかを返します。
	 *
	 * @return 順方向検索属性と逆方向検索属性の排他的論理和
	 */
	public boolean isForwardSearch() {
		// The reverse flag flips the stored direction. Forward true with reverse true gives false,
		// meaning backward. Forward false with reverse true gives true, meaning forward.
		return isForwardSearch ^ isReverseSearch;
	}

	/**
	 * 順方向検索かどうかを示す属性を返します。
	 *
	 * @return 順方向検索かどうかを示す属性
	 */
	public boolean getIsForwardSearchAttr() {
		// This returns the raw stored flag without the reverse adjustment; use isForwardSearch for
		// the effective direction.
		return isForwardSearch;
	}

	/**
	 * 最後に順方向検索をしたかを示す属性を設定します。
	 *
	 * @param isForwardSearch
	 *            最後に順方向検索をしたかどうかを示す属性
	 */
	public void setForwardSearch(boolean isForwardSearch) {
		this.isForwardSearch = isForwardSearch;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.mitonan.vilike.vi.command.CommandLineCondition#toString()
	 */
	@Override
	public String toString() {
		return ToString.toString(this);
	}

	/**
	 * 最後にnearest検索をした結果を返します。
	 *
	 * @return 最後にnearest検索をした結果
	 */
	public ViRegion getLastNearestSearchResult() {
		return lastNearestSearchResult;
	}

	/**
	 * 最後にnearest検索をした結果を設定します。
	 *
	 * @param lastNearestSearchResult
	 *            最後にnearest検索をした結果
	 */
	public void setLastNearestSearchResult(
			ViRegion lastNearestSearchResult) {
		this.lastNearestSearchResult = lastNearestSearchResult;
	}

	/**
	 * 逆方向検索かどうかを示す属性を返します。
	 *
	 * @return 逆方向検索かどうかを示す属性
	 */
	public boolean isReverseSearch() {
		return isReverseSearch;
	}

	/**
	 * 逆方向検索かどうかを設定します。
	 *
	 * @param isReverseSearch
	 *            逆方向検索かどうか
	 */
	public void setReverseSearch(boolean isReverseSearch) {
		this.isReverseSearch = isReverseSearch;
	}

	/**
	 * 全検索の検索結果を返します。
	 *
	 * @return 全検索の検索結果
	 */
	public ViRegion[] getLastAllSearchResults() {
		// The stored array is returned as it is, without a copy, and it is null until first set.
		return lastAllSearchResults;
	}

	/**
	 * 全検索の検索結果を設定します。
	 *
	 * @param lastAllSearchResults
	 *            全検索の検索結果
	 */
	public void setLastAllSearchResults(ViRegion[] lastAllSearchResults) {
		this.lastAllSearchResults = lastAllSearchResults;
	}

	/**
	 * 最後に検索した結果の Pattern を取得します。
	 *
	 * @return 最後に検索した結果の Pattern
	 */
	public Pattern getLastSearchPattern() {
		return lastSearchPattern;
	}

	/**
	 * 最後に検索した結果の Pattern を設定します。
	 *
	 * @param lastSearchPattern
	 *            最後に検索した結果の Pattern
	 */
	public void setLastSearchPattern(Pattern lastSearchPattern) {
		this.lastSearchPattern = lastSearchPattern;
	}

	/**
	 * 最後に検索した結果の Pattern を リセットします。
	 */
	public void resetLastSearchPattern() {
		// After a reset, getLastSearchPattern returns null, so callers must check for null before
		// reusing the pattern.
		setLastSearchPattern(null);
	}
}
