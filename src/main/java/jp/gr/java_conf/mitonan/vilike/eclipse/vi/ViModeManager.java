/*
 * Tracks one editor's vi mode, starting in normal mode, and swaps the widget's caret to match.
 * Normal mode uses a block caret as wide as 'a' and one line high; insert mode uses the editor's
 * own caret. The block caret is created lazily and recreated if disposed. The caret it replaced is
 * remembered so restoreEditorCaret can put it back.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.vi.ViMode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Caret;

/**
 * エディタ1つのviのモードを管理します。最初はノーマルモードです。<br>
 * ノーマルモードではブロックのキャレット、インサートモードではエディタ本来のキャレットを表示します。
 *
 */
public class ViModeManager {

  private ViMode currentViMode = ViMode.NORMAL;

  /** ノーマルモードのキャレット */
  private Caret blockCaret;

  /** エディタ本来のキャレット */
  private Caret editorCaret;

  public ViMode getCurrentViMode() {
    return currentViMode;
  }

  /**
   * ノーマルモードにします。インサートモードからの場合は、vi と同様にキャレットを1文字左(行頭では移動しない)に戻します。
   *
   * @param styledText ウィジェット
   */
  public void toNormalMode(StyledText styledText) {
    if (currentViMode.isInsertMode()) {
      styledText.setCaretOffset(OffsetCalcUtil.moveLeft(1, styledText));
    }
    currentViMode = ViMode.NORMAL;
    toNormalModeCaret(styledText);
  }

  public void toInsertMode(StyledText styledText) {
    currentViMode = ViMode.INSERT;
    restoreEditorCaret();
  }

  /**
   * Only the mode changes; the caret stays as it was.
   */
  public void toCommandLineMode() {
    currentViMode = ViMode.COMMANDLINE;
  }

  /**
   * ウィジェットのキャレットをブロックにします。エディタがキャレットを作り直した場合もブロックに戻します。
   *
   * @param styledText ウィジェット
   */
  public void toNormalModeCaret(StyledText styledText) {
    if (blockCaret == null || blockCaret.isDisposed()) {
      blockCaret = new Caret(styledText, SWT.NULL);
      GC gc = new GC(styledText);
      blockCaret.setSize(gc.stringExtent("a").x, styledText.getLineHeight());
      gc.dispose();
    }
    Caret caret = styledText.getCaret();
    // The identity check keeps a second call from recording the block caret as the editor's caret.
    if (caret != blockCaret) {
      editorCaret = caret;
      styledText.setCaret(blockCaret);
    }
  }

  /**
   * ブロックのキャレットを表示している場合は、エディタ本来のキャレットに戻します。
   */
  public void restoreEditorCaret() {
    if (blockCaret == null || blockCaret.isDisposed()) {
      return;
    }
    Canvas canvas = blockCaret.getParent();
    if (canvas.getCaret() == blockCaret) {
      // A disposed editor caret is replaced by null, so the widget is left with no caret rather
      // than a disposed one.
      canvas.setCaret(editorCaret != null && editorCaret.isDisposed() ? null : editorCaret);
    }
  }
}
