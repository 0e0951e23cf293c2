package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * オプションの実際の条件を表現するクラスです。
 *
 */
public class OptionCondition extends CommandLineCondition {

	//---------- option ----------//
	/** コマンドラインで入力されたオプションが、デフォルト値と比較して違うことを示す属性 */
	private boolean isDifferFromDefaultValue;

	/** すべてのオプション設定を表示する属性 */
	private boolean isShowAll;

	/** すべてのオプション設定を表示する属性(端末依存) */
	private boolean isShowAllTerminal;

	/** オプション設定を表示する属性 */
	private boolean isShowValue;

	/** ブールオプションをオンにする属性 */
	private boolean isSwitchOn;

	/** ブールオプションをオフにする属性 */
	private boolean isSwitchOff;

	/** ブールオプションを反転する属性 */
	private boolean isInvert;

	/** オプションをデフォルト値に戻す属性 */
	private boolean isResetToDefault;

	/** オプションを Vi のデフォルト値に戻す属性 */
	private boolean isResetToViDefault;

	/** オプションを Vim のデフォルト値に戻す属性 */
	private boolean isResetToVimDefault;

	/** すべてのオプションを設定する属性(端末依存を除く) */
	private boolean isSetAllExceptTerminal;

	/** '=' をつけ、文字列/数値の値を設定する属性 */
	private boolean isSetStringOrNumber;

	/** '+' をつけ、数値の値を加える属性 */
	private boolean isAddToNumber;

	/** 数値から値を減じる属性 */
	private boolean isSubtractToNumber;

	/** 数値に値を掛ける属性 */
	private boolean isMultiplyToNumber;

	/** オプション文字列 */
	private String optionStr;

	/** 値文字列 */
	private String valueStr;

	/**
	 * コンストラクタ
	 *
	 * @param inputNumber
	 *            条件数値
	 * @param cmdlineStr
	 *            条件文字列
	 */
	public OptionCondition(int inputNumber, String cmdlineStr) {
		super(inputNumber, cmdlineStr);

		// Every option flag starts false and both strings start null. A freshly built condition
		// therefore requests no action until a parser sets exactly the flags it needs.
		isDifferFromDefaultValue = false;
		// Nothing here keeps the flags mutually exclusive. For example, switch on and switch off
		// can both be true, so readers must decide the precedence among them.
		isShowAll = false;
		isShowAllTerminal = false;
		isShowValue = false;
		isSwitchOn = false;
		isSwitchOff = false;
		isInvert = false;
		isResetToDefault = false;
		isResetToViDefault = false;
		isResetToVimDefault = false;
		isSetAllExceptTerminal = false;
		isSetStringOrNumber = false;
		isAddToNumber = false;
		isSubtractToNumber = false;
		isMultiplyToNumber = false;
		// A null optionStr or valueStr means "not given", which is separate from an empty string.
		// Code reading these getters has to handle null.
		optionStr = null;
		valueStr = null;
	}

	//------------------------- setter/getter -------------------------//

	/**
	 * コマンドラインで入力されたオプションが、デフォルト値と比較して違うことを示す属性を取得します。
	 *
	 * @return コマンドラインで入力されたオプションが、デフォルト値と比較して違うことを示す属性
	 */
	public boolean isDifferFromDefaultValue() {
		// This reports a flag stored by the caller; it does not compare against any default value
		// itself.
		return isDifferFromDefaultValue;
	}

	/**
	 * コマンドラインで入力されたオプションが、デフォルト値と比較して違うことを示す属性を設定します。
	 *
	 * @param isDifferFromDefaultValue
	 *            コマンドラインで入力されたオプションが、デフォルト値と比較して違うことを示す属性
	 */
	public void setDifferFromDefaultValue(boolean isDifferFromDefaultValue) {
		this.isDifferFromDefaultValue = isDifferFromDefaultValue;
	}

	/**
	 * すべてのオプション設定を表示する属性を取得します。
	 *
	 * @return すべてのオプション設定を表示する属性
	 */
	public boolean isShowAll() {
		return isShowAll;
	}

