/*
 * Writes vi state to the editor's status line through the editor site's action bars. Callers can
 * show an error message directly. For the current session, setMessage shows '-- INSERT --' in
 * insert mode and otherwise the pending key buffer. In command-line mode, setMessage also clears
 * any error first.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.vi.ViMode;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * ステータスラインにviの状態を表示するユーティリティクラス
 *
 */
public class ViStatusLineUtil {

  /** インサートモードの表示 */
  private static final String MESSAGE_INSERT_MODE = "-- INSERT --";

  private ViStatusLineUtil() {
    // do nothing
  }

  /**
   * エラーメッセージを表示します。次にコマンドラインを入力するまで表示されます。
   *
   * @param editor エディタ
   * @param message メッセージ
   */
  public static void setErrorMessage(ITextEditor editor, String message) {
    getStatusLineManager(editor).setErrorMessage(message);
  }

  /**
   * カレントのエディタの状態を表示します。<br>
   * コマンドラインモードでは入力中のコマンドライン、インサートモードではモード名、ノーマルモードでは入力途中のキーを表示します。
   */
  public static void setMessage() {
    EclipseEditorSession session = ViContext.getInstance().getCurrentEditorSession();
    if (session == null) {
      return;
    }
    IStatusLineManager manager = getStatusLineManager(session.getEditor());
    ViMode mode = session.getViModeManager().getCurrentViMode();
    if (mode.isInsertMode()) {
      manager.setMessage(MESSAGE_INSERT_MODE);
      return;
    }
    if (mode.isCommandLineMode()) {
      // Clearing here is what ends an error shown by setErrorMessage, so an old error does not
      // stay over the command line being typed.
      manager.setErrorMessage(null);
    }
    manager.setMessage(session.getCurrentBuffer());
  }

  private static IStatusLineManager getStatusLineManager(ITextEditor editor) {
    return editor.getEditorSite().getActionBars().getStatusLineManager();
  }
}
