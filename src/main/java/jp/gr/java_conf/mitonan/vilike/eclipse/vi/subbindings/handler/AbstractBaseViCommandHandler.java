/*
 * Base of the vi command handlers. The final execute method acts as a template: it checks isHandle
 * on the session's current buffer, runs doExecute, repaints the line highlight and restores the
 * normal-mode caret if needed. It refreshes the status line in every case. The protected isHandle
 * helpers test whether the buffer is an optional numeric count, then a command string, then
 * exactly a given number of trailing characters. Each handler instance creates and owns its own
 * EclipseViCommandExecutor.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.EditorUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.ViStatusLineUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.EclipseViCommandExecutor;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * 共通ハンドラクラスです。
 *
 */
public abstract class AbstractBaseViCommandHandler implements
		SubBindingViCommandHandler {

	protected EclipseViCommandExecutor commandExecutor;
	// ハンドラID
	protected String id;

	protected Log LOG = Log.getLog(AbstractBaseViCommandHandler.class);

	public AbstractBaseViCommandHandler() {
		commandExecutor = new EclipseViCommandExecutor();
	}

	/**
	 * コマンドを実行する、実行した後は処理に応じてハイライトを描写する
	 * @throws Exception
	 */
	public final ViCommandResult execute(IDocument document, StyledText styledText, EclipseEditorSession session) throws Exception {

		ViCommandResult result = null;
		// When the buffer does not match, nothing runs and null is returned, but the status line
		// is still refreshed below.
		if (isHandle(session.getCurrentBuffer())) {
			// コマンドを実行
			result = doExecute(document, styledText, session);

			// ハイライト描写
			EditorUtil.paintLineHighLight(session.getEditor());

			// ノーマルモードの場合はキャレットをノーマルモードの見た目にする
			if (session.getViModeManager().getCurrentViMode().isNormalMode()) {
				// Runs after doExecute, so a command that switched out of normal mode is left with
				// its own caret.
				session.getViModeManager().toNormalModeCaret(styledText);
			}
		}

		// ステータスメッセージを出力
		ViStatusLineUtil.setMessage();

		return result;
	}

	protected abstract ViCommandResult doExecute(IDocument document, StyledText styledText, EclipseEditorSession session) throws Exception;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public abstract boolean isHandle(String buf);

	public abstract String getCommandPrefix();
	public abstract String getViCommandId(String buf);

	/**
	 * Matches a one-character command followed by exactly one more character, such as a target
	 * character.
	 */
	protected boolean isHandle(String buf, char ch) {
		return isHandle(buf, String.valueOf(ch), 1);
	}

	protected boolean isHandle(String buf, String str, int aftLength) {

		if (buf == null || str == null) {
			return false;
		}

		// Quick length check. For example, buffer "g" against "gg" with no trailing characters
		// fails because 1 < 2.
		if (buf.length() < str.length() + aftLength) {
			return false;
		}

		// Uses the first occurrence of str. In "12gg" with str "gg" and 0 trailing characters, idx
		// is 2, the prefix "12" is numeric and 4-(2+2)=0, so it matches. "ggx" fails because
		// 3-(0+2)=1, not 0.
		int idx = buf.indexOf(str);
		// If str is absent, idx is -1 and the prefix is null, which commons-lang isNumeric
		// rejects.
		String inputNumberStr = getInputNumberStr(buf, str);
		if (StringUtils.isNumeric(inputNumberStr)
				&& buf.length() - (idx + str.length()) == aftLength) {
			return true;
		}
		return false;
	}

	protected String getInputNumberStr(String buf, String str) {
		return getInputNumberStr(buf, buf.indexOf(str));
	}

	protected String getInputNumberStr(String buf, int idx) {

		String inputNumberStr = null;
		// With no count typed, the default count is used. A negative index leaves null, meaning
		// the command string was not found.
		if (idx == 0) {
			inputNumberStr = String
					.valueOf(ViCommandParameter.DEFAULT_KEY_INPUT_NUMBER);
		} else if (idx > 0) {
			inputNumberStr = buf.substring(0, idx);
		}
		return inputNumberStr;
	}
}
