package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * キーバインディングを持たない Vi コマンドのためのインターフェースです。
 *
 */
public interface SubBindingViCommandHandler {

	/**
	 * コマンドIDを取得します。
	 *
	 * @return ID
	 */
	String getId();

	/**
	 * コマンドIDを設定します。
	 *
	 * @param id ID
	 */
	void setId(String id);

	/**
	 * 入力された Vi コマンドを発見するために使用するコマンドプレフィックスを返します。
	 * 該当しない場合は null を返します。
	 *
	 * @return 入力された Vi コマンドを発見するために使用するコマンドプレフィックス
	 */
	String getCommandPrefix();

	/**
	 * 入力された KeySequence の文字列を処理可能かを調べます。
	 *
	 * @param keySequenceStr KeySequence の文字列
	 * @return 処理可能な場合 true
	 */
	boolean isHandle(String keySequenceStr);

	/**
	 * 入力された KeySequence の文字から、ViCommand のID文字列を組み立てます。
	 *
	 * @param keySequenceStr KeySequence の文字列
	 * @return ViCommand のID文字列
	 */
	String getViCommandId(String keySequenceStr);

	/**
	 * 実際の処理を行います。
	 *
	 * @param document 編集対象の Document
	 * @param styledText 編集対象の StyledText
	 * @param session Vi ビューの ViSession
	 * @return 実行結果
	 * @throws Exception 実行時に何らかの例外が発生した場合
	 */
	ViCommandResult execute(IDocument document, StyledText styledText,
			EclipseEditorSession session) throws Exception;
}
