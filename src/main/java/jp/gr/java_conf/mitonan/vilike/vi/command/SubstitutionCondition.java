package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * 置換の実際の条件を表現するクラスです。
 *
 */
public class SubstitutionCondition extends SearchCondition {

	/** 指定した範囲内のすべての置換を行う */
	public static final String REPLACE_ALL = "g";

	/** 式(引数の部分) */
	private String expression;

	/** 置換範囲 */
	private ViRegion region;

	/** 置換元文字列 */
	private String text;

	/** 置換先文字列 */
	private String replace;

	/** オプション文字列 */
	private String option;

	/** 項目区切り情報 */
	private String separator;

	/** 置換範囲文字列(m, n) */
	private String rangeStr;

	/**
	 * コンストラクタ
	 *
	 * @param cmdlineStr
	 *            条件文字列
	 */
	public SubstitutionCondition(String cmdlineStr) {
		// The condition number is fixed at 1 for every substitution. The range is carried
		// separately in rangeStr and region instead.
		super(1, cmdlineStr);
	}

	/**
	 * 式(引数の部分)を取得します。
	 *
	 * @return 式(引数の部分)
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * 式(引数の部分)を設定します。
	 *
	 * @param expression
	 *            式(引数の部分)
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * 置換範囲を取得します。
	 *
	 * @return 置換範囲
	 */
	public ViRegion getRegion() {
		// This stays null until setRegion is called; the constructor sets no range.
		return region;
	}

	/**
	 * 置換範囲を設定します。
	 *
	 * @param region
	 *            置換範囲
	 */
	public void setRegion(ViRegion region) {
		this.region = region;
	}

	/**
	 * 置換元文字列を取得します。
	 *
	 * @return 置換元文字列
	 */
	public String getText() {
		return text;
	}

	/**
	 * 置換元文字列を設定します。
	 *
	 * @param text
	 *            置換元文字列
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 置換後文字列を取得します。
	 *
	 * @return 置換後文字列
	 */
	public String getReplace() {
		return replace;
	}

	/**
	 * 置換文字列を設定します。
	 *
	 * @param replace
	 *            置換文字列
	 */
	public void setReplace(String replace) {
		this.replace = replace;
	}

	/**
	 * オプション文字列を取得します。
	 *
	 * @return オプション文字列
	 */
	public String getOption() {
		return option;
	}

	/**
	 * オプション文字列を設定します。
	 *
	 * @param option
	 *            オプション文字列
	 */
	public void setOption(String option) {
		// The option string is kept raw. Comparing it with REPLACE_ALL is left to the reader, and
		// it is null when no option was given.
		this.option = option;
	}

	/**
	 * 項目区切り情報を取得します。
	 *
	 * @return 項目区切り情報
	 */
	public String getSeparator() {
		return separator;
	}

	/**
	 * 項目区切り情報を設定します。
	 *
	 * @param separator
	 *            項目区切り情報
	 */
	public void setSeparator(String separator) {
		// The separator is stored as a String, not a char, so a caller can record any delimiter
		// text that was used.
		this.separator = separator;
	}

	/**
	 * 置換範囲文字列(m, n)を取得します。
	 *
	 * @return 置換範囲文字列(m, n)
	 */
	public String getRangeStr() {
		return rangeStr;
	}

	/**
	 * 置換範囲文字列(m, n)を設定します。
	 *
	 * @param rangeStr
	 *            置換範囲文字列(m, n)
	 */
	public void setRangeStr(String rangeStr) {
		this.rangeStr = rangeStr;
	}
}
