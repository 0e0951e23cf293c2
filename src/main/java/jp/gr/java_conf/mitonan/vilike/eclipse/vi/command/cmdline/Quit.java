/*
 * Closes the active editor for a quit command. It refuses with a status-line error while the
 * editor has unsaved changes, unless the command is the quit-without-writing variant.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.MessageUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.ViStatusLineUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.texteditor.ITextEditor;

public class Quit extends AbstractEclipseViCommandLogic {


  @Override
  protected boolean doExecute(ViCommandParameter parameter,
      IDocument realText, StyledText styledText) throws Exception {
    String commandId = parameter.getCommandId();
    ITextEditor editor = session.getEditor();

    // A dirty editor is closed only for the quit-without-writing command id. Any other id shows
    // the message and leaves the editor open, and the method still returns true.
    if (editor.isDirty() && !ViConstants.COMMAND_ID_QUIT_WITHOUT_WRITING.equals(commandId)) {
      ViStatusLineUtil.setErrorMessage(editor, MessageUtil.quit_0);
    } else {
      // Passing false closes the editor without saving or asking, so the quit-without-writing path
      // discards unsaved changes.
      editor.close(false);
      // Sessions are keyed by the editor's toString(), so the same key has to be used here to drop
      // this editor's session.
      ViContext.getInstance().removeEditorSession(editor.toString());
    }

    return true;
  }
}
