/*
 * Holds the constants shared by the Vi code: command IDs built by appending a suffix to one common
 * prefix, line-break characters, the characters that start searches and ex commands, and key codes
 * with a Ctrl state mask. Handlers such as WriteAndQuitHandler build their own IDs from the same
 * prefix, so every ID lives in one namespace.
 */
package jp.gr.java_conf.mitonan.vilike.vi;

/**
 * Vi に関する定数定義クラスです。
 *
 */
public class ViConstants {

	/** Vi コマンドIDのプレフィックス */
	public static final String PREFIX_COMMAND_ID = "jp.gr.java_conf.mitonan.vilike.command.";

	/** Vi コマンドID */
	public static final String COMMAND_ID_NO_EXECUTE = PREFIX_COMMAND_ID
			+ "no_execute";
	/**
	 * Each ID is the prefix plus a suffix, so the result is still a compile-time constant that can
	 * be compared with equals.
	 */
	public static final String COMMAND_ID_MOVE_TO_LINE_NUMBER = PREFIX_COMMAND_ID
			+ "move_to_line_number";
	public static final String COMMAND_ID_GG = PREFIX_COMMAND_ID + "gg";
	public static final String COMMAND_ID_M2G = PREFIX_COMMAND_ID + "m2+g";
	public static final String COMMAND_ID_SEARCH = PREFIX_COMMAND_ID
			+ "search";
	public static final String COMMAND_ID_SEARCH_NEAREST = PREFIX_COMMAND_ID
			+ "search_nearest";
	public static final String COMMAND_ID_SUBSTITUTION = PREFIX_COMMAND_ID
			+ "substitution";
	/**
	 * The ex-command suffixes keep the leading ':', and a trailing '!' makes a separate ID, so
	 * ":q" and ":q!" never collide.
	 */
	public static final String COMMAND_ID_WRITE_FILE = PREFIX_COMMAND_ID
			+ ":w";
	public static final String COMMAND_ID_QUIT = PREFIX_COMMAND_ID + ":q";
	public static final String COMMAND_ID_QUIT_WITHOUT_WRITING = PREFIX_COMMAND_ID
			+ ":q!";
	public static final String COMMAND_ID_WRITE_AND_QUIT = PREFIX_COMMAND_ID
			+ ":wq";
	public static final String COMMAND_ID_WRITE_FORCE_AND_QUIT = PREFIX_COMMAND_ID
			+ ":wq!";
	public static final String COMMAND_ID_OPTION_NUMBER = PREFIX_COMMAND_ID
			+ "option_number";

	// Other
	/** 改行(LF) */
	public static final char LF = '\n';

	/** 改行(CR) */
	public static final char CR = '\r';

	/** 改行 */
	public static final String CRLF = "\r\n";

	/** 順方向検索のプレフィックス */
	public static final char CHAR_SEARCH_FORWARD = '/';

	/** 逆方向検索のプレフィックス */
	public static final char CHAR_SEARCH_BACKWARD = '?';

	/** スペース */
	public static final char CHAR_SPACE = ' ';

	/** 擬似コマンドプレフィックス */
	public static final char CHAR_EX_COMMAND = ':';

	/** エクスクラメーションマーク文字列 */
	public static final String EXCLAMATION = "!";

	/** 数字を0で指定可能なコマンド */
	public static final String COMMANDS_DEFAULT_NUMBER_0 = "G";

	// Key Code
	/** BS キー */
	public static final int KEYCODE_BACKSPACE = 0x08;

	/** Esc キー */
	public static final int KEYCODE_ESC = 0x1b;

	/** Del キー */
	public static final int KEYCODE_DEL = 0x7f;

	/** h キー */
	public static final int KEYCODE_H = 0x68;

	/** CTRL キー */
	public static final int KEYCODE_STATEMASK_CTRL = 0x40000;
}
