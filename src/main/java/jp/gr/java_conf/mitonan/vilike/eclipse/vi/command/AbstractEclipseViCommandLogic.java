/*
 * Base for command logic that runs against an Eclipse document model (IDocument) and its editor
 * widget (StyledText). execute checks both argument types, runs the subclass's doExecute, then
 * records the parameter on the session given by setEditorSession, so the session must be set
 * before execute. Helpers let a subclass look up other logic through the plugin's command manager,
 * run a sequence of them, and find the line delimiter at the caret.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

public abstract class AbstractEclipseViCommandLogic implements EclipseViCommandLogic {

    /**
     * Instance field created with this base class, so every subclass object logs under the base
     * class rather than its own.
     */
    protected Log LOG = Log.getLog(AbstractEclipseViCommandLogic.class);

    protected EclipseEditorSession session;

    public boolean execute(Object parameter, Object realText, Object styledText) throws Exception{
        boolean result = false;

        // Wrong argument types return false without running doExecute or touching the session.
        if (!(realText instanceof IDocument)) {
            return result;
        }
        if (!(styledText instanceof StyledText)) {
            return result;
        }

        result = doExecute((ViCommandParameter)parameter, (IDocument)realText, (StyledText)styledText);
        // Stored whether doExecute succeeded or failed; it is skipped only when doExecute throws.
        session.setCommandParameter((ViCommandParameter)parameter);

        return result;
    }

    protected abstract boolean doExecute(ViCommandParameter parameter, IDocument realText, StyledText styledText) throws Exception;

    public void setEditorSession(EclipseEditorSession session) {
        this.session = session;
    }

    protected EclipseViCommandLogic getEclipseViCommandLogic(String logicId) {
        ViLikePlugin plugin = ViLikePlugin.getDefault();
        EclipseViCommandManager manager = plugin.getCommandManager();
        return manager.getEclipseViCommandLogic(logicId);
    }

    protected boolean delegateOtherCommandLogic(ViCommandParameter parameter, IDocument realText,
                                                StyledText styledText, String... logicIds) throws Exception {
        // Runs the given logics in order, each given this logic's session, and stops at the first
        // that returns false. Null or no IDs returns false. An unregistered ID gets a NoExecute
        // from the manager rather than null.
        if (logicIds != null && logicIds.length > 0) {
            ViLikePlugin plugin = ViLikePlugin.getDefault();
            EclipseViCommandManager manager = plugin.getCommandManager();
            for (String logicId : logicIds) {
                EclipseViCommandLogic delegateLogic = manager.getEclipseViCommandLogic(logicId);
                delegateLogic.setEditorSession(session);
                if (!delegateLogic.execute(parameter, realText, styledText)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    protected String getLineDelimiterAtCurrentLine(IDocument realText, StyledText styledText)
                                                    throws BadLocationException {
        // StyledTextのオフセットはIDocumentのオフセットと異なる可能性があるため、
        // モデル上のオフセットに変換してから行を求める
        int offset = styledText.getCaretOffset();
        int modelOffset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), offset);
        String delimiter = realText.getLineDelimiter(realText.getLineOfOffset(modelOffset));
        // IDocument returns null for a line without a delimiter, such as a last line with no
        // trailing newline; the widget's default delimiter is used then.
        if (delimiter == null || delimiter.length() <= 0) {
            delimiter = styledText.getLineDelimiter();
        }
        return delimiter;
    }
}
