/*
 * Runs the vi command bound to an Eclipse key in the current editor session. It builds a parameter
 * from the Eclipse command id and the key buffer's count; NumberUtils falls back to the default
 * count when the buffer is empty or not a number. It executes the parameter through a fresh
 * executor bound to that session, then repaints the line highlight, restores the normal-mode caret
 * when normal mode is active, and refreshes the status line.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.keybindings;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.EditorUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.ViStatusLineUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.EclipseViCommandExecutor;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * vilike のスキームでキーに割り当てた Vi コマンド(ESC, Ctrl+D, Ctrl+U)を実行する Eclipse のハンドラです。<br>
 * Eclipse のコマンドIDを Vi コマンドIDとし、キーバッファに入力された回数で実行します。
 *
 */
public class KeyBindingViCommandHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		EclipseEditorSession session = ViContext.getInstance().getCurrentEditorSession();
		// Without a vi session in the current editor, the key does nothing.
		if (session == null) {
			return null;
		}
		ITextEditor editor = session.getEditor();
		StyledText styledText = (StyledText)editor.getAdapter(Control.class);
		IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		// Control keys are not buffered, so the buffer holds only the count typed before the key.
		ViCommandParameter parameter = ViCommandUtil.createViCommandParameter(
				event.getCommand().getId(), NumberUtils.toInt(session.getCurrentBuffer(), ViCommandParameter.DEFAULT_KEY_INPUT_NUMBER));

		// A new executor is made per key press, and the session is the only state it gets.
		EclipseViCommandExecutor executor = new EclipseViCommandExecutor();
		executor.setSession(session);
		try {
			executor.execute(parameter, document, styledText);
		} catch (Exception e) {
			// A failure is wrapped with the command id as its message, and the repaint and status
			// update below are skipped.
			throw new ExecutionException(parameter.getCommandId(), e);
		}

		EditorUtil.paintLineHighLight(editor);
		// The normal-mode caret is set only in normal mode; in insert mode the caret is left as
		// the command put it.
		if (session.getViModeManager().getCurrentViMode().isNormalMode()) {
			session.getViModeManager().toNormalModeCaret(styledText);
		}
		ViStatusLineUtil.setMessage();
		return null;
	}
}
