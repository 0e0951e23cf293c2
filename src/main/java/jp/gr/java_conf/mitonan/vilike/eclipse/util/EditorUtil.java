package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * エディタに関するユーティリティクラス
 *
 */
public class EditorUtil {

  private EditorUtil() {
    // do nothing
  }

  /**
   * エディタのソースビューアを返します。
   *
   * @param editor エディタ
   * @return ソースビューア(取得できない場合は null)
   */
  public static ISourceViewer getSourceViewer(ITextEditor editor) {
    // AbstractTextEditor adapts ITextOperationTarget to its source viewer.
    Object target = editor.getAdapter(ITextOperationTarget.class);
    // Editors whose operation target is not a source viewer give null, which every caller must
    // handle.
    if (target instanceof ISourceViewer) {
      return (ISourceViewer)target;
    }
    return null;
  }

  /**
   * キャレットのある行のハイライトを描画し直します。<br>
   * コードでキャレットを移動しても選択の変更は通知されないため、現在の選択範囲を設定し直して通知させます。
   *
   * @param editor エディタ
   */
  public static void paintLineHighLight(ITextEditor editor) {
    ISourceViewer viewer = getSourceViewer(editor);
    if (viewer == null) {
      return;
    }
    // x is the offset and y the length; setting them back unchanged keeps the caret and selection
    // where they were.
    Point range = viewer.getSelectedRange();
    viewer.setSelectedRange(range.x, range.y);
  }
}
