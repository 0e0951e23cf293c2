package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * テキスト上の範囲(オフセットと長さ)を表現するクラスです。
 *
 */
public class ViRegion {

	/** オフセット */
	private int offset;

	/** 長さ */
	private int length;

	/**
	 * コンストラクタ
	 *
	 * @param offset オフセット
	 * @param length 長さ
	 */
	public ViRegion(int offset, int length) {
		// No checks. A length of 0 occurs, since SearchLogic records empty regex matches.
		this.offset = offset;
		this.length = length;
	}

	/**
	 * オフセットを取得します。
	 *
	 * @return オフセット
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * オフセットを設定します。
	 *
	 * @param offset オフセット
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * 長さを取得します。
	 *
	 * @return 長さ
	 */
	public int getLength() {
		return length;
	}

	/**
	 * 長さを設定します。
	 *
	 * @param length 長さ
	 */
	public void setLength(int length) {
		this.length = length;
	}
}
