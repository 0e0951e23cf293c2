/*
 * Handles keys while the vi command line is being typed. Every key except ESC is consumed by
 * setting doit to false. Backspace, DEL or Ctrl+h first run the delete-last-character handler. The
 * normal command-line handler then runs unless that deletion returned a non-success result.
 * Pressing Enter marks the input as completed. Both handlers are fetched by fixed IDs from the
 * plugin's SubBindingManager, and every fetch resets the handler's completed flag. For that reason
 * setInputCompleted(true) has to come after getCommandLineHandler. ESC is passed on to Eclipse.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.ViStatusLineUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.CommandLineHandler;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.SubBindingViCommandHandler;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

/**
 * キーイベントバインド処理のコマンドライン実装クラス
 */
class CommandLineSubBindingProcessor extends AbstractViSubBindingProcessor {

	/**
	 * IDs under which the two command-line handlers are looked up in SubBindingManager.
	 */
	private static final String HANDLER_ID_DELETE_LAST_CHAR = "CommandLineDeleteLastChar";
	private static final String HANDLER_ID_NORMAL = "CommandLine";
	private SubBindingManager bindingManager;

	public CommandLineSubBindingProcessor() {
		bindingManager = ViLikePlugin.getDefault().getSubBindingManager();
	}

	/**
	 * BACKSPACEまたはDELが押された場合はバッファの最後の入力文字を削除する
	 */
	protected Object doProcess(KeyEvent event, EclipseEditorSession session) throws Exception {

		// イベント伝播を停止
		event.doit = false;

		// BackSpaceキーが押された場合は、カーソル位置の1つ前の文字を削除
		ViCommandResult result = null;
		SubBindingViCommandHandler handler = null;

		if (isDeleteLastCharKeyEvent(event)) {
			// １文字削除コマンド
			handler = getCommandLineHandler(HANDLER_ID_DELETE_LAST_CHAR);
			// A non-success result here stops the normal handler from also running for this key. A
			// null result, meaning no handler was found, still lets it run.
			result = executeHandler(event, session, handler);
		}

		// 入力されたキーを通常処理
		if (result == null || result.isSuccess()) {
			// 通常コマンド
			handler = getCommandLineHandler(HANDLER_ID_NORMAL);
			// Enter completes the command line.
			if (handler instanceof CommandLineHandler && SWT.CR == event.character) {
				((CommandLineHandler)handler).setInputCompleted(true);
			}
			// The result is kept only for this method; the processor always returns null below.
			result = executeHandler(event, session, handler);
		}

		// ステータスメッセージを出力
		ViStatusLineUtil.setMessage();

		return null;
	}

	protected Object doProcessOnDelKey(KeyEvent event, EclipseEditorSession session) throws Exception {
		// DEL reaches doProcess without passing through setKeyBuffer, and isDeleteLastCharKeyEvent
		// then treats it as a delete.
		return doProcess(event, session);
	}
	protected Object doProcessOnEscKey(KeyEvent event, EclipseEditorSession session) {
 		// イベント伝播を許可する
 		event.doit = true;

 		return null;
 	}

	/**
	 * 最後の文字を削除するキーイベントかどうかを判定する
	 * @param event キーイベント
	 * @return true：最後の文字を削除するキーイベントの場合
	 */
	private boolean isDeleteLastCharKeyEvent(KeyEvent event) {
		boolean result = false;
		if (SWT.BS == event.keyCode) {
			result = true;
		}
		// DELキーもバッファから１文字削除とする。
		else if (SWT.DEL == event.keyCode) {
			result = true;
		} else if (SWT.CTRL == event.stateMask && 'h' == event.keyCode) {
			// stateMask must equal SWT.CTRL exactly, so Ctrl+Shift+h does not count as a delete.
			result = true;
		}
		return result;
	}

	/**
	 * コマンドラインハンドラを取得する
	 * @return コマンドラインハンドラ
	 */
	private SubBindingViCommandHandler getCommandLineHandler(String handlerId) {
		SubBindingViCommandHandler handler
			= bindingManager.getViCommandHandlerById(handlerId);

		if (handler != null) {
			// The flag is cleared on every lookup so that an earlier Enter cannot leave the shared
			// handler instance in the completed state.
			if (handler instanceof CommandLineHandler) {
				((CommandLineHandler)handler).setInputCompleted(false);
			}
		}
		return handler;
	}
}
