/*
 * Lists the option names accepted by a set line and the command id each maps to; number and nu
 * share one id, while all and termcap map to the no-execute id.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;

public enum ViOption {
    
    all(ViConstants.COMMAND_ID_NO_EXECUTE),
    termcap(ViConstants.COMMAND_ID_NO_EXECUTE),
    number(ViConstants.COMMAND_ID_OPTION_NUMBER),
    nu(ViConstants.COMMAND_ID_OPTION_NUMBER);
    
    private String commandId;
    
    private ViOption(String commandId) {
        this.commandId = commandId;
    }

    public String getCommandId() {
        return commandId;
    }
}
