/*
 * Recognizes finished ":q", ":quit", ":q!" and ":quit!" lines. It returns quit-without-writing
 * when the bang is present and plain quit otherwise.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

public class QuitParser extends AbstractCommandLineParser {
    
    /**
     * Group 1 is the optional "uit" and group 2 the optional bang; ":qu" or ":q !" fail because
     * the whole line must match.
     */
    private static final String PATTERN_STR = "^:q(uit)?(!)?$";

    private Pattern pattern = createPattern();

    public QuitParser() {
        super(ParseType.REGEXP_MATCH);
    }

    public String getMatchStr() {
        return PATTERN_STR;
    }

    protected ViCommandParameter doParse(String cmdlineStr, boolean isInputCompleted) {
        ViCommandParameter parameter = null;
        // Input still being typed yields null.
        if (!isInputCompleted || pattern == null) {
            return parameter;
        }
        Matcher matcher = pattern.matcher(cmdlineStr);
        if (matcher.matches()) {
            // Group 2 is null when there is no bang, and equals then gives false.
            if (ViConstants.EXCLAMATION.equals(matcher.group(2))) {
                parameter = ViCommandUtil.createViCommandParameter(
                        ViConstants.COMMAND_ID_QUIT_WITHOUT_WRITING);                
            } else {
                parameter = ViCommandUtil.createViCommandParameter(
                        ViConstants.COMMAND_ID_QUIT);
            }
        }
        return parameter;
    }


}
