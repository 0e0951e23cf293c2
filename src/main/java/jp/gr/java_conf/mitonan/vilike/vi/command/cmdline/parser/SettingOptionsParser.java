/*
 * Turns a finished option-setting line naming one option into a command parameter carrying an
 * OptionCondition. doParse matches the whole line and looks the option name up in ViOption. Only
 * for a known name does it create the parameter with that option's command id, and
 * createOptionCondition then turns the capture groups into flags on the condition. An unknown
 * name, a partial line or a non-matching line yields null, so the delegate can try other parsers.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.command.OptionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandUtil;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.ViOption;

/**
 * This parses ":set" lines. The pattern accepts "set" or its short form "se" ([t]? is the
 * optional ending), and a space plus an option name. A bare ":set" does not match.
 */
public class SettingOptionsParser extends AbstractCommandLineParser {

    /** コマンドライン文字列のパターン */
    private static final String PATTERN_STR = 
        "^:se[t]?( ((no)|(inv))?(\\w+)(((\\?)|(&)|(!)|(&vi)|(&vim))?|(((=)|(:)|(\\+=)|(\\^=)|(-=))(.+))))$";
    /** コマンドライン文字列のパターンマッチング用 group id １ */
    private static final int GROUP_NUMBER_IS_DIFFER_FROM_DEFAULT_VALUE = 1;
    /** コマンドライン文字列のパターンマッチング用 group id ３ */
    private static final int GROUP_NUMBER_IS_SWITCH_OFF = 3;
    /** コマンドライン文字列のパターンマッチング用 group id ４ */
    private static final int GROUP_NUMBER_IS_INVERT1 = 4;
    /** コマンドライン文字列のパターンマッチング用 group id ５ */
    private static final int GROUP_NUMBER_OPTION = 5;
    /** コマンドライン文字列のパターンマッチング用 group id ８ */
    private static final int GROUP_NUMBER_IS_OPTION_SHOW_VALUE = 8;
    /** コマンドライン文字列のパターンマッチング用 group id ９ */
    private static final int GROUP_NUMBER_IS_OPTION_RESET_DEFAULT_VALUE = 9;
    /** コマンドライン文字列のパターンマッチング用 group id １０ */
    private static final int GROUP_NUMBER_IS_OPTION_INVERT2 = 10;
    /** コマンドライン文字列のパターンマッチング用 group id １１ */
    private static final int GROUP_NUMBER_IS_OPTION_VI_DEFAULT_VALUE = 11;
    /** コマンドライン文字列のパターンマッチング用 group id １２ */
    private static final int GROUP_NUMBER_IS_OPTION_VIM_DEFAULT_VALUE = 12;
    /** コマンドライン文字列のパターンマッチング用 group id １５ */
    private static final int GROUP_NUMBER_IS_OPTION_SET1 = 15;
    /** コマンドライン文字列のパターンマッチング用 group id １６ */
    private static final int GROUP_NUMBER_IS_OPTION_SET2 = 16;
    /** コマンドライン文字列のパターンマッチング用 group id １７ */
    private static final int GROUP_NUMBER_IS_OPTION_ADD = 17;
    /** コマンドライン文字列のパターンマッチング用 group id １８ */
    private static final int GROUP_NUMBER_IS_OPTION_MULTIPLY = 18;
    /** コマンドライン文字列のパターンマッチング用 group id １９ */
    private static final int GROUP_NUMBER_IS_OPTION_SUB = 19;
    /** コマンドライン文字列のパターンマッチング用 group id ２０ */
    private static final int GROUP_NUMBER_OPTION_SET_VALUE = 20;

    /**
     * Compiled in the constructor from getMatchStr; it is null only if that returns null.
     */
    private Pattern pattern;

    protected ThreadLocal<OptionCondition> parseResult = new ThreadLocal<OptionCondition>();

    public SettingOptionsParser() {
        super(ParseType.REGEXP_MATCH);
        pattern = createPattern();
    }

    @Override
    protected ViCommandParameter doParse(String cmdlineStr, boolean isInputCompleted) {
        ViCommandParameter parameter = null;
        if (!isInputCompleted || pattern == null) {
            return parameter;
        }
        Matcher matcher = pattern.matcher(cmdlineStr);
        if (matcher.matches()) {
            // Group 5 is the option name with any "no" or "inv" prefix removed: for ":set
            // nonumber" group 3 is "no" and group 5 is "number". For ":set no" the prefix would
            // leave no name, so the matcher backtracks and group 5 becomes "no".
            String optionName = matcher.group(GROUP_NUMBER_OPTION);
            if (optionName != null) {
                ViOption viOption = null;
                try {
                    // valueOf needs an exact, case-sensitive constant name, so "NU" or "ts" is
                    // rejected and the parameter stays null.
                    viOption = ViOption.valueOf(optionName);
                } catch (IllegalArgumentException e) {
                    // 未知のオプション名は解析失敗とする
                }
                if (viOption != null) {
                    parameter = ViCommandUtil.createViCommandParameter(viOption.getCommandId());
                    parameter.setCmdlineCondition(createOptionCondition(cmdlineStr, matcher));
                }
            }
        }

        return parameter;
    }


