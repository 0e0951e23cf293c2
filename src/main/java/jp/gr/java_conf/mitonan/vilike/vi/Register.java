package jp.gr.java_conf.mitonan.vilike.vi;

/**
 * カットしたテキストを保持するレジスタです。
 *
 */
public class Register {

	/** 保持しているテキスト */
	private String text;

	/**
	 * テキストを保持します。前に保持していたテキストは破棄されます。
	 *
	 * @param text テキスト
	 */
	public void put(String text) {
		// Replaces any earlier text. Storing null makes get() report the register as empty.
		this.text = text;
	}

	/**
	 * 保持しているテキストを取得します。
	 *
	 * @return 保持しているテキスト(何も保持していない場合 null)
	 */
	public String get() {
		return text;
	}
}
