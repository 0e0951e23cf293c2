/*
 * Binds the operator-plus-motion handling to the 'c' character. "cc" runs the lines command and
 * every other accepted form runs the ranges command. After a successful cut the editor switches to
 * insert mode, and the result records that mode.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * Cutコマンドを処理するハンドラ
 *
 */
public class CutHandler extends AbstractNextMotionHandler {

	public static final char COMMAND_CHAR_CUT = 'c';
	public static final String COMMAND_STR_CUT_LINES = "cc";
	public static final String VI_COMMAND_ID_CUT_LINES
		= "jp.gr.java_conf.mitonan.vilike.command.cc";
	public static final String VI_COMMAND_ID_CUT_RANGES
		= "jp.gr.java_conf.mitonan.vilike.command.cut_ranges";

	/**
	 * コマンド実行が成功した場合は、自動的にインサートモードになる
	 */
	@Override
	protected ViCommandResult doExecute(IDocument document, StyledText styledText, EclipseEditorSession session) throws Exception {
		ViCommandResult result = super.doExecute(document, styledText, session);

		// A null or failed result leaves the current mode unchanged.
		if (result != null && result.isSuccess()) {
			// インサートモードに移行する
			session.getViModeManager().toInsertMode(styledText);
			result.setViMode(session.getViModeManager().getCurrentViMode());
		}
		return result;
	}

	@Override
	protected char getCommandChar() {
		return COMMAND_CHAR_CUT;
	}

	@Override
	protected boolean isLinesCommand(String buf) {
		// An exact match. isHandle passes the text without its count, so "4cc" is still treated as
		// the lines form there.
		return COMMAND_STR_CUT_LINES.equals(buf);
	}

	@Override
	protected String getLinesCommandId() {
		return VI_COMMAND_ID_CUT_LINES;
	}

	@Override
	protected String getRangesCommandId() {
		return VI_COMMAND_ID_CUT_RANGES;
	}
}
