package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings;

import org.eclipse.swt.events.KeyEvent;

/**
 * モードごとにキーイベントを処理するインターフェース
 */
public interface ViSubBindingProcessor {

	/**
	 * キーイベントを処理する
	 * @param event キーイベント
	 * @return 処理結果
	 */
	Object process(KeyEvent event) throws Exception;
}
