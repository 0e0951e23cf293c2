package jp.gr.java_conf.mitonan.vilike.vi.command;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

/**
 * Vi コマンドに渡すパラメータのクラスです。
 *
 */
public class ViCommandParameter {

	/** デフォルトの入力番号 */
	public static final int DEFAULT_KEY_INPUT_NUMBER = 1;

	/** デフォルトの逆方向検索属性 */
	public static final boolean DEFAULT_KEY_IS_REVERSE_SEARCH = false;

	/** コマンドID */
	private String commandId;

	/** 入力番号 */
	private int inputNumber;

	/** 逆方向検索属性 */
	private boolean isReverseSearch;

	/** 文字指定の場合の指定文字 */
	private char specifiedChar;

	/** INSERT/REPLACE された文字列 */
	private String insertedText;

	/** Viコマンドを開始する位置 */
	private int startWidgetOffset;

	/** 擬似コマンド等の場合、連鎖して実行されるコマンドID */
	private List<String> chainCommandIdList;

	/** 擬似コマンドで入力された文字列 (コマンド名 + 引数) */
	private String cmdlineStr;

	/** 実際の条件 */
	private CommandLineCondition cmdlineCondition;

	/**
	 * コンストラクタ<br>
	 * inputNumber, isReverseSearchはデフォルト値として設定されます。
	 *
	 * @param commandId
	 *            コマンドID
	 */
	public ViCommandParameter(String commandId) {
		// The count defaults to 1 and the reverse flag defaults to false. The chain list is
		// created here, so it is never null.
		this.commandId = commandId;
		this.inputNumber = DEFAULT_KEY_INPUT_NUMBER;
		this.isReverseSearch = DEFAULT_KEY_IS_REVERSE_SEARCH;
		// The list lives only inside this object. It is exposed through add, contains and a copied
		// array, never as the list itself.
		this.chainCommandIdList = new ArrayList<String>();
	}

	/**
	 * コマンドIDを取得します。
	 *
	 * @return コマンドID
	 */
	public String getCommandId() {
		return commandId;
	}

	/**
	 * コマンドIDを設定します。
	 *
	 * @param commandId コマンドID
	 */
	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}

	/**
	 * 入力番号を取得します。
	 *
	 * @return 入力番号
	 */
	public int getInputNumber() {
		return inputNumber;
	}

	/**
	 * 入力番号を設定します。
	 *
	 * @param inputNumber 入力番号
	 */
	public void setInputNumber(int inputNumber) {
		this.inputNumber = inputNumber;
	}

	/**
	 * INSERT/REPLACE された文字列を取得します。
	 *
	 * @return INSERT/REPLACE された文字列
	 */
	public String getInsertedText() {
		return insertedText;
	}

	/**
	 * INSERT/REPLACE された文字列を設定します。
	 *
	 * @param insertedText INSERT/REPLACE された文字列
	 */
	public void setInsertedText(String insertedText) {
		this.insertedText = insertedText;
	}

	/**
	 * 逆方向検索属性を取得します。
	 *
	 * @return 逆方向検索属性
	 */
	public boolean isReverseSearch() {
		return isReverseSearch;
	}

	/**
	 * 逆方向検索属性を設定します。
	 *
	 * @param isReverseSearch 逆方向検索属性
	 */
	public void setReverseSearch(boolean isReverseSearch) {
		this.isReverseSearch = isReverseSearch;
	}

	/**
	 * 文字指定の場合の指定文字を取得します。
	 *
	 * @return 文字指定の場合の指定文字
	 */
	public char getSpecifiedChar() {
		return specifiedChar;
	}

	/**
	 * 文字指定の場合の指定文字を設定します。
	 *
	 * @param specifiedChar 文字指定の場合の指定文字
	 */
	public void setSpecifiedChar(char specifiedChar) {
		this.specifiedChar = specifiedChar;
	}

	/**
	 * Viコマンドを開始する位置を返します。
	 *
	 * @return Viコマンドを開始する位置
	 */
	public int getStartWidgetOffset() {
		return startWidgetOffset;
	}

	/**
	 * Viコマンドを開始する位置を設定します。
	 *
	 * @param startWidgetOffset Viコマンドを開始する位置
	 */
	public void setStartWidgetOffset(int startWidgetOffset) {
		this.startWidgetOffset = startWidgetOffset;
	}

	/**
	 * 擬似コマンドで入力された文字列 (コマンド名 + 引数) を取得します。
	 *
	 * @return 擬似コマンドで入力された文字列 (コマンド名 + 引数)
	 */
	public String getCmdlineStr() {
		return cmdlineStr;
	}

	/**
	 * 擬似コマンドで入力された文字列 (コマンド名 + 引数) を設定します。
	 *
	 * @param cmdlineStr 擬似コマンドで入力された文字列 (コマンド名 + 引数)
	 */
	public void setCmdlineStr(String cmdlineStr) {
		this.cmdlineStr = cmdlineStr;
	}

	/**
	 * 擬似コマンド等の場合、Viコマンドから連鎖して実行されるコマンドIDを追加します。
	 *
	 * @param chainCommandId 連鎖して実行されるコマンドID
	 */
	public void addChainCommandId(String chainCommandId) {
		// Duplicates and null are accepted, and IDs keep the order in which they were added.
		this.chainCommandIdList.add(chainCommandId);
	}

	/**
	 * 指定したコマンドIDが、包含されているかを返します。
	 *
	 * @param chainCommandId 包含されているか判定するコマンドID
	 * @return 指定したコマンドIDが、包含されている場合 true
	 */
	public boolean containsChainCommandId(String chainCommandId) {
		// The match uses String.equals, so the IDs must match exactly, prefix included.
		return this.chainCommandIdList.contains(chainCommandId);
	}

	/**
	 * 擬似コマンド等の場合、Viコマンドから連鎖して実行されるコマンドIDリストを取得します。<br>
	 * 存在しない場合、長さ 0 の配列を返します。
	 *
	 * @return 連鎖して実行されるコマンドIDリスト
	 */
	public String[] getChainCommandIds() {
		// A new array is returned on each call, with length 0 when the list is empty, so changing
		// it does not affect the list.
		return this.chainCommandIdList.toArray(new String[this.chainCommandIdList.size()]);
	}

	/**
	 * 実際の条件を取得します。<br>
	 * (サブクラスの具体的な実行条件)
	 *
	 * @return 実際の条件
	 */
	public CommandLineCondition getCmdlineCondition() {
		// This is null unless a command-line condition has been set. Callers downcast it to the
		// subclass they expect.
		return cmdlineCondition;
	}

	/**
	 * 実際の条件を設定します。<br>
	 * (サブクラスの具体的な実行条件)
	 *
	 * @param cmdlineCondition
	 *            実際の条件
	 */
	public void setCmdlineCondition(
			CommandLineCondition cmdlineCondition) {
		this.cmdlineCondition = cmdlineCondition;
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// This reflects on every field, including the chain list and the nested condition, so the
		// output can be long.
		return new ReflectionToStringBuilder(this).toString();
	}
}
