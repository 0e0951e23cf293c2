/*
 * Runs one vi command per call against an editor: it resolves the command and any chained commands
 * from the plugin's command manager, runs it with the session, and returns a snapshot of the
 * editor state. Around the run it manages undo grouping, so one command, or a whole stretch spent
 * in insert mode, becomes one compound change. It also saves the caret point where the command
 * asks for it, records the last undoable command and clears the key buffer on mode changes.
 * setSession must be called before execute, since each step reads the mode from the session.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.CaretLocation;
import jp.gr.java_conf.mitonan.vilike.vi.ViMode;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandResult;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.text.undo.DocumentUndoManagerRegistry;
import org.eclipse.text.undo.IDocumentUndoManager;

public class EclipseViCommandExecutor {

    private static Log LOG = Log.getLog(EclipseViCommandExecutor.class);

    private EclipseViCommandManager    commandManager;

    private EclipseEditorSession session;

    private EclipseViCommand command;

    /*************************************************************************/
    /************************* Constructors **********************************/

    public EclipseViCommandExecutor() {
        ViLikePlugin plugin = ViLikePlugin.getDefault();
        commandManager = plugin.getCommandManager();
    }

    /*************************************************************************/
    /********************* Getter/Setter *************************************/
    public EclipseEditorSession getSession() {
        return session;
    }

    public void setSession(EclipseEditorSession session) {
        this.session = session;
    }

    /*************************************************************************/
    /*********************** Public Methods **********************************/
    /**
     * viコマンドを実行する
     * @param parameter
     *            ViCommandParameter 実行すべきViコマンドのパラメータが必要
     * @param realText
     *            IDocument
     * @param styledText
     *            StyledText
     * @return ViCommandResult
     * @throws Exception
     * */
    public ViCommandResult execute(ViCommandParameter parameter,
            IDocument realText, StyledText styledText) throws Exception {

        // Any null argument returns null rather than a failed result.
        if (parameter == null || realText == null || styledText == null) {
            return null;
        }

        // The mode is read before any step runs, so later steps can tell which mode change the
        // command caused.
        ViMode beforeViMode = session.getViModeManager().getCurrentViMode();
        preExecute(parameter, realText, styledText);
        boolean result = doExecute(parameter, realText, styledText, beforeViMode);
        postExecute(parameter, realText, styledText, beforeViMode, result);
        // Built after postExecute, so the mode and caret reflect the finished command.
        return createViCommandResult(realText, styledText, result);
    }

    /**
     * 実行処理を司る
     * */
    protected boolean doExecute(ViCommandParameter parameter,
            IDocument realText, StyledText styledText, ViMode beforeViMode) throws Exception {

        boolean result = false;

        if (command == null) {
            return result;
        }

        // Undo grouping opens when this command or any chained one is undoable.
        if (command.canDoUndo()) {
            beginCompoundChange(realText);
        }

        command.setSession(session);

        result = command.execute(parameter, realText, styledText);
        if (result) {
            // The caret point is saved only after success; CURRENT and EOL differ only in the
            // end-of-line flag, and NONE saves nothing.
            if (EclipseViCommand.StoreLocationType.CURRENT.equals(command.getStoreLocation())) {
                storeLocation(styledText);
            } else if (EclipseViCommand.StoreLocationType.EOL.equals(command.getStoreLocation())) {
                storeLocation(true, styledText);
            }
        }

        // Normalモードに戻った場合にCompound Changeを終了する
        if (session.getViModeManager().getCurrentViMode().isNormalMode()
                && (command.canDoUndo() || beforeViMode.isInsertMode())) {
            // The group closes only once the mode is normal. An undoable command that leaves the
            // editor in insert mode keeps the group open; a later command run in insert mode that
            // returns to normal closes it, so the typed text and the command undo as one step.
            endCompoundChange(realText);
        }

        return result;
    }

    /**
     * 実行前処理<br>
     * 実行するコマンドを取得し、パラメータに開始位置などを設定する
     * */
    protected void preExecute(ViCommandParameter parameter,
            IDocument realText, StyledText styledText) {
        // The resolved command stays in a field until postExecute clears it, so calls must not
        // overlap. The start offset is a widget offset taken before the command moves the caret.
        command = getEclipseViCommand(parameter);
        parameter.setStartWidgetOffset(styledText.getCaretOffset());
        if (command != null) {
            parameter.setReverseSearch(command.isReverseSearch());
        }
    }

    /**
     * 実行後処理<br>
     * result(...)に応じて必要な処理があれば追加して、メソッドを実装する
     * */
    protected void postExecute(ViCommandParameter parameter, IDocument realText,
            StyledText styledText, ViMode beforeViMode, boolean result) {

        if (command != null) {
            if (result && command.canDoUndo()) {
                // Only a successful undoable command is recorded.
                session.setLastUndoableCommand(parameter);
            }
            // reset unlinks the chain that the manager set on the map-held command, so the next
            // lookup starts clean.
            command.reset();
            command = null;
        }

        // Normalモードになった場合、またはNormalモードからInsertモードに
        // 切り替わった場合にキーバッファをクリアする
        ViMode currentViMode = session.getViModeManager().getCurrentViMode();
        // Example: normal to insert clears the buffer, while insert to insert keeps it.
        if (currentViMode.isNormalMode() ||
                (beforeViMode.isNormalMode() && currentViMode.isInsertMode())) {
            session.clearKeyBuffer();
        }

        // 選択領域を画面上に表示/リフレッシュする
        styledText.showSelection();
    }

    /**
     * コマンド単位でCompound Changeにする<br>
     * */
    protected void beginCompoundChange(IDocument target) {
        // The registry gives null when no undo manager is connected to the document; then the run
        // goes on without grouping and only a warning is logged.
        IDocumentUndoManager undo = DocumentUndoManagerRegistry.getDocumentUndoManager(target);
        if (undo != null) {
            undo.beginCompoundChange();
        } else {
            LOG.warn("UndoManager of beginCompoundChange is null. " + target);
        }
    }

    protected void endCompoundChange(IDocument target) {
        IDocumentUndoManager undo = DocumentUndoManagerRegistry.getDocumentUndoManager(target);
        if (undo != null) {
            undo.endCompoundChange();
        } else {
            LOG.warn("UndoManager of endCompoundChange is null. " + target);
        }
    }

    private void storeLocation(StyledText styledText) {
        storeLocation(false, styledText);
    }

    private void storeLocation(boolean isEol, StyledText styledText) {
        int currentOffset = styledText.getCaretOffset();
        // Stored as the caret's pixel point in the widget, not as a text offset.
        Point currentPoint = styledText.getLocationAtOffset(currentOffset);
        CaretLocation location = new CaretLocation(currentPoint.x, currentPoint.y);
        location.setEol(isEol);
        session.setBaseLocation(location);
    }

    private EclipseViCommand getEclipseViCommand(ViCommandParameter parameter) {
        return commandManager.getEclipseViCommand(parameter.getCommandId(), parameter.getChainCommandIds());
    }

    private ViCommandResult createViCommandResult(IDocument realText, StyledText styledText, boolean result) {
        ViCommandResult cmdResult = new ViCommandResult();
        cmdResult.setRealContent(realText.get());
        cmdResult.setStyledContent(styledText.getText());
        cmdResult.setOffset(styledText.getCaretOffset());
        cmdResult.setViMode(session.getViModeManager().getCurrentViMode());
        cmdResult.setSuccess(result);
        return cmdResult;
    }

}
