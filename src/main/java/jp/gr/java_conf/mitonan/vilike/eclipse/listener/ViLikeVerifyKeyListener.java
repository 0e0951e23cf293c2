/*
 * Receives every key typed into an editor widget and passes it to the sub-binding processor for
 * the current session's vi mode. In normal mode with an empty key buffer, ':', '/' and '?' first
 * switch the session to command-line mode. For the two search keys, the search condition is also
 * primed at the caret. The same event then goes to the command-line processor. Keys are ignored
 * when no session is current, and any exception is logged rather than propagated.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.listener;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.ViMode;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

/**
 * エディタに入力されたキーを、カレントのセッションのモードのサブバインディング処理に渡します。<br>
 * ノーマルモードでキーバッファが空の時に ":", "/", "?" が入力された場合はコマンドラインモードにします。
 *
 */
public class ViLikeVerifyKeyListener implements VerifyKeyListener {

  private static final Log LOG = Log.getLog(ViLikeVerifyKeyListener.class);

  public void verifyKey(VerifyEvent event) {
    EclipseEditorSession session = ViContext.getInstance().getCurrentEditorSession();
    if (session == null) {
      return;
    }
    try {
      ViMode mode = session.getViModeManager().getCurrentViMode();
      // An empty buffer is required so that these characters, typed while a multi-key command is
      // pending, still reach the normal-mode processor as part of that command.
      if (mode.isNormalMode() && session.isEmptyKeyBuffer()
          && (ViConstants.CHAR_EX_COMMAND == event.character
          || ViConstants.CHAR_SEARCH_FORWARD == event.character
          || ViConstants.CHAR_SEARCH_BACKWARD == event.character)) {
        startCommandLine(event.character, (StyledText)event.widget, session);
        // The local mode was read before the switch, so it is updated here too; without this, the
        // triggering character would go to the normal-mode processor.
        mode = ViMode.COMMANDLINE;
      }
      ViLikePlugin.getDefault().getSubBindingManager().getSubBindingProcessor(mode).process(event);
    } catch (Exception e) {
      LOG.error("Error occured at processing key: " + session.getCurrentBuffer(), e);
    }
  }

  /**
   * コマンドラインモードにします。検索の場合はキャレット位置から検索する条件をセッションに設定します。
   */
  private void startCommandLine(char ch, StyledText styledText, EclipseEditorSession session) {
    session.getViModeManager().toCommandLineMode();
    if (ViConstants.CHAR_EX_COMMAND == ch) {
      return;
    }
    // The condition is kept between searches so that the next search clears the last highlights.
    SearchCondition condition = session.getSearchCondition();
    if (condition == null) {
      condition = new SearchCondition(1, null);
      session.setSearchCondition(condition);
    }
    // The caret offset is a widget offset; it is mapped to a model offset because the search works
    // on the document.
    int offset = OffsetCalcUtil.widgetOffset2modelOffset(session.getEditor(), styledText.getCaretOffset());
    // The original offset and the start offset both begin at the caret. '/' sets forward and '?'
    // sets backward, and a reverse flag left by an earlier search is cleared.
    condition.setOrgOffset(offset);
    condition.setStartOffset(offset);
    condition.setForwardSearch(ViConstants.CHAR_SEARCH_FORWARD == ch);
    condition.setReverseSearch(false);
  }
}
