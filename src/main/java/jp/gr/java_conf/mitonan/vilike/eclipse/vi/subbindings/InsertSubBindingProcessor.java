/*
 * Handles keys in insert mode without consuming them: doProcess never clears doit, and the ESC and
 * DEL hooks set it to true explicitly. The key buffer records printable characters plus carriage
 * return, and backspace removes the last buffered character. This keeps the buffer in step with
 * the text being typed.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

class InsertSubBindingProcessor extends AbstractViSubBindingProcessor {

	/**
	 * BACKSPACEが押された場合はキーバッファの最後の文字を削除する
	 */
	@Override
	protected Object doProcess(KeyEvent event, EclipseEditorSession session) throws Exception {

		// Always returns null; buffer editing is the only effect.
		Object result = null;
		// BackSpaceキーが押された場合
		if (SWT.BS == event.keyCode) {
			// 最後の文字をキーバッファから削除
			session.deleteLastCharOfKeyBuffer();
		}
		return result;
	}

	/**
	 * EclipseのDELキー付きのマクロは挿入モードの場合も有効にする
	 */
	protected Object doProcessOnDelKey(KeyEvent event, EclipseEditorSession session) throws Exception {
		// イベント伝播を許可
		event.doit = true;
		return null;
	}

	/**
	 * EclipseのESCキー付きのマクロは挿入モードの場合も有効にする
	 */
	protected Object doProcessOnEscKey(KeyEvent event, EclipseEditorSession session) throws Exception {
		// イベント伝播を許可
		event.doit = true;
		return null;
	}
	protected void setKeyBuffer(char ch, EclipseEditorSession session) {

		// Among control characters only carriage return is buffered, so tab, backspace and the
		// like never enter the buffer.
		if (Character.isISOControl(ch)) {
			// 制御文字のうち改行コードのみキーバッファに格納する
			if ('\r' == ch) {
				session.setCurrentChar(ch);
			}
		} else {
			session.setCurrentChar(ch);
		}
	}
}
