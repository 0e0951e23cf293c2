/*
 * Holds one editor's vi state: its mode manager, the keys typed so far, the last and last undoable
 * command parameters, the search condition, the column base for vertical moves, and named marks as
 * Eclipse markers. Sessions are stored in ViContext under an editor key. Every field except the
 * editor starts empty or null.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.mitonan.vilike.vi.CaretLocation;
import jp.gr.java_conf.mitonan.vilike.vi.PressedKeyBuffer;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * エディタ1つのviの状態(モード、キーバッファ、直前のコマンド、検索条件、マーク)を保持します。
 *
 */
public class EclipseEditorSession {

  private ITextEditor editor;

  private ViModeManager viModeManager = new ViModeManager();

  /** 入力されたキー */
  private PressedKeyBuffer keyBuffer = new PressedKeyBuffer();

  /** 最後に実行したコマンドのパラメータ */
  private ViCommandParameter commandParameter;

  /** 最後に実行したUndo可能なコマンドのパラメータ(. で繰り返す) */
  private ViCommandParameter lastUndoableCommand;

  /**
   * Kept across searches; the key listener creates it on the first '/' or '?' and reuses it
   * afterwards.
   */
  private SearchCondition searchCondition;

  /** 上下移動の基準位置 */
  private CaretLocation baseLocation;

  /** マーク文字とマーカーのマップ */
  private Map<String, IMarker> markerMap = new HashMap<String, IMarker>();

  public EclipseEditorSession(ITextEditor editor) {
    this.editor = editor;
  }

  public ITextEditor getEditor() {
    return editor;
  }

  public ViModeManager getViModeManager() {
    return viModeManager;
  }

  public void setCurrentChar(char ch) {
    keyBuffer.appendBuffer(ch);
  }

  public String getCurrentBuffer() {
    return keyBuffer.getCurrentBuffer();
  }

  public void clearKeyBuffer() {
    keyBuffer.clearBuffer();
  }

  public void deleteLastCharOfKeyBuffer() {
    keyBuffer.deleteLastChar();
  }

  public boolean isEmptyKeyBuffer() {
    return keyBuffer.isEmpty();
  }

  /**
   * 入力途中のコマンドを破棄します。
   */
  public void clear() {
    // The pending keys and the in-progress parameter are dropped, but lastUndoableCommand is kept,
    // so a repeat still has a command to use.
    keyBuffer.clearBuffer();
    commandParameter = null;
  }

  public void setCommandParameter(ViCommandParameter commandParameter) {
    this.commandParameter = commandParameter;
  }

  public ViCommandParameter getLastUndoableCommand() {
    return lastUndoableCommand;
  }

  public void setLastUndoableCommand(ViCommandParameter lastUndoableCommand) {
    this.lastUndoableCommand = lastUndoableCommand;
  }

  public SearchCondition getSearchCondition() {
    return searchCondition;
  }

  public void setSearchCondition(SearchCondition searchCondition) {
    this.searchCondition = searchCondition;
  }

  public CaretLocation getBaseLocation() {
    return baseLocation;
  }

  public void setBaseLocation(CaretLocation baseLocation) {
    this.baseLocation = baseLocation;
  }

  /**
   * Looks up an existing mark only and returns null for a key that was never put.
   */
  public IMarker getMarker(String key) {
    return markerMap.get(key);
  }

  /**
   * マークのマーカーを返します。
   *
   * @param key マーク文字
   * @param create マーカーが無い場合に作成する場合 true
   * @return マーカー(無い場合は null)
   * @throws CoreException マーカーを作成できない場合
   */
  public IMarker getMarker(String key, boolean create) throws CoreException {
    // A marker created here is not added to the map; unless the caller passes it to putMarker, the
    // next lookup with create set makes another marker.
    IMarker marker = markerMap.get(key);
    if (marker == null && create) {
      // A file outside the workspace has no resource, so its marks are kept on the workspace root.
      IResource resource = editor.getEditorInput().getAdapter(IFile.class);
      if (resource == null) {
        resource = ResourcesPlugin.getWorkspace().getRoot();
      }
      // IMarker.MARKER is the base marker type, and no attributes are set on the new marker here.
      marker = resource.createMarker(IMarker.MARKER);
    }
    return marker;
  }

  /**
   * Replaces any marker already held for the key without deleting the old one.
   */
  public void putMarker(String key, IMarker marker) {
    markerMap.put(key, marker);
  }
}
