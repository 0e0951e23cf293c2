/*
 * Registry that maps command IDs to command objects and logic IDs to logic objects, filled through
 * the two put methods and read by the executor and by delegating logic.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import java.util.HashMap;
import java.util.Map;

public class EclipseViCommandManager {

    /**
     * ロジックIDとCommand Logic Instanceのマップ
     * */
    private Map<String, EclipseViCommandLogic> logicClassMap;

    /**
     * コマンドIDとViCommandのマップ
     * */
    private Map<String, EclipseViCommand> commandMap;

    public EclipseViCommandManager() {
        this.logicClassMap = new HashMap<String, EclipseViCommandLogic>();
        this.commandMap = new HashMap<String, EclipseViCommand>();
    }

    /**
     * EclipseViCommand<br>
     * 連鎖している場合はchainCommandIdsに、連鎖順にchainCommandIdをセットする
     * */
    public EclipseViCommand getEclipseViCommand(String commandId, String... chainCommandIds) {
        // An unknown command ID returns null, and the chain IDs are then not looked at.
        EclipseViCommand command = commandMap.get(commandId);
        if (command == null) {
            return command;
        }
        if (chainCommandIds != null && chainCommandIds.length > 0) {
            EclipseViCommand addedCommand = command;
            for (String chainCommandId : chainCommandIds) {
                EclipseViCommand chainCommand = commandMap.get(chainCommandId);
                if (chainCommand != null) {
                    // setChainCommand returns its argument, so each found ID links after the
                    // previous one: "d" with chain IDs "w", "x" gives d to w to x. Unknown chain
                    // IDs are skipped, and links are set on the instances held in the map.
                    addedCommand = addedCommand.setChainCommand(chainCommand);
                }
            }
        }
        return command;
    }

    public EclipseViCommandLogic getEclipseViCommandLogic(String logicId) {
        EclipseViCommandLogic logic = logicClassMap.get(logicId);
        if (logic == null) {
            // A fresh NoExecute is returned for an unknown logic ID, so callers never get null.
            logic = new NoExecute();
        }
        return logic;
    }

    /**
     * 指定したコマンドIDが移動コマンドかどうかを返す
     * */
    public boolean isMotionCommand(String commandId) {
        EclipseViCommand command = getEclipseViCommand(commandId);
        if (command == null) {
            return false;
        }
        return EclipseViCommand.CommandType.MOTION.equals(command.getCommandType());
    }

    public void putLogicMap(Map<String, EclipseViCommandLogic> logicMap) {
        // putAll merges; a key already present is replaced by the new entry.
        this.logicClassMap.putAll(logicMap);
    }

    public void putCommandMap(Map<String, EclipseViCommand> commandMap) {
        this.commandMap.putAll(commandMap);
    }

}
