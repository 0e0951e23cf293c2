/*
 * Forwards workbench part events to the plug-in. Activating a part asks the plug-in to put it
 * under vi control, and closing a part asks the plug-in to release it. The other three events are
 * ignored.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.listener;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * アクティブになったテキストエディタを vi モードにし、閉じられたエディタを vi モードから外します。
 *
 */
public class ViLikePartListener implements IPartListener {

  public void partActivated(IWorkbenchPart part) {
    ViLikePlugin.getDefault().activateViLike(part);
  }

  public void partClosed(IWorkbenchPart part) {
    ViLikePlugin.getDefault().deactivateViLike(part);
  }

  public void partBroughtToTop(IWorkbenchPart part) {
    // do nothing
  }

  public void partDeactivated(IWorkbenchPart part) {
    // do nothing
  }

  public void partOpened(IWorkbenchPart part) {
    // do nothing
  }
}
