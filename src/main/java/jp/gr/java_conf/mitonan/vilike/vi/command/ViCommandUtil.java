package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * Vi コマンドに関するユーティリティクラスです。
 *
 */
public class ViCommandUtil {

	/**
	 * Static methods only.
	 */
	private ViCommandUtil() {
		// do nothing
	}

	/**
	 * 入力番号がデフォルト値のパラメータを作成します。
	 *
	 * @param commandId コマンドID
	 * @return パラメータ
	 */
	public static ViCommandParameter createViCommandParameter(String commandId) {
		// The input number stays at ViCommandParameter's own default.
		return new ViCommandParameter(commandId);
	}

	/**
	 * パラメータを作成します。
	 *
	 * @param commandId コマンドID
	 * @param inputNumber 入力番号
	 * @return パラメータ
	 */
	public static ViCommandParameter createViCommandParameter(String commandId, int inputNumber) {
		ViCommandParameter parameter = new ViCommandParameter(commandId);
		// The number is stored as given, without a range check.
		parameter.setInputNumber(inputNumber);
		return parameter;
	}
}
