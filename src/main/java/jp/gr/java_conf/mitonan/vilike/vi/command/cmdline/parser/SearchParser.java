/*
 * Recognizes search lines that begin with "/" or "?", both while they are typed and when they are
 * finished. Unfinished input maps to the nearest-search command and finished input to the search
 * command, so the same text yields a different command id depending on isInputCompleted.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

public class SearchParser extends AbstractCommandLineParser {

    /**
     * The body may be empty, so "/" alone already matches.
     */
    private static final String PATTERN_STR = "^(/|\\?).*";

    private Pattern pattern = createPattern();

    public SearchParser() {
        super(ParseType.REGEXP_MATCH);
    }

    public String getMatchStr() {
        return PATTERN_STR;
    }

    protected ViCommandParameter doParse(String cmdlineStr, boolean isInputCompleted) {
        ViCommandParameter parameter = null;
        if (pattern == null) {
            return parameter;
        }
        if (pattern.matcher(cmdlineStr).matches()) {
            String commandId = null;
            if (isInputCompleted) {
                commandId = ViConstants.COMMAND_ID_SEARCH;
            } else {
                commandId = ViConstants.COMMAND_ID_SEARCH_NEAREST;
            }
            parameter = ViCommandUtil.createViCommandParameter(commandId);
            parameter.setCmdlineStr(cmdlineStr);
        }

        return parameter;
    }

}
