package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * Vi コマンドの処理(ロジック)のインターフェースです。
 *
 */
public interface ViCommandLogic {

	/**
	 * コマンドの処理を実行します。
	 *
	 * @param parameter コマンドのパラメータ
	 * @param realText 編集対象のドキュメント
	 * @param styledText 編集対象のウィジェット
	 * @return 成功した場合 true
	 * @throws Exception 実行時に何らかの例外が発生した場合
	 */
	boolean execute(Object parameter, Object realText, Object styledText) throws Exception;
}
