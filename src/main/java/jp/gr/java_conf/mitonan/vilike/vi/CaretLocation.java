package jp.gr.java_conf.mitonan.vilike.vi;

/**
 * 上下移動の基準となるキャレットの位置(ウィジェット上の座標)を表現するクラスです。
 *
 */
public class CaretLocation {

	/** X 座標 */
	private int x;

	/** Y 座標 */
	private int y;

	/** 行末を基準とするかどうか */
	private boolean isEol;

	/**
	 * コンストラクタ
	 *
	 * @param x X 座標
	 * @param y Y 座標
	 */
	public CaretLocation(int x, int y) {
		// By default the location is not at the end of a line.
		this(x, y, false);
	}

	/**
	 * コンストラクタ
	 *
	 * @param x X 座標
	 * @param y Y 座標
	 * @param isEol 行末を基準とする場合 true
	 */
	public CaretLocation(int x, int y, boolean isEol) {
		this.x = x;
		this.y = y;
		this.isEol = isEol;
	}

	/**
	 * X 座標を取得します。
	 *
	 * @return X 座標
	 */
	public int getX() {
		return x;
	}

	/**
	 * 行末を基準とするかどうかを取得します。
	 *
	 * @return 行末を基準とする場合 true
	 */
	public boolean isEol() {
		return isEol;
	}

	/**
	 * 行末を基準とするかどうかを設定します。
	 *
	 * @param isEol 行末を基準とする場合 true
	 */
	public void setEol(boolean isEol) {
		// The only mutable field; x and y stay as constructed.
		this.isEol = isEol;
	}
}
