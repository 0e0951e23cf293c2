package jp.gr.java_conf.mitonan.vilike.vi.command;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * 検索やオプション設定などのコマンドラインの実際の条件を表現するクラスです。
 *
 */
public class CommandLineCondition {

	/** 条件数値 */
	protected int inputNumber;

	/** 条件文字列 */
	protected String cmdlineStr;

	/**
	 * コンストラクタ
	 *
	 * @param inputNumber
	 *            条件数値
	 * @param cmdlineStr
	 *            条件文字列
	 */
	public CommandLineCondition(int inputNumber, String cmdlineStr) {
		// Both values are stored as given; a null cmdlineStr is neither checked nor replaced.
		this.inputNumber = inputNumber;
		this.cmdlineStr = cmdlineStr;
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// This reflects on the runtime class, so subclasses that do not override toString also
		// list their own fields.
		return new ReflectionToStringBuilder(this).toString();
	}

	//------------------------- setter/getter -------------------------//

	/**
	 * 条件数値の値を取得します。
	 *
	 * @return 条件数値
	 */
	public int getInputNumber() {
		return inputNumber;
	}

	/**
	 * 条件数値の値を設定します。
	 *
	 * @param inputNumber
	 *            条件数値
	 */
	public void setInputNumber(int inputNumber) {
		this.inputNumber = inputNumber;
	}

	/**
	 * 条件文字列の値を取得します。
	 *
	 * @return 条件文字列
	 */
	public String getCmdlineStr() {
		return cmdlineStr;
	}

	/**
	 * 条件文字列の値を設定します。
	 *
	 * @param cmdlineStr
	 *            条件文字列
	 */
	public void setCmdlineStr(String cmdlineStr) {
		this.cmdlineStr = cmdlineStr;
	}
}
