/*
 * Turns the current buffer into one command parameter. The count is the text before
 * getCommandPrefix, the ID comes from getViCommandId, and the last buffered character becomes the
 * specified character. The parameter is then run through the handler's executor, and subclasses
 * can supply their own parameter to the four-argument doExecute.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * 汎用的に処理するハンドラの基底クラスです
 *
 */
public abstract class AbstractGenericHandler extends AbstractBaseViCommandHandler {

	protected ViCommandResult doExecute(IDocument document, StyledText styledText, EclipseEditorSession session) throws Exception {
		String buf = session.getCurrentBuffer();

		String inputNumberStr = getInputNumberStr(buf, getCommandPrefix());
		// Null means the prefix is not in the buffer; nothing is run and null is returned.
		if (inputNumberStr != null) {
			// NumberUtils.toInt gives 0 for text it cannot parse, including a digit string too
			// long for an int.
			int inputNumber = NumberUtils.toInt(inputNumberStr);

			ViCommandParameter parameter = ViCommandUtil.createViCommandParameter(
					getViCommandId(buf), inputNumber);
			// バッファの最後の文字を指定文字とする
			if (buf.length() > 0) {
				// For "3gg" the specified character is 'g'.
				parameter.setSpecifiedChar(buf.charAt(buf.length() - 1));
			}

			// コマンド実行
			return doExecute(document, styledText, session, parameter);
		}
		return null;
	}

	protected ViCommandResult doExecute(IDocument document, StyledText styledText, EclipseEditorSession session, ViCommandParameter parameter) throws Exception {

		// コマンド実行
		commandExecutor.setSession(session);
		// The session is set before every run because one executor instance serves whichever
		// session is current.
		return commandExecutor.execute(parameter, document, styledText);
	}
}
