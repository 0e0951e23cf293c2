package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

/**
 * This accepts ":w", ":wq" and ":wq!" only once input is complete. The "q" adds quitting and a
 * trailing "!" selects the forcing command.
 */
public class WriteParser extends AbstractCommandLineParser {

    /**
     * Group 1 is "q" with an optional "!", and group 2 is the "!". For ":wq!" these are "q!" and
     * "!".
     */
    private static final String PATTERN_STR = "^:w(q(!)?)?$";

    private Pattern pattern = createPattern();

    public WriteParser() {
        super(ParseType.REGEXP_MATCH);
    }

    public String getMatchStr() {
        return PATTERN_STR;
    }

    protected ViCommandParameter doParse(String cmdlineStr, boolean isInputCompleted) {
        ViCommandParameter parameter = null;
        // Nothing is parsed before Enter, so ":w" is not a command while still being typed. A null
        // pattern yields no command either.
        if (!isInputCompleted || pattern == null) {
            return parameter;
        }
        Matcher matcher = pattern.matcher(cmdlineStr);
        // matches() covers the whole line, so ":w!" and ":wqq" give null.
        if (matcher.matches()) {
            // Group 1 is the optional "q" with its "!", group 2 the "!".
            if (matcher.group(1) == null) {
                parameter = ViCommandUtil.createViCommandParameter(ViConstants.COMMAND_ID_WRITE_FILE);
            } else if (matcher.group(2) == null) {
                parameter = ViCommandUtil.createViCommandParameter(ViConstants.COMMAND_ID_WRITE_AND_QUIT);
            } else {
                parameter = ViCommandUtil.createViCommandParameter(ViConstants.COMMAND_ID_WRITE_FORCE_AND_QUIT);
            }
        }
        return parameter;
    }

}
