package jp.gr.java_conf.mitonan.vilike.vi;

/**
 * ViMode の種類を定義します。
 *
 */
public enum ViMode {

	/** NORMAL モード */
	NORMAL,

	/** COMMANDLINE モード */
	COMMANDLINE,

	/** INSERT モード */
	INSERT,

	/** VISUAL モード */
	VISUAL;

	/**
	 * NORMAL モードかどうか判定します。
	 *
	 * @return NORMAL モードの場合 true
	 */
	public boolean isNormalMode() {
		// With enum constants, equals is identity, and this is never null, so these checks never
		// throw.
		return NORMAL.equals(this);
	}

	/**
	 * コマンドラインモードかどうか判定します。
	 *
	 * @return コマンドラインモードの場合 true
	 */
	public boolean isCommandLineMode() {
		return COMMANDLINE.equals(this);
	}

	/**
	 * INSERT モードかどうか判定します。
	 *
	 * @return INSERT モードの場合 true
	 */
	public boolean isInsertMode() {
		return INSERT.equals(this);
	}

	/**
	 * VISUAL モードかどうか判定します。
	 *
	 * @return VISUAL モードの場合 true
	 */
	public boolean isVisualMode() {
		return VISUAL.equals(this);
	}
}
