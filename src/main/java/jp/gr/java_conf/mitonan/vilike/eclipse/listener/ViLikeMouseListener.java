package jp.gr.java_conf.mitonan.vilike.eclipse.listener;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * ノーマルモードでクリックした場合に、キャレットを文字の上(行末の改行位置ではなく行の最後の文字)に置きます。
 *
 */
public class ViLikeMouseListener implements MouseListener {

  /**
   * Does nothing without a current session, outside normal mode, or when the release ends a drag;
   * only a plain click in normal mode moves the caret off the line end.
   */
  public void mouseUp(MouseEvent event) {
    EclipseEditorSession session = ViContext.getInstance().getCurrentEditorSession();
    StyledText styledText = (StyledText)event.widget;
    // A drag selects text, which moving the caret would undo.
    if (session == null || !session.getViModeManager().getCurrentViMode().isNormalMode()
        || styledText.getSelectionCount() > 0) {
      return;
    }
    styledText.setCaretOffset(OffsetCalcUtil.adjustEolOffsetAfterMove(styledText));
    // The clicked column is the new base of j and k.
    session.setBaseLocation(null);
  }

  public void mouseDown(MouseEvent event) {
    // do nothing
  }

  public void mouseDoubleClick(MouseEvent event) {
    // do nothing
  }
}
