/*
 * Handles a backspace on the command line by removing the last buffered key. Once the buffer is
 * empty, the editor leaves command-line input and goes back to normal mode.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * ":cmdline-BS"
 * 
 */
public class DeleteLastCharOfKeyBuffer extends AbstractEclipseViCommandLogic {

  @Override
  protected boolean doExecute(ViCommandParameter parameter,
      IDocument realText, StyledText styledText) throws Exception {
    session.deleteLastCharOfKeyBuffer();
    // The check runs after the deletion, so a backspace over the last remaining character both
    // empties the buffer and switches back to normal mode.
    if (session.isEmptyKeyBuffer()) {
      session.getViModeManager().toNormalMode(styledText);
    }
    return true;
  }

}
