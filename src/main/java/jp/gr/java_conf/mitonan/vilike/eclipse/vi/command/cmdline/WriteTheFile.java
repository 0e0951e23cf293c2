/*
 * Saves the active editor's contents for ":w". Save progress is reported through the status line's
 * progress monitor.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * :w
 * 
 */
public class WriteTheFile extends AbstractEclipseViCommandLogic {

  @Override
  protected boolean doExecute(ViCommandParameter parameter,
      IDocument realText, StyledText styledText)
  {
    ITextEditor editor = session.getEditor();
    // The monitor comes from the editor site's status line manager, so doSave reports its progress
    // in that status bar.
    IProgressMonitor monitor = editor.getEditorSite().getActionBars().getStatusLineManager()
      .getProgressMonitor();
    editor.doSave(monitor);
    // True is returned without checking whether the save succeeded.
    return true;
  }

}
