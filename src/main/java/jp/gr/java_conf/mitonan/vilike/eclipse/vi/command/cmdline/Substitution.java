/*
 * Runs a regex substitution over a document region. The parsed condition comes from the shared
 * substitution parser, which supplies the region, its text, the expression and the replacement. On
 * a change, the region is replaced in the document and the caret goes to the last occurrence of
 * the replacement string. The parser's condition is then cleared.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline.parser.EclipseSubstitutionParser;
import jp.gr.java_conf.mitonan.vilike.vi.command.SubstitutionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * :s
 * @see EclipseSubstitutionParser
 * 
 */
public class Substitution extends AbstractEclipseViCommandLogic {

  @Override
  protected boolean doExecute(ViCommandParameter parameter,
      IDocument realText, StyledText styledText) throws Exception {

    boolean result = false;
    // The parser is fetched by id from the plugin's command-line parse delegate and cast. A null
    // result ends the command with false.
    EclipseSubstitutionParser parser = (EclipseSubstitutionParser) ViLikePlugin.
      getDefault().getCommandLineParseDelegate().getParserById(EclipseSubstitutionParser.PARSER_ID);

    if (parser == null) {
      return result;
    }
    SubstitutionCondition condition = parser.getParseResult(realText, styledText, session);
    // The expression, region text and replacement must all be present, or the command fails and
    // the parser's condition is not removed.
    if (condition == null || condition.getExpression() == null 
        || condition.getText() == null || condition.getReplace() == null) {
      return result;
    }

    ViRegion region = condition.getRegion();
    String orgText = condition.getText();
    // MULTILINE lets ^ and $ match at each line boundary inside the region text, not only at its
    // two ends.
    Pattern pattern = Pattern.compile(condition.getExpression(), Pattern.MULTILINE);
    Matcher matcher = pattern.matcher(orgText);
    // replaceAll reads $n and backslashes in the replacement as group references and escapes.
    String replaced = matcher.replaceAll(condition.getReplace());

    // When no match changes the text, the document is left untouched and the result stays false,
    // though the condition is still removed below.
    if (!orgText.equals(replaced)) {
      // replace original text
      realText.replace(region.getOffset(), region.getLength(), replaced);

      // search last replaced offset to jump
      String currentText = realText.get();
      // Looks back from the end of the replaced region. E.g. replaced "a-X-b" at offset
      // 10 gives fromIndex 15, so "X" is found at 12.
      int lastReplaceOffset = currentText.lastIndexOf(condition.getReplace(), 
          region.getOffset() + replaced.length());
      // lastIndexOf works on the document model, so the offset is converted to a widget offset
      // before the caret is set.
      int afterHintOffset = OffsetCalcUtil.modelOffset2WidgetOffset(
          session.getEditor(), realText, lastReplaceOffset);
      styledText.setCaretOffset(afterHintOffset);
      result = true;
    }
    // Clearing the parsed condition only happens on this path. The early returns above leave it in
    // the parser.
    parser.removeCondition();

    return result;
  }

}
