/*
 * Searches the whole document with the session's search condition and highlights every match. It
 * clears the highlights from the previous run first, then finds the nearest match and collects all
 * matches. It converts model offsets to widget offsets and moves the caret to the nearest match.
 * The widget regions are stored in the condition, so the next run can clear them, and the match
 * offset is stored as the next start point.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.ViStyleRangeUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;
import jp.gr.java_conf.mitonan.vilike.vi.logic.SearchLogic;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * Search all and Highlight All
 * 
 */
public class SearchAll extends AbstractEclipseViCommandLogic {

  /**
   * Each command instance holds its own search logic and reuses it for every run.
   */
  private SearchLogic logic = new SearchLogic();

  @Override
  protected boolean doExecute(ViCommandParameter parameter,
      IDocument realText, StyledText styledText)
  {
    SearchCondition condition = session.getSearchCondition();
    if (condition == null) {
      return false;
    }
    String cmdlineStr = parameter.getCmdlineStr();
    // A null command line keeps the pattern already in the condition, so a repeated search reuses
    // the previous expression.
    if (cmdlineStr != null) {
      condition.setCmdlineStr(cmdlineStr);
    }
    // N searches in the direction opposite to the last search.
    condition.setReverseSearch(parameter.isReverseSearch());
    // reset last searchAll
    ViStyleRangeUtil.resetStyleRange(styledText, condition.getLastAllSearchResults());
    String content = realText.get();

    // The single search finds the match nearest the start offset. When it fails, old highlights
    // have already been cleared and nothing new is drawn.
    ViRegion matching = logic.search(content, condition);
    if (matching == null) {
      // no match
      return false;
    }

    // then search All
    int matchIdx = 0;
    // Positions are compared in model offsets, while highlighting needs widget offsets. So each
    // region is converted, and the match equal to the nearest one is remembered. If none is equal,
    // matchIdx stays 0 and the caret goes to the first match.
    ViRegion[] modelRegions = logic.searchAll(content, condition);
    // change to widget region
    ViRegion[] widgetRegions = new ViRegion[modelRegions.length];
    for(int i = 0; i < widgetRegions.length; i++) {
      widgetRegions[i] = OffsetCalcUtil.modelRegion2WidgetRegion(session.getEditor(), realText, modelRegions[i]);
      if (matching.getOffset() == modelRegions[i].getOffset()) {
        matchIdx = i;
      }
    }
    // Highlight and set style range
    ViStyleRangeUtil.setSearchAllStyleRange(styledText, widgetRegions);
    condition.setLastAllSearchResults(widgetRegions);

    // jump to nearest match
    styledText.setCaretOffset(widgetRegions[matchIdx].getOffset());
    // The nearest match is passed through the CRLF adjustment before its offset becomes the start
    // offset for the next search.
    OffsetCalcUtil.adjustOffsetByCRLF(realText.get(), matching);
    condition.setStartOffset(matching.getOffset());
    session.setSearchCondition(condition);

    return true;
  }

}
