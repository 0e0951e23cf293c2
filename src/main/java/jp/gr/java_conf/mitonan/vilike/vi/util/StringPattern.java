package jp.gr.java_conf.mitonan.vilike.vi.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 入力されたコマンド文字列を分解するユーティリティクラスです。
 *
 */
public class StringPattern {

	/** 回数とコマンドのパターン。0 で始まる数字は回数ではなくコマンド(行頭へ移動)とする */
	private static final Pattern COMMAND_PATTERN = Pattern.compile("^([1-9][0-9]*)?((.?).*)$", Pattern.DOTALL);

	private StringPattern() {
		// do nothing
	}

	/**
	 * コマンド文字列を回数とコマンドに分解します。<br>
	 * 例："4gg" は {"4", "g", "gg"}、"j" は {"", "j", "j"} となります。
	 *
	 * @param commandStr コマンド文字列
	 * @return [0] 回数の数字(無い場合は空文字列), [1] コマンドの最初のキー, [2] コマンドのキー
	 */
	public static String[] splitCommandStr(String commandStr) {
		// Group 2 with DOTALL takes any rest, so the match always succeeds. For example "" gives
		// {"", "", ""} and "05" gives {"", "0", "05"}.
		Matcher matcher = COMMAND_PATTERN.matcher(commandStr);
		matcher.matches();
		String count = matcher.group(1);
		return new String[] { count == null ? "" : count, matcher.group(3), matcher.group(2) };
	}
}