    @Override
    public String getMatchStr() {
        return PATTERN_STR;
    }

    /**
     * :set オプション設定コマンドラインを解析して、結果を返す
     * @param cmdlineStr :set 設定コマンドの文字列
     * @param matcher コマンドラインのMatcher
     * @return :set オプション設定コマンドの解析結果
     */
    private OptionCondition createOptionCondition(String cmdlineStr, Matcher matcher) {
        // The input number is fixed at 1 and the raw line is kept on the condition.
        OptionCondition optionCondition = new OptionCondition(1, cmdlineStr);
        optionCondition.setCmdlineStr(cmdlineStr);
        optionCondition.setInputNumber(1);
        if (matcher.group(GROUP_NUMBER_IS_DIFFER_FROM_DEFAULT_VALUE) == null) {
            optionCondition.setDifferFromDefaultValue(true);
            return optionCondition;
        }
        String option = matcher.group(GROUP_NUMBER_OPTION);
        optionCondition.setOptionStr(option);
        // all and termcap turn on their show flags but still pass through every check below, so
        // they also get a switch state.
        if (ViOption.all.name().equals(option)) {
            optionCondition.setShowAll(true);
        } else if (ViOption.termcap.name().equals(option)) {
            optionCondition.setShowAllTerminal(true);
        }
        // Every parsed line gets exactly one of switch-off or switch-on. An "inv" prefix or a "!"
        // suffix adds invert on top of switch-on, as in ":set invnu".
        if (matcher.group(GROUP_NUMBER_IS_SWITCH_OFF) != null) {
            optionCondition.setSwitchOff(true);
        } else {
            optionCondition.setSwitchOn(true);
        }
        if (matcher.group(GROUP_NUMBER_IS_INVERT1) != null
                || matcher.group(GROUP_NUMBER_IS_OPTION_INVERT2) != null) {
            optionCondition.setInvert(true);
        }
        // Group 8 is the "?" suffix, as in ":set nu?".
        if (matcher.group(GROUP_NUMBER_IS_OPTION_SHOW_VALUE) != null) {
            optionCondition.setShowValue(true);
        }
        // Group 9 is a bare "&": ":set all&" sets all options except terminal ones, while ":set
        // nu&" resets that one option. The longer "&vi" and "&vim" suffixes reach groups 11 and 12
        // instead, because "$" forces the whole suffix to be consumed.
        if (matcher.group(GROUP_NUMBER_IS_OPTION_RESET_DEFAULT_VALUE) != null) {
            if (ViOption.all.name().equals(option)) {
                optionCondition.setSetAllExceptTerminal(true);
            } else {
                optionCondition.setResetToDefault(true);
            }            
        }
        if (matcher.group(GROUP_NUMBER_IS_OPTION_VI_DEFAULT_VALUE) != null) {
            optionCondition.setResetToViDefault(true);                    
        }
        if (matcher.group(GROUP_NUMBER_IS_OPTION_VIM_DEFAULT_VALUE) != null) {
            optionCondition.setResetToVimDefault(true);                    
        }
        // "=" and ":" both assign, while "+=", "^=" and "-=" set add, multiply and subtract. In
        // ":set nu+=2", for example, group 17 is "+=" and group 20 is "2".
        if (matcher.group(GROUP_NUMBER_IS_OPTION_SET1) != null
                || matcher.group(GROUP_NUMBER_IS_OPTION_SET2) != null ) {
            optionCondition.setSetStringOrNumber(true);
        }
        if (matcher.group(GROUP_NUMBER_IS_OPTION_ADD) != null) {
            optionCondition.setAddToNumber(true);
        }
        if (matcher.group(GROUP_NUMBER_IS_OPTION_MULTIPLY) != null) {
            optionCondition.setMultiplyToNumber(true);
        }
        if (matcher.group(GROUP_NUMBER_IS_OPTION_SUB) != null) {
            optionCondition.setSubtractToNumber(true);
        }
        // Group 20 takes part only in the operator branch, so the value string is null for every
        // other form.
        optionCondition.setValueStr(matcher.group(GROUP_NUMBER_OPTION_SET_VALUE));

        return optionCondition;
    }

}
