/*
 * Runs the command line typed after ':' by parsing the current buffer with the plugin's
 * CommandLineParseDelegate. The isInputCompleted flag is set by the caller before execute.
 * isHandle and doExecute both parse the same buffer with that flag. A null parse result clears the
 * session. Once input is completed, the editor returns to normal mode and the key buffer is
 * cleared.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.CommandLineParseDelegate;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * コマンドライン（:）以降で入力される文字を処理するコマンドのハンドラ。
 * CommandLineParseDelegateでパースしたコマンドを実行する。
 */
public class CommandLineHandler extends FEHHandler {

	private CommandLineParseDelegate parseDelegate;
	// コマンドライン入力が完了したかどうか
	private boolean isInputCompleted = false;

	public CommandLineHandler() {
		parseDelegate = ViLikePlugin.getDefault().getCommandLineParseDelegate();
	}

	@Override
	public boolean isHandle(String buf) {
		// A non-null parse result is what lets execute go on to doExecute, which parses the buffer
		// a second time.
		if (parseDelegate.parse(buf, isInputCompleted) != null) {
			return true;
		}
		return false;
	}

	protected ViCommandResult doExecute(IDocument document, StyledText styledText, EclipseEditorSession session) throws Exception {

		ViCommandResult result = null;
		// パースする
		ViCommandParameter newParameter = parseDelegate.parse(session.getCurrentBuffer(), isInputCompleted);
		// A null parse result clears the session and produces a null result.
		if (newParameter == null) {
			// 結果がnullの場合はクリアする
			session.clear();
		} else {
			// コマンド実行
			result = super.doExecute(document, styledText, session, newParameter);
		}

		// Before completion the key buffer is kept, so the command line keeps growing with each
		// key.
		if (isInputCompleted) {
			// 入力完了時はノーマルモードにする
			session.getViModeManager().toNormalMode(styledText);
			if (result != null) {
				result.setViMode(session.getViModeManager().getCurrentViMode());
			}

			// 入力完了時のみキーバッファをクリアする
			session.clearKeyBuffer();
		}
		return result;
	}

	/**
	 * The flag stays on this instance until it is set again. CommandLineSubBindingProcessor resets
	 * it to false on every lookup.
	 */
	public void setInputCompleted(boolean isInputCompleted) {
		this.isInputCompleted = isInputCompleted;
	}
}
