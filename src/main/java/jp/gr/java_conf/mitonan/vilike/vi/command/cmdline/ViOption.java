package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline;

/**
 * The constant names are the option names typed after :set. ViOption.valueOf uses them, so
 * renaming a constant changes the accepted syntax.
 */
public enum ViOption {
    
    /**
     * all and termcap share a command id, as do number and its short form nu.
     */
    all("jp.gr.java_conf.mitonan.vilike.command.no_execute"),
    termcap("jp.gr.java_conf.mitonan.vilike.command.no_execute"),
    number("jp.gr.java_conf.mitonan.vilike.command.option_number"),
    nu("jp.gr.java_conf.mitonan.vilike.command.option_number");
    
    private String commandId;
    
    private ViOption(String commandId) {
        this.commandId = commandId;
    }

    public String getCommandId() {
        return commandId;
    }
}
