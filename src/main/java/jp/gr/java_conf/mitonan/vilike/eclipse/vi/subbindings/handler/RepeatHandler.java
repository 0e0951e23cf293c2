/*
 * Repeats the last undoable command stored in the session. The handler's own commandId is added to
 * that command's chain, and the command is run through the inherited four-argument doExecute.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * .で最後の変更処理を繰り返すコマンドを処理するクラスです。
 * 
 */
public class RepeatHandler extends FEHNumberAllowingHandler {

	protected ViCommandResult doExecute(IDocument document, StyledText styledText, EclipseEditorSession session) throws Exception {

		ViCommandResult result = null;

		ViCommandParameter lastUndoableCmdParam = session.getLastUndoableCommand();
		// With no earlier undoable command, nothing runs and null is returned.
		if (lastUndoableCmdParam == null) {
			// 直前の変更コマンドがない場合は何もしない
			return result;
		}

		// チェーンコマンドIDとして自身のコマンドIDを追加する
		if (!lastUndoableCmdParam.containsChainCommandId(commandId)) {
			// The check stops the ID being appended again when later repeats get the same
			// parameter object from the session.
			lastUndoableCmdParam.addChainCommandId(commandId);
		}
		return super.doExecute(document, styledText, session, lastUndoableCmdParam);
	}
}
