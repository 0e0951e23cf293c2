/*
 * Single shared registry of editor sessions keyed by a string, plus the current editor key and one
 * register shared by all editors. Listeners and commands reach the active session through
 * getCurrentEditorSession. It returns null until setCurrentEditor names a key that has a session,
 * and again after that key's session is removed.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.mitonan.vilike.vi.Register;

import org.eclipse.swt.custom.StyledText;

/**
 * プラグイン全体で共有するviの状態です。エディタごとのセッション、カレントのエディタ、レジスタを保持します。
 *
 */
public class ViContext {

  private static final ViContext INSTANCE = new ViContext();

  /** エディタのキーとセッションのマップ */
  private Map<String, EclipseEditorSession> sessionMap = new HashMap<String, EclipseEditorSession>();

  /** カレントのエディタのキー */
  private String currentEditorKey;

  /** カットしたテキストのレジスタ */
  private Register register = new Register();

  private ViContext() {
    // do nothing
  }

  public static ViContext getInstance() {
    return INSTANCE;
  }

  public boolean hasEditor(String editorKey) {
    return sessionMap.containsKey(editorKey);
  }

  public void putEditorSession(String editorKey, EclipseEditorSession session) {
    sessionMap.put(editorKey, session);
  }

  /**
   * カレントのエディタを設定し、そのウィジェットのキャレットをセッションのモードの見た目にします。
   *
   * @param editorKey エディタのキー
   * @param styledText エディタのウィジェット
   */
  public void setCurrentEditor(String editorKey, StyledText styledText) {
    currentEditorKey = editorKey;
    EclipseEditorSession session = getCurrentEditorSession();
    // Insert mode keeps the editor's own caret; every other mode, command line included, gets the
    // block caret.
    if (session != null && !session.getViModeManager().getCurrentViMode().isInsertMode()) {
      session.getViModeManager().toNormalModeCaret(styledText);
    }
  }

  /**
   * セッションを破棄し、ウィジェットのキャレットをエディタ本来のものに戻します。
   *
   * @param editorKey エディタのキー
   */
  public void removeEditorSession(String editorKey) {
    EclipseEditorSession session = sessionMap.remove(editorKey);
    if (session != null) {
      session.getViModeManager().restoreEditorCaret();
    }
    // After this, getCurrentEditorSession returns null until setCurrentEditor is called again,
    // even if a new session is put under the same key.
    if (editorKey.equals(currentEditorKey)) {
      currentEditorKey = null;
    }
  }

  /**
   * @return カレントのエディタのセッション(無い場合は null)
   */
  public EclipseEditorSession getCurrentEditorSession() {
    if (currentEditorKey == null) {
      return null;
    }
    return sessionMap.get(currentEditorKey);
  }

  public Register getRegister() {
    return register;
  }
}
