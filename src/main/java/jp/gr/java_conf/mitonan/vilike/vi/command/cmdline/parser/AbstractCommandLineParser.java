/*
 * Base for command-line parsers that fixes the parse type at construction and wraps the subclass's
 * doParse. The final parse records the original command-line string on every non-null result.
 * createPattern compiles the subclass's match string for parsers that match by pattern.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

public abstract class AbstractCommandLineParser implements CommandLineParser {

    protected String parserId;

    protected ParseType parseType;

    public AbstractCommandLineParser(ParseType parseType) {
        this.parseType = parseType;
    }

    public final ViCommandParameter parse(String cmdlineStr, boolean isInputCompleted) {
        ViCommandParameter parameter = doParse(cmdlineStr, isInputCompleted);
        if (parameter != null) {
            parameter.setCmdlineStr(cmdlineStr);
        }
        return parameter;
    }

    public String getParserId() {
        return parserId;
    }

    public void setParserId(String parserId) {
        this.parserId = parserId;
    }

    public abstract String getMatchStr();

    public ParseType getParseType() {
        return parseType;
    }

    /**
     * コマンドラインを解析し、コマンドラインが表すコマンドの情報を返す
     * @param cmdlineStr 解析対象のコマンドライン文字列
     * @param isInputCompleted 入力が完了した場合、true
     * @return コマンドラインが表すコマンドの情報。解析に失敗した場合、null
     */
    protected abstract ViCommandParameter doParse(String cmdlineStr, boolean isInputCompleted);

    /**
     * Returns null when the match string is null, which subclasses check before matching; an
     * invalid expression makes Pattern.compile throw.
     */
    protected Pattern createPattern() {
        String matchStr = getMatchStr();
        if (matchStr == null) {
            return null;
        } else {
            return Pattern.compile(matchStr);
        }
    }

}
