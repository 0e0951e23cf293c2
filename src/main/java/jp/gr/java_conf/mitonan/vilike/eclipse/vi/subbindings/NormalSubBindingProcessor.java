/*
 * Handles keys in normal mode. Every key except ESC is consumed, and DEL is swallowed without any
 * action. The key buffer, which already holds the new character, is matched to a handler through
 * getViCommandHandlerFromSub. The buffer is cleared only when that handler reports success. Until
 * then partial input such as "4" or "c" keeps accumulating across key presses.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.SubBindingViCommandHandler;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

import org.eclipse.swt.events.KeyEvent;

class NormalSubBindingProcessor extends AbstractViSubBindingProcessor {

	private SubBindingManager bindingManager;

	public NormalSubBindingProcessor() {
		bindingManager = ViLikePlugin.getDefault().getSubBindingManager();
	}

	/**
	 * キーバッファに対応するハンドラを実行する
	 */
	protected Object doProcess(KeyEvent event, EclipseEditorSession session) throws Exception {

		// イベント伝播を停止
		event.doit = false;

		// 入力されたキーを通常処理
		SubBindingViCommandHandler handler = bindingManager.getViCommandHandlerFromSub(session.getCurrentBuffer());
		// With no matching handler, executeHandler returns null and the buffer is left as it is
		// for the next key.
		ViCommandResult result = executeHandler(event, session, handler);

		// 実行が成功した場合はキーバッファをクリーンする
		if (result != null && result.isSuccess()) {
			// A null or failed result keeps the buffer, so the next key extends the same command
			// text.
			session.clearKeyBuffer();
		}

		return result;
	}

	/**
	 * 何もしない。EclipseのDELキー付きのマクロは動作させない
	 */
	protected Object doProcessOnDelKey(KeyEvent event, EclipseEditorSession session) throws Exception {
		// イベント伝播を停止
		event.doit = false;
		return null;
	}

	/**
	 * ESCキーはEclipseへ伝播させる
	 */
	protected Object doProcessOnEscKey(KeyEvent event, EclipseEditorSession session) throws Exception {
		// イベント伝播を許可
		event.doit = true;
		return null;
	}
}
