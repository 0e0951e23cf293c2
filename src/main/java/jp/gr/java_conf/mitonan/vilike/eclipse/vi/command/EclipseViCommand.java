/*
 * Holds one vi command's settings and an ordered list of logic objects, and runs them against an
 * editor. execute gives each logic the current session and runs them in order, stopping at the
 * first failure; if all succeed, an optional chained command runs the same way, so a chain is a
 * singly linked list walked recursively. canDoUndo also recurses down the chain. reset drops the
 * session from every logic and unlinks and resets the chain, and the executor calls it after each
 * run.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * viコマンドを表すクラス。<br>
 * <br>
 * 処理<br>
 * viコマンド名から該当するコマンド情報を保持し、その情報をもとに<br>
 * Eclipse上でビヘイビアを実現する処理を行う。<br>
 * <br>
 * 連鎖処理<br>
 * コマンドは複数つなげられ、連鎖処理となることができる。<br>
 * */
public class EclipseViCommand {

    public enum CommandType {
        NONE, MOTION, OPERATOR, OTHER, ORIGINAL;

        /**
         * Case-insensitive: "motion" gives MOTION, while null or an unknown name such as "jump"
         * gives NONE instead of throwing.
         */
        public static CommandType toCommandType(String str) {
            CommandType commandType = NONE;
            if (str == null) {
                return commandType;
            }
            try {
                commandType = CommandType.valueOf(str.toUpperCase());
            } catch (IllegalArgumentException e){
                // 該当しない場合はNONEのまま
            }
            return commandType;
        }
    };

    public enum StoreLocationType {
        NONE, CURRENT, EOL;

        /**
         * Same rule as toCommandType: "eol" gives EOL, and null or unknown text gives NONE.
         */
        public static StoreLocationType toStoreLocationType(String str) {
            StoreLocationType storeLocationType = NONE;
            if (str == null) {
                return storeLocationType;
            }
            try {
                storeLocationType = StoreLocationType.valueOf(str.toUpperCase());
            } catch (IllegalArgumentException e){
                // 該当しない場合はNONEのまま
            }
            return storeLocationType;
        }
    };
    /**
     * コマンドID
     * */
    private String          commandId;

    /**
     * コマンドタイプ
     * */
    private CommandType     commandType;

    /**
     * カーソル位置を保存する方法をあらわす
     * */
    private StoreLocationType storeLocation;

    /**
     * Undo可能なコマンドであることを示す
     * */
    private boolean         canDoUndo;

    /**
     * 後方方向に検索を行うコマンドであることを示す
     * */
    private boolean         isReverseSearch;

    /**
     * Logic objects run in insertion order; the list is set in the constructor and has no setter,
     * so it is never null.
     */
    private List<EclipseViCommandLogic> logicList;

    /**
     * 連鎖処理対象のViCommand<br>
     * nullは連鎖がない状態をあらわす<br>
     * */
    private EclipseViCommand           chainCommand;

    /**
     * EclipseEditorSession
     * */
    private EclipseEditorSession session;

    /*************************************************************************/
    /************************* Constructors **********************************/
    public EclipseViCommand(String commandId) {

        this.commandId      = commandId;
        commandType         = CommandType.NONE;
        storeLocation       = StoreLocationType.NONE;
        canDoUndo           = false;
        isReverseSearch     = false;

        // Command Logic is saved in each command object.
        this.logicList = new ArrayList<EclipseViCommandLogic>();
    }

    /*************************************************************************/
    /************************ Internal Methods *******************************/

    /**
     * 実行処理<br>
     * 手順<br>
     * 1.コマンドロジックを順に実行する(失敗した時点で中断)<br>
     * 2.すべて成功した場合、連鎖先を実行する<br>
     * */
    boolean execute(ViCommandParameter parameter, IDocument realText,
            StyledText styledText) throws Exception {

        boolean result = true;

        // An empty list returns true at once, so a chained command is not run in that case.
        if (logicList == null || logicList.isEmpty()) {
            return result;
        }

        for (EclipseViCommandLogic commandLogic : logicList) {
              commandLogic.setEditorSession(session);
              // The session is set just before each call because reset clears it after every run.
              // Once a logic returns false, result stays false and the loop breaks, so later logic
              // is skipped.
              result &= commandLogic.execute(parameter, realText, styledText);
              if (!result) {
                  break;
              }
        }

        if (!result) {
            return result;
        }

        // The chain runs only after every logic here succeeded, and gets this command's session
        // first; the result is true only if both parts succeed.
        if (chainCommand != null) {
            chainCommand.setSession(session);
            result &= chainCommand.execute(parameter, realText, styledText);
        }

        return result;
    }

    /**
     * 各種オブジェクトの参照をクリアする
     * */
    void reset() {

        // Clears sessions from its own logic objects, then recursively from the chain, and unlinks
        // the chain so the next lookup starts without one.
        for (EclipseViCommandLogic commandLogic : logicList) {
            commandLogic.setEditorSession(null);
        }
        if (chainCommand != null) {
            chainCommand.reset();
            chainCommand = null;
        }
        session = null;
    }

    /*************************************************************************/
    /************************* Getter/Setter *********************************/
    CommandType getCommandType() {
        return commandType;
    }

    public void setCommandType(CommandType commandType) {
        this.commandType = commandType;
    }

    public StoreLocationType getStoreLocation() {
        return storeLocation;
    }

    public void setStoreLocation(StoreLocationType storeLocation) {
        this.storeLocation = storeLocation;
    }

    boolean canDoUndo() {
        if (chainCommand == null) {
            return canDoUndo;
        } else {
            // True if this command or any command down the chain is undoable; for example, own
            // flag false with an undoable chained command gives true.
            return (canDoUndo | chainCommand.canDoUndo());
        }
    }

    public void setCanDoUndo(boolean canDoUndo) {
        this.canDoUndo = canDoUndo;
    }

    boolean isReverseSearch() {
        return isReverseSearch;
    }

    public void setReverseSearch(boolean isReverseSearch) {
        this.isReverseSearch = isReverseSearch;
    }

    String getCommandId() {
        return commandId;
    }

    EclipseEditorSession getSession() {
        return session;
    }

    void setSession(EclipseEditorSession session) {
        this.session = session;
    }

    /**
     * Returns the argument rather than this, so calls on the result link commands one after
     * another: a.setChainCommand(b).setChainCommand(c) gives a, then b, then c.
     */
    EclipseViCommand setChainCommand(EclipseViCommand chainCommand) {
        this.chainCommand = chainCommand;
        return chainCommand;
    }

    /*************************************************************************/
    /************************* Public Methods ********************************/
    /**
     * コマンドロジックを追加する
     * */
    public void addCommandLogic(EclipseViCommandLogic logic) {
        logicList.add(logic);
    }
}
