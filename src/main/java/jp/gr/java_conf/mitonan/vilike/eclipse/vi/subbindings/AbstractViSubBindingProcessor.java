/*
 * Routes each SWT key event to one of three subclass hooks chosen by key code: one for ESC, one
 * for DEL, and one for every other key. For the other keys, the character is first recorded in the
 * current session's key buffer. The session comes from the ViContext singleton on every call. The
 * helpers find the StyledText from the event source and the document from the session's editor.
 * executeHandler then passes both to a SubBindingViCommandHandler. Subclasses decide whether
 * Eclipse still sees the key by setting event.doit.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings;

import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.SubBindingViCommandHandler;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * キーイベントバインド処理の基底クラス
 */
public abstract class AbstractViSubBindingProcessor implements ViSubBindingProcessor {

	protected Log LOG = Log.getLog(AbstractViSubBindingProcessor.class);

	/**
	 * ESCキー及びDELキーが押下された場合は専用の処理を実行する
	 */
	public Object process(KeyEvent event) throws Exception {

		Object result = null;

		// カレントセッションを取得
		EclipseEditorSession session
			= ViContext.getInstance().getCurrentEditorSession();

		// ESCキーが押下された場合は専用の処理を実行
		if (SWT.ESC == event.keyCode) {
			// ESC and DEL skip setKeyBuffer, so those keys never enter the key buffer through this
			// path.
			result = doProcessOnEscKey(event, session);
		}
		// DELキーが押下された場合は専用の処理を実行
		else if (SWT.DEL == event.keyCode) {
			result = doProcessOnDelKey(event, session);
		}
		// 通常キーが押下された場合は、キーバッファにセットしてから実行
		else {
			// The buffer is updated before doProcess so that a handler looked up or checked in
			// doProcess already sees the newly typed character.
			setKeyBuffer(event.character, session);
			result = doProcess(event, session);
		}
		return result;
	}

	/**
	 * ViCommandを実行する
	 * @param event キーイベント
	 * @param session カレントセッション
	 * @param handler ハンドラ
	 * @return 実行結果
	 */
	protected ViCommandResult executeHandler(
		KeyEvent event,
		EclipseEditorSession session,
		SubBindingViCommandHandler handler
		) throws Exception {

		ViCommandResult result = null;

		// ハンドラを実行する
		if (handler != null) {
			// A null handler yields a null result, and callers treat null as "nothing ran".
			result = handler.execute(getDocument(session), getStyledText(event), session);
		}

		return result;
	}

	/**
	 * 入力文字列（コマンド文字列）をキーバッファにセットする
	 */
	protected void setKeyBuffer(char ch, EclipseEditorSession session) {
		// Control characters such as backspace or carriage return are not buffered here.
		// InsertSubBindingProcessor overrides this to let carriage return through.
		if (!Character.isISOControl(ch)) {
			session.setCurrentChar(ch);
		}
	}

	protected StyledText getStyledText(KeyEvent event) {

		// styledTextの取得
		Object source = event.getSource();
		// Returns null when the event did not come from a StyledText; instanceof is already false
		// for a null source.
		if (source != null && source instanceof StyledText) {
			return (StyledText) source;
		}
		return null;
	}

	protected IDocument getDocument(EclipseEditorSession session) {

		if (session == null) {
			return null;
		}

		ITextEditor editor = session.getEditor();
		// The document is taken from the editor's document provider for the editor's current
		// input.
		return editor.getDocumentProvider().getDocument(editor.getEditorInput());
	}

	protected abstract Object doProcessOnEscKey(KeyEvent event, EclipseEditorSession session) throws Exception;
	protected abstract Object doProcessOnDelKey(KeyEvent event, EclipseEditorSession session) throws Exception;
	protected abstract Object doProcess(KeyEvent event, EclipseEditorSession session) throws Exception;
}
