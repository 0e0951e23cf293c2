/*
 * Contract for logic objects that the Eclipse vi command framework runs: on top of the base logic
 * interface, each can be given the editor session it works in before it runs.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandLogic;

public interface EclipseViCommandLogic extends ViCommandLogic {

    /**
     * Command Logic IDs
     * */
    public static final String LOGIC_ID_SWITCH_TO_NORMAL_MODE = "SwitchToNormalMode";
    /**
     * Keys into the command manager's logic map, passed by logic that delegates to other logic by
     * ID.
     */
    public static final String LOGIC_ID_INSERT_NEW_LINE_ABOVE = "InsertNewLineAboveTheLine";
    public static final String LOGIC_ID_INSERT_NEW_LINE_BELOW = "InsertNewLineBelowTheLine";
    public static final String LOGIC_ID_DELETING_LINES = "DeleteLines";
    public static final String LOGIC_ID_LINES_UPWARD = "LinesUpward";
    public static final String LOGIC_ID_LINES_DOWNWARD = "LinesDownward";
    public static final String LOGIC_ID_TO_THE_FIRST_NSCHAR_OF_THE_LINE = "ToTheFirstNSCharOfTheLine";
    public static final String LOGIC_ID_GO_TO_LINE = "GoToLine";

    /**
     * EditorSession
     * */
    public void setEditorSession(EclipseEditorSession session);


}
