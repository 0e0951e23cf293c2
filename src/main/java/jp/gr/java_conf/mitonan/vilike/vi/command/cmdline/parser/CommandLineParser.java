/*
 * Contract the delegate relies on: parse returns null for a line it does not recognize, the parse
 * type chooses exact-string or pattern lookup, and the match string is that key or expression.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser;

import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

public interface CommandLineParser {

    /** 解析タイプ */
    public enum ParseType {
        /** 完全一致 */
        FULL_MATCH,
        /** 正規表現マッチング */
        REGEXP_MATCH,
        /** マッチングなし */
        NOT_MATCH,
    }

    ViCommandParameter parse(String cmdlineStr, boolean isInputCompleted);

    ParseType getParseType();

    String getParserId();
    
    void setParserId(String parserId);

    String getMatchStr();

}
