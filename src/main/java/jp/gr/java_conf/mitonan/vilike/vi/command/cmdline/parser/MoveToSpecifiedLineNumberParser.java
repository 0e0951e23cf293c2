/*
 * Recognizes a finished line made of a colon and digits only, such as ":42", and returns the
 * move-to-line-number command. The digits are not extracted here; they stay in the command-line
 * string that the base parse records.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

public class MoveToSpecifiedLineNumberParser extends AbstractCommandLineParser {

    private static final String PATTERN_STR = "^:[0-9]+$";

    private Pattern pattern = Pattern.compile(PATTERN_STR);

    public MoveToSpecifiedLineNumberParser() {
        super(ParseType.REGEXP_MATCH);
    }

    public String getMatchStr() {
        return PATTERN_STR;
    }

    protected ViCommandParameter doParse(String cmdlineStr, boolean isInputCompleted) {
        // Partial input never matches, so nothing fires until the line is completed.
        if (!isInputCompleted || pattern == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(cmdlineStr);
        if (matcher.find()) {
            return ViCommandUtil.createViCommandParameter(ViConstants.COMMAND_ID_MOVE_TO_LINE_NUMBER);
        } else {
            return null;
        }
    }

}