	/**
	 * すべてのオプション設定を表示する属性を設定します。
	 *
	 * @param isShowAll
	 *            すべてのオプション設定を表示する属性
	 */
	public void setShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
	}

	/**
	 * すべてのオプション設定を表示する属性(端末依存)を取得します。
	 *
	 * @return すべてのオプション設定を表示する属性(端末依存)
	 */
	public boolean isShowAllTerminal() {
		return isShowAllTerminal;
	}

	/**
	 * すべてのオプション設定を表示する属性(端末依存)を設定します。
	 *
	 * @param isShowAllTerminal
	 *            すべてのオプション設定を表示する属性(端末依存)
	 */
	public void setShowAllTerminal(boolean isShowAllTerminal) {
		this.isShowAllTerminal = isShowAllTerminal;
	}

	/**
	 * オプション設定を表示する属性を取得します。
	 *
	 * @return オプション設定を表示する属性
	 */
	public boolean isShowValue() {
		return isShowValue;
	}

	/**
	 * オプション設定を表示する属性を設定します。
	 *
	 * @param isShowValue
	 *            オプション設定を表示する属性
	 */
	public void setShowValue(boolean isShowValue) {
		this.isShowValue = isShowValue;
	}

	/**
	 * ブールオプションをオンにする属性を取得します。
	 *
	 * @return ブールオプションをオンにする属性
	 */
	public boolean isSwitchOn() {
		return isSwitchOn;
	}

	/**
	 * ブールオプションをオンにする属性を設定します。
	 *
	 * @param isSwitchOn
	 *            ブールオプションをオンにする属性
	 */
	public void setSwitchOn(boolean isSwitchOn) {
		this.isSwitchOn = isSwitchOn;
	}

	/**
	 * ブールオプションをオフにする属性を取得します。
	 *
	 * @return ブールオプションをオフにする属性
	 */
	public boolean isSwitchOff() {
		return isSwitchOff;
	}

	/**
	 * ブールオプションをオフにする属性を設定します。
	 *
	 * @param isSwitchOff
	 *            ブールオプションをオフにする属性
	 */
	public void setSwitchOff(boolean isSwitchOff) {
		this.isSwitchOff = isSwitchOff;
	}

	/**
	 * ブールオプションを反転する属性を取得します。
	 *
	 * @return ブールオプションを反転する属性
	 */
	public boolean isInvert() {
		return isInvert;
	}

	/**
	 * ブールオプションを反転する属性を設定します。
	 *
	 * @param isInvert
	 *            ブールオプションを反転する属性
	 */
	public void setInvert(boolean isInvert) {
		this.isInvert = isInvert;
	}

	/**
	 * オプションをデフォルト値に戻す属性を取得します。
	 *
	 * @return オプションをデフォルト値に戻す属性
	 */
	public boolean isResetToDefault() {
		return isResetToDefault;
	}

	/**
	 * オプションをデフォルト値に戻す属性を設定します。
	 *
	 * @param isResetToDefault
	 *            オプションをデフォルト値に戻す属性
	 */
	public void setResetToDefault(boolean isResetToDefault) {
		this.isResetToDefault = isResetToDefault;
	}

	/**
	 * すべてのオプションを設定する属性(端末依存を除く)を取得します。
	 *
	 * @return すべてのオプションを設定する属性(端末依存を除く)
	 */
	public boolean isSetAllExceptTerminal() {
		return isSetAllExceptTerminal;
	}

	/**
	 * すべてのオプションを設定する属性(端末依存を除く)を設定します。
	 *
	 * @param isSetAllExceptTerminal
	 *            すべてのオプションを設定する属性(端末依存を除く)
	 */
	public void setSetAllExceptTerminal(boolean isSetAllExceptTerminal) {
		this.isSetAllExceptTerminal = isSetAllExceptTerminal;
	}

	/**
	 * '=' をつけ、文字列/数値の値を設定する属性を取得します。
	 *
	 * @return '=' をつけ、文字列/数値の値を設定する属性
	 */
	public boolean isSetStringOrNumber() {
		return isSetStringOrNumber;
	}

	/**
	 * '=' をつけ、文字列/数値の値を設定する属性を設定します。
	 *
	 * @param isSetStringOrNumber
	 *            '=' をつけ、文字列/数値の値を設定する属性
	 */
	public void setSetStringOrNumber(boolean isSetStringOrNumber) {
		// The '=' setter only records the form of the request. The value text itself is kept
		// separately in valueStr.
		this.isSetStringOrNumber = isSetStringOrNumber;
	}

	/**
	 * '+' をつけ、数値の値を加える属性を取得します。
	 *
	 * @return '+' をつけ、数値の値を加える属性
	 */
	public boolean isAddToNumber() {
		return isAddToNumber;
	}

	/**
	 * '+' をつけ、数値の値を加える属性を設定します。
	 *
	 * @param isAddToNumber
	 *            '+' をつけ、数値の値を加える属性
	 */
	public void setAddToNumber(boolean isAddToNumber) {
		// The add, subtract and multiply flags apply to numeric options. This class does not check
		// that valueStr actually parses as a number.
		this.isAddToNumber = isAddToNumber;
	}

	/**
	 * 数値から値を減じる属性を取得します。
	 *
	 * @return 数値から値を減じる属性
	 */
	public boolean isSubtractToNumber() {
		return isSubtractToNumber;
	}

	/**
	 * 数値から値を減じる属性を設定します。
	 *
	 * @param isSubtractToNumber
	 *            数値から値を減じる属性
	 */
	public void setSubtractToNumber(boolean isSubtractToNumber) {
		this.isSubtractToNumber = isSubtractToNumber;
	}

	/**
	 * 数値に値を掛ける属性を取得します。
	 *
	 * @return 数値に値を掛ける属性
	 */
	public boolean isMultiplyToNumber() {
		return isMultiplyToNumber;
	}

	/**
	 * 数値に値を掛ける属性を設定します。
	 *
	 * @param isMultiplyToNumber
	 *            数値に値を掛ける属性
	 */
	public void setMultiplyToNumber(boolean isMultiplyToNumber) {
		this.isMultiplyToNumber = isMultiplyToNumber;
	}

	/**
	 * 値文字列を取得します。
	 *
	 * @return 値文字列
	 */
	public String getValueStr() {
		// This returns null until setValueStr is called, even when isSetStringOrNumber is true.
		return valueStr;
	}

	/**
	 * 値文字列を設定します。
	 *
	 * @param valueStr
	 *            値文字列
	 */
	public void setValueStr(String valueStr) {
		this.valueStr = valueStr;
	}

	/**
	 * オプション文字列を取得します。
	 *
	 * @return オプション文字列
	 */
	public String getOptionStr() {
		return optionStr;
	}

	/**
	 * オプション文字列を設定します。
	 *
	 * @param optionStr
	 *            オプション文字列
	 */
	public void setOptionStr(String optionStr) {
		this.optionStr = optionStr;
	}

	/**
	 * オプションを Vi のデフォルト値に戻す属性を取得します。
	 *
	 * @return オプションを Vi のデフォルト値に戻す属性
	 */
	public boolean isResetToViDefault() {
		return isResetToViDefault;
	}

	/**
	 * オプションを Vi のデフォルト値に戻す属性を設定します。
	 *
	 * @param isResetToViDefault
	 *            オプションを Vi のデフォルト値に戻す属性
	 */
	public void setResetToViDefault(boolean isResetToViDefault) {
		this.isResetToViDefault = isResetToViDefault;
	}

	/**
	 * オプションを Vim のデフォルト値に戻す属性を取得します。
	 *
	 * @return オプションを Vim のデフォルト値に戻す属性
	 */
	public boolean isResetToVimDefault() {
		return isResetToVimDefault;
	}

	/**
	 * オプションを Vim のデフォルト値に戻す属性を設定します。
	 *
	 * @param isResetToVimDefault
	 *            オプションを Vim のデフォルト値に戻す属性
	 */
	public void setResetToVimDefault(boolean isResetToVimDefault) {
		this.isResetToVimDefault = isResetToVimDefault;
	}
}
