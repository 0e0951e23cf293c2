/*
 * Finds the single match nearest to the start offset for the current command-line pattern and
 * highlights it. The previous nearest highlight is cleared first. On a match, the widget region is
 * stored in the condition and the caret moves there. With no match, the caret returns to the
 * original offset recorded in the condition.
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
 * Search and Highlight Nearest
 * 
 */
public class SearchNearest extends AbstractEclipseViCommandLogic {

  private SearchLogic logic = new SearchLogic();

  @Override
  protected boolean doExecute(ViCommandParameter parameter,
      IDocument realText, StyledText styledText)
  {
    SearchCondition condition = session.getSearchCondition();
    if (condition == null) {
      return false;
    }
    condition.setCmdlineStr(parameter.getCmdlineStr());
    // The command-line text always replaces the pattern here, even when it is null, unlike in
    // SearchAll.
    condition.resetLastSearchPattern();

    // reset last nearest search
    ViStyleRangeUtil.resetStyleRange(styledText, condition.getLastNearestSearchResult());
    ViRegion modelRegion = logic.search(realText.get(), condition);

    // change to widget region
    ViRegion widgetRegion = OffsetCalcUtil.modelRegion2WidgetRegion(session.getEditor(), realText, modelRegion);
    // A null widget region means nothing to highlight. The method still returns true and restores
    // the caret, converting the stored model offset to a widget offset.
    if (widgetRegion != null) {
      // Highlight and set style range
      ViStyleRangeUtil.setSearchNearestStyleRange(styledText, widgetRegion);
      condition.setLastNearestSearchResult(widgetRegion);
      session.setSearchCondition(condition);
      styledText.setCaretOffset(widgetRegion.getOffset());
    } else {
      styledText.setCaretOffset(OffsetCalcUtil.modelOffset2WidgetOffset(
          session.getEditor(), realText, condition.getOrgOffset()));
    }

    return true;
  }

}
