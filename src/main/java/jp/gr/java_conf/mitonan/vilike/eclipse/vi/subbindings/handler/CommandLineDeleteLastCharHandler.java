/*
 * Always claims the key and runs the command-line backspace command with a count of 1 through the
 * inherited four-argument doExecute. Because it overrides the three-argument doExecute, it skips
 * CommandLineHandler's parsing, clearing, mode change and buffer clearing.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * コマンドラインで最後に入力された1文字を削除するハンドラ
 *
 */
public class CommandLineDeleteLastCharHandler extends CommandLineHandler {

	private static final String VI_COMMAND_ID_C_BS = "jp.gr.java_conf.mitonan.vilike.command.c_bs";

	/**
	 * Returning true makes the base execute run this handler whatever the buffer holds.
	 */
	@Override
	public boolean isHandle(String buf) {
		// 常にtrue
		return true;
	}

	@Override
	protected ViCommandResult doExecute(IDocument document, StyledText styledText, EclipseEditorSession session) throws Exception {
		ViCommandParameter parameter = ViCommandUtil.createViCommandParameter(
				VI_COMMAND_ID_C_BS, 1);

		// コマンド実行
		return super.doExecute(document, styledText, session, parameter);
	}
}
