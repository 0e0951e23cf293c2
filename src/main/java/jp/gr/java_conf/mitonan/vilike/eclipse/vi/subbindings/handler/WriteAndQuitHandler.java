/*
 * Handles the two-key "ZZ" sequence: isHandle, getCommandPrefix and getViCommandId all answer with
 * the same fixed "ZZ" values, so any caller that matches keys through them resolves to one command
 * ID. doExecute wraps that ID in a parameter with count 1 and hands it, with the document and
 * widget, to the commandExecutor inherited from AbstractGenericHandler. The session has to be set
 * on that executor before execute runs.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * ZZ のハンドラです。
 *
 */
public class WriteAndQuitHandler extends AbstractGenericHandler {

	/** ZZ のコマンド文字列 */
	public static final String COMMAND_STR_ZZ = "ZZ";

	/** ZZ の ID 文字列 */
	public static final String VI_COMMAND_ID_ZZ = ViConstants.PREFIX_COMMAND_ID
			+ COMMAND_STR_ZZ;

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.SubBindingViCommandHandler#isHandle(java.lang.String)
	 */
	public boolean isHandle(String keySequenceStr) {
		// The match is exact and case-sensitive, so "Z", "zz" or "ZZZ" are not handled here.
		return COMMAND_STR_ZZ.equals(keySequenceStr);
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.SubBindingViCommandHandler#getCommandPrefix()
	 */
	public String getCommandPrefix() {
		return COMMAND_STR_ZZ;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.SubBindingViCommandHandler#getViCommandId(java.lang.String)
	 */
	public String getViCommandId(String keySequenceStr) {
		// The key string is ignored; every input maps to the same ID.
		return VI_COMMAND_ID_ZZ;
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.AbstractGenericHandler#doExecute(org.eclipse.jface.text.IDocument, org.eclipse.swt.custom.StyledText, jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession)
	 */
	@Override
	protected ViCommandResult doExecute(IDocument document,
			StyledText styledText, EclipseEditorSession session)
			throws Exception {

		// The session's current buffer is passed only to satisfy the signature, and the repeat
		// count is always 1.
		ViCommandParameter parameter = ViCommandUtil.createViCommandParameter(
				getViCommandId(session.getCurrentBuffer()),
				1);

		// Set before execute so the shared executor runs against this session rather than one left
		// from an earlier call.
		commandExecutor.setSession(session);
		return commandExecutor.execute(parameter, document, styledText);
	}
}
