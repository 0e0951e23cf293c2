/*
 * Finds the offset of the bracket that pairs with the one at, or after, a given offset.
 * findBracket first looks up the character at the offset in BRACKETS. If it is not a bracket, it
 * scans forward to the first bracket before a line break. The even or odd index then picks a
 * forward or backward scan, which counts nesting with a counter. When no bracket or no partner is
 * found, the starting or bracket offset is returned unchanged.
 */
package jp.gr.java_conf.mitonan.vilike.vi;

/**
 * かっこを表現するクラスです。
 *
 */
public class Bracket {

	/** かっこに関する定数 */
	private static final char[] BRACKETS = { '{', '}', '(', ')', '[', ']', '"',
			'"' };

	/**
	 * 現在のオフセット位置からオフセット行にあるかっこを開く・閉じる文字を基準にオフセットを特定します。
	 * 
	 * @param offset
	 *            現在のオフセット
	 * @param text
	 *            オフセット行
	 * @return 特定されたオフセット
	 */
	public int findBracket(final int offset, final String text) {
		int idx = offset;
		int[] bracketIdx = new int[2];

		// charAt throws if offset is not below text.length().
		bracketIdx[0] = getBracketIndex(text.charAt(offset));
		if (bracketIdx[0] >= 0) {
			bracketIdx[1] = offset;
		} else {
			bracketIdx = getBracketIndex(offset, text);
			if (bracketIdx[0] < 0) {
				// No bracket before the end of the line, so the cursor stays where it was.
				return idx;
			}
		}

		// 開かっこか閉じかっこかを確認
		if (bracketIdx[0] % 2 == 0) { // 開かっこの場合
			// Even indexes hold openers and the partner sits at index + 1, e.g. '(' is at 2 and
			// ')' at 3. A quote always resolves to index 6, so it is treated as an opener.
			final char openBracket = BRACKETS[bracketIdx[0]];
			final char closeBracket = BRACKETS[bracketIdx[0] + 1];
			idx = searchForClosingBracket(openBracket, closeBracket,
					bracketIdx[1], text);
		} else { // 閉じかっこの場合
			// An odd index is a closer, so its opener is at index - 1.
			final char openBracket = BRACKETS[bracketIdx[0] - 1];
			final char closeBracket = BRACKETS[bracketIdx[0]];
			idx = searchForOpenBracket(openBracket, closeBracket, bracketIdx[1],
					text);
		}
		return idx;
	}

	/**
	 * 該当する対のかっこがあれば、そのインデックスを返します。<br>
	 * 見つからなかった場合 -1 を返します。
	 * 
	 * @param ch
	 *            種別を知るかっこ
	 * @return 該当する対のかっこのインデックス
	 */
	protected int getBracketIndex(final char ch) {
		// Returns the first match, so the quote gives 6 and never 7.
		int idx = -1;
		for (int i = 0; i < BRACKETS.length; i++) {
			if (ch == BRACKETS[i]) {
				idx = i;
				break;
			}
		}
		return idx;
	}

	/**
	 * 行から該当する対のかっこがあれば、そのインデックスを返します。<br>
	 * 見つからなかった場合、両方とも -1 で長さ 2 の配列を返します。
	 * 
	 * @param startIdx
	 *            対象行のオフセット
	 * @param text
	 *            対象行のテキスト
	 * @return 該当する対のかっこのインデックスを格納した配列 [かっこのインデックス, オフセット]
	 */
	protected int[] getBracketIndex(final int startIdx, final String text) {
		final int[] idx = new int[2];
		idx[0] = -1;
		idx[1] = -1;

		// Looks only at the rest of the current line, stopping at CR or LF.
		for (int i = startIdx; i < text.length(); i++) {
			final char ch = text.charAt(i);
			if (ch == ViConstants.CR || ch == ViConstants.LF) {
				break;
			}

			idx[0] = getBracketIndex(ch);
			if (idx[0] >= 0) {
				idx[1] = i;
				break;
			}
		}
		return idx;
	}

	/**
	 * かっこ閉じるの位置を返します。
	 * 
	 * @param openBracket
	 *            横にある開かっこ
	 * @param closeBracket
	 *            閉じかっこ
	 * @param startPosition
	 *            開始オフセット位置
	 * @param text
	 *            対象行のテキスト
	 * @return 閉じかっこのオフセット(見つからない場合は開始オフセット)
	 */
	protected int searchForClosingBracket(final char openBracket,
			final char closeBracket, final int startPosition,
			final String text) {

		// The counter starts at 1 for the bracket at startPosition. For "(a(b)c)" from 0: index 2
		// gives 2, index 4 gives 1, index 6 gives 0, so 6 is returned. The scan runs on past line
		// breaks to the end of the text.
		int stack = 1;
		int closePosition = startPosition;

		for (int i = startPosition + 1; i < text.length(); i++) {
			final char ch = text.charAt(i);
			// For quotes the opener equals the closer, so nesting is never counted and the next
			// quote matches.
			if (ch == openBracket && ch != closeBracket) {
				stack++;
			} else if (ch == closeBracket) {
				stack--;
			}

			if (stack <= 0) {
				closePosition = i;
				break;
			}
		}
		return closePosition;
	}

	/**
	 * かっこ開くの位置を返します。
	 * 
	 * @param openBracket
	 *            開かっこ
	 * @param closeBracket
	 *            横にある閉じかっこ
	 * @param startPosition
	 *            開始オフセット位置
	 * @param text
	 *            対象行のテキスト
	 * @return 開かっこのオフセット(見つからない場合は開始オフセット)
	 */
	protected int searchForOpenBracket(final char openBracket,
			final char closeBracket, final int startPosition,
			final String text) {

		int stack = 1;
		int openPosition = startPosition;

		// Mirrors the forward scan, walking back toward index 0 with the closer raising the
		// counter.
		for (int i = startPosition - 1; i >= 0; i--) {
			final char ch = text.charAt(i);
			if (ch == closeBracket && ch != openBracket) {
				stack++;
			} else if (ch == openBracket) {
				stack--;
			}

			if (stack <= 0) {
				openPosition = i;
				break;
			}
		}
		return openPosition;
	}
}
