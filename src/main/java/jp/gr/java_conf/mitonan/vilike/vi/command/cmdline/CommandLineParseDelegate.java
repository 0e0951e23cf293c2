/*
 * Routes a command-line string to the first registered parser that recognizes it. setParserList
 * files each parser by parse type, either into an exact-string map keyed by its match string or
 * into an ordered pattern list, and also indexes it by id. parse tries the exact entry first, then
 * the pattern parsers in list order, and returns null if none matches.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser.CommandLineParser;

public class CommandLineParseDelegate {
    
    private Map<String, CommandLineParser> fullMatchParserMap = 
        new HashMap<String, CommandLineParser>();
    
    private List<CommandLineParser> regexpMatchParserList = 
        new ArrayList<CommandLineParser>();
    
    private Map<String, CommandLineParser> parserIdMap = 
        new HashMap<String, CommandLineParser>();
    
    public ViCommandParameter parse(String cmdlineStr, boolean isInputCompleted) {
        ViCommandParameter parameter = null;
        // The whole string must equal a match string, and a null result from that parser still
        // falls through to the pattern parsers.
        CommandLineParser fullMatchParser = fullMatchParserMap.get(cmdlineStr);
        if (fullMatchParser != null) {
            parameter = fullMatchParser.parse(cmdlineStr, isInputCompleted);
            if (parameter != null) {
                return parameter;
            }
        }
        for (CommandLineParser regexpParser : regexpMatchParserList) {
            parameter = regexpParser.parse(cmdlineStr, isInputCompleted);
            if (parameter != null) {
                break;
            }
        }
        return parameter;
    }

    /**
     * Adds to the existing tables without clearing them; null lists and null entries are skipped,
     * and a later parser with the same match string or id replaces the earlier one.
     */
    public void setParserList(List<CommandLineParser> parserList) {
        if (parserList == null) {
            return;
        }
        for (CommandLineParser parser : parserList) {
            if (parser == null) {
                continue;
            }
            if (CommandLineParser.ParseType.FULL_MATCH.equals(parser.getParseType())) {
                fullMatchParserMap.put(parser.getMatchStr(), parser);
            } else if (CommandLineParser.ParseType.REGEXP_MATCH.equals(parser.getParseType())) {
                regexpMatchParserList.add(parser);
            }
            // Parsers of any other type, such as NOT_MATCH, can be reached only by id.
            parserIdMap.put(parser.getParserId(), parser);
        }
    }

    public CommandLineParser getParserById(String parserId) {
        return parserIdMap.get(parserId);
    }

}
