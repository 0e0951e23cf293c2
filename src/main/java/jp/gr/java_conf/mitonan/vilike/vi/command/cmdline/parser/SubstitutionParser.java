/*
 * Recognizes a finished ":[range]s[ubstitute]" line and splits it into range text, separator,
 * expression, replacement and flag. It stores that SubstitutionCondition per thread while
 * returning the substitution command. The range is decoded afterwards in a required order:
 * parseRangePart, on the same thread as the parse, matches the stored range text and keeps the
 * Matcher in the rangeMatcher field, and only then may the protected queries read its groups. Each
 * query has an AfterComma twin that reads the matching group of the second address, and
 * removeCondition clears the current thread's condition.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.SubstitutionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;

public class SubstitutionParser extends AbstractCommandLineParser {

    public static final String PARSER_ID = "Substitution";

    /** コマンドライン文字列中の範囲指定部分のパターン */
    public static final String PATTERN_RANGE_STR =
            "((%)|((\\.)|(\\$)|(\\*)|('(.+?))|(\\\\([/?]))|(\\\\[&])|([0-9]+)|(([0-9]+;)?([/?])(.*?)\\15?))(([+-])+([0-9]+))?(,((\\.)|(\\$)|(\\*)|('(.+?))|(\\\\([/?]))|(\\\\[&])|([0-9]+)|(([0-9]+;)?([/?])(.*?)\\33?))(([+-])+([0-9]+))?)?)?";
    //^:(.*)s(ubstitute)?(\W)(.+)\3(.*)\3([gi])?$
    public static final String PATTERN_SUBSTITUTION_STR = "^:(.*)s(ubstitute)?(\\W)(.+)\\3(.*)\\3([gi])?$";

    /**
     * Group numbers into PATTERN_RANGE_STR: 1 is the whole range, 2 a "%", 4 to 16 the
     * alternatives of the first address, 17 to 19 its signed offset, and 20 the comma part holding
     * the second address.
     */
    private static final int GROUP_NUMBER_HAS_RANGE = 1;
    private static final int GROUP_NUMBER_IS_PERCENT_MATCH = 2;
    private static final int GROUP_NUMBER_IS_DOT_MATCH = 4;
    private static final int GROUP_NUMBER_IS_DOLLAR_MATCH = 5;
    private static final int GROUP_NUMBER_IS_STAR_MATCH = 6;
    private static final int GROUP_NUMBER_IS_MARK_MATCH = 7;
    private static final int GROUP_NUMBER_MARK = 8;
    private static final int GROUP_NUMBER_IS_PRE_PATTERN_MATCH = 9;
    private static final int GROUP_NUMBER_PRE_PATTERN_DELIMITER = 10;
    private static final int GROUP_NUMBER_IS_PRE_SUB_PATTERN_MATCH = 11;
    private static final int GROUP_NUMBER_LINE_NUMBER = 12;
    private static final int GROUP_NUMBER_IS_PATTERN_MATCH = 13;
    private static final int GROUP_NUMBER_PATTERN_COUNT_NUMBER = 14;
    private static final int GROUP_NUMBER_PATTERN_DELIMITER = 15;
    private static final int GROUP_NUMBER_PATTERN_STR = 16;

    private static final int GROUP_NUMBER_HAS_OPTIONAL_MATCH = 17;
    private static final int GROUP_NUMBER_OPTIONAL_SIGN = 18;
    private static final int GROUP_NUMBER_OPTIONAL_NUMBER = 19;

    private static final int GROUP_NUMBER_IS_COMMA_MATCH = 20;

    /**
     * The second address repeats groups 3 to 19 of the first as groups 21 to 37, so adding 18 maps
     * each first-address group to its twin; the dot, group 4, becomes group 22.
     */
    private static final int ADD_NUMBER_OF_AFTER_COMMA = 18;

    /**
     * One condition per thread, so a parse on one thread cannot replace another thread's pending
     * condition.
     */
    protected ThreadLocal<SubstitutionCondition> parseResult = new ThreadLocal<SubstitutionCondition>();
    /**
     * Built from getMatchStr, so it matches whole substitution lines.
     */
    protected Pattern pattern = createPattern();
    /**
     * Compiled directly rather than through createPattern, because getMatchStr returns the
     * substitution pattern.
     */
    protected Pattern rangePattern = Pattern.compile(PATTERN_RANGE_STR);
    /**
     * Holds the last range match; every group query below reads it, so it is null until
     * parseRangePart runs.
     */
    protected Matcher rangeMatcher;

    public SubstitutionParser() {
        super(ParseType.REGEXP_MATCH);
    }

    @Override
    protected ViCommandParameter doParse(String cmdlineStr, boolean isInputCompleted) {
        ViCommandParameter parameter = null;
        if (!isInputCompleted) {
            return parameter;
        }
        // For ":%s/foo/bar/g" the groups are "%", "/", "foo", "bar" and "g". The separator must
        // appear three times. Because the expression group is greedy, ":s/a/b/c/" splits at the
        // last two separators into "a/b" and "c", and ":s/a/b" with no closing separator does not
        // match.
        Matcher matcher = pattern.matcher(cmdlineStr);
        if (matcher.matches()) {
            parameter = ViCommandUtil.createViCommandParameter(ViConstants.COMMAND_ID_SUBSTITUTION);
            parameter.setCmdlineStr(cmdlineStr);
            SubstitutionCondition condition = new SubstitutionCondition(cmdlineStr);
            condition.setCmdlineStr(cmdlineStr);
            // Group 1 is never null because (.*) always takes part; with no range it is the empty
            // string.
            condition.setRangeStr(matcher.group(GROUP_NUMBER_HAS_RANGE));
            condition.setSeparator(matcher.group(3));
            condition.setExpression(matcher.group(4));
            condition.setReplace(matcher.group(5));
            condition.setOption(matcher.group(6));
            parseResult.set(condition);
        }

        return parameter;
    }

    @Override
    public String getMatchStr() {
        return PATTERN_SUBSTITUTION_STR;
    }

    /**
     * Clears only the current thread's condition.
     */
    public void removeCondition() {
        parseResult.remove();
    }

    public SubstitutionCondition getParseResult() {
        return parseResult.get();
    }

    /**
     * コマンドラインの範囲指定部分を解析し、解析結果をメンバ変数に保持する。
     * @return コマンドライン解析結果
     */
    protected boolean parseRangePart() {
        // Needs a condition stored by doParse on this thread; otherwise getParseResult is null and
        // this line throws.
        SubstitutionCondition condition = getParseResult();
        String rangeStr = condition.getRangeStr();
        rangeMatcher = rangePattern.matcher(rangeStr);

        // An empty range matches because the whole pattern is optional, and every group is then
        // null. ".,$+2" gives group 4 ".", group 20 ",$+2", group 23 "$", group 36 "+" and group
        // 37 "2".
        return rangeMatcher.matches();
    }

    protected boolean hasRangeStr() {
        return isNotNullGroupStr(GROUP_NUMBER_HAS_RANGE);
    }

    protected boolean isPercentMatch() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_PERCENT_MATCH);
    }

    protected boolean isDotMatch() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_DOT_MATCH);
    }

    protected boolean isDotMatchAfterComma() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_DOT_MATCH + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected boolean isDollarMatch() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_DOLLAR_MATCH);
    }

    protected boolean isDollarMatchAfterComma() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_DOLLAR_MATCH + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected boolean isStarMatch() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_STAR_MATCH);
    }

    protected boolean isStarMatchAfterComma() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_STAR_MATCH + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected boolean isMarkMatch() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_MARK_MATCH);
    }

    protected boolean isMarkMatchAfterComma() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_MARK_MATCH + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected String getMarkStr() {
        return getGroupStr(GROUP_NUMBER_MARK);
    }

    protected String getMarkStrAfterComma() {
        return getGroupStr(GROUP_NUMBER_MARK + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected boolean isPreviousPatternMatch() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_PRE_PATTERN_MATCH);
    }

    protected boolean isPreviousPatternMatchAfterComma() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_PRE_PATTERN_MATCH + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected String getPreviousPatternDelimiter() {
        return getGroupStr(GROUP_NUMBER_PRE_PATTERN_DELIMITER);
    }

    protected String getPreviousPatternDelimiterAfterComma() {
        return getGroupStr(GROUP_NUMBER_PRE_PATTERN_DELIMITER + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected boolean isPreviousSubstitutionPatternMatch() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_PRE_SUB_PATTERN_MATCH);
    }

    protected boolean isPreviousSubstitutionPatternMatchAfterComma() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_PRE_SUB_PATTERN_MATCH + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected boolean isLineMatch() {
        return isNotNullGroupStr(GROUP_NUMBER_LINE_NUMBER);
    }

    protected boolean isLineMatchAfterComma() {
        return isNotNullGroupStr(GROUP_NUMBER_LINE_NUMBER + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected String getLineNumberStr() {
        return getGroupStr(GROUP_NUMBER_LINE_NUMBER);
    }

    protected String getLineNumberStrAfterComma() {
        return getGroupStr(GROUP_NUMBER_LINE_NUMBER + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected boolean isPatternMatch() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_PATTERN_MATCH);
    }

    protected boolean isPatternMatchAfterComma() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_PATTERN_MATCH + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected boolean hasPatternCount() {
        return isNotNullGroupStr(GROUP_NUMBER_PATTERN_COUNT_NUMBER);
    }

    protected boolean hasPatternCountAfterComma() {
        return isNotNullGroupStr(GROUP_NUMBER_PATTERN_COUNT_NUMBER + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected int getPatternCount() {
        return getPatternCount(GROUP_NUMBER_PATTERN_COUNT_NUMBER);
    }

    protected int getPatternCountAfterComma() {
        return getPatternCount(GROUP_NUMBER_PATTERN_COUNT_NUMBER + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected String getPatternDelimiter() {
        return getGroupStr(GROUP_NUMBER_PATTERN_DELIMITER);
    }

    protected String getPatternDelimiterAfterComma() {
        return getGroupStr(GROUP_NUMBER_PATTERN_DELIMITER + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected String getPatternStr() {
        return getGroupStr(GROUP_NUMBER_PATTERN_STR);
    }

    protected String getPatternStrAfterComma() {
        return getGroupStr(GROUP_NUMBER_PATTERN_STR + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected boolean hasOptionalNumber() {
        return isNotNullGroupStr(GROUP_NUMBER_HAS_OPTIONAL_MATCH);
    }

    protected boolean hasOptionalNumberAfterComma() {
        return isNotNullGroupStr(GROUP_NUMBER_HAS_OPTIONAL_MATCH + ADD_NUMBER_OF_AFTER_COMMA);
    }

    protected int getOptionalNumber() {
        return getOptionalNumber(GROUP_NUMBER_OPTIONAL_SIGN, GROUP_NUMBER_OPTIONAL_NUMBER);
    }

    protected int getOptionalNumberAfterComma() {
        return getOptionalNumber(GROUP_NUMBER_OPTIONAL_SIGN + ADD_NUMBER_OF_AFTER_COMMA,
                GROUP_NUMBER_OPTIONAL_NUMBER + ADD_NUMBER_OF_AFTER_COMMA);
    }

    /**
     * True when a second address follows a comma, as in "1,5".
     */
    protected boolean isCommaMatch() {
        return isNotNullGroupStr(GROUP_NUMBER_IS_COMMA_MATCH);
    }

    /**
     * Throws if parseRangePart has not yet run, since rangeMatcher is still null.
     */
    private boolean isNotNullGroupStr(int groupNumber) {
        if (rangeMatcher.group(groupNumber) != null) {
            return true;
        }
        return false;
    }

    private String getGroupStr(int groupNumber) {
        return rangeMatcher.group(groupNumber);
    }

    /**
     * The "-" sign is kept and "+" is dropped. For example, sign "-" and number "3" give -3.
     */
    private int getOptionalNumber(int signGroupNumber, int numGroupNumber) {
        // Call this only when the matching hasOptionalNumber is true: a matched offset group
        // always carries digits, while an empty builder would make Integer.valueOf throw. The sign
        // group repeats, so it holds only the last sign: "+-3" gives -3 and "-+3" gives 3.
        StringBuilder optionalNumber = new StringBuilder();
        String sign = getGroupStr(signGroupNumber);
        String number = getGroupStr(numGroupNumber);
        if (sign != null && "-".equals(sign)) {
            optionalNumber.append(sign);
        }
        if (number != null) {
            optionalNumber.append(number);
        }

        // Digits beyond the int range make Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(optionalNumber.toString());
    }

    /**
     * Group 14 holds a count with its trailing semicolon, as in "3;/foo/" where it is "3;".
     * Dropping the last character gives 3, and without a count the result is 1.
     */
    private int getPatternCount(int groupNumber) {
        String patternCountStr = getGroupStr(groupNumber);
        if (patternCountStr != null && patternCountStr.lastIndexOf(';') >= 0) {
            return Integer.valueOf(patternCountStr.substring(0, patternCountStr.length() - 1));
        } else {
            return 1;
        }
    }
}
