/*
 * Handles a command line made of a line number by parsing the number and checking that it is in
 * range. It stores the number in the parameter and passes control to the go-to-line logic,
 * followed by the logic that moves the caret to the line's first non-space character.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * :command-linemode [number]
 * 
 */
public class MoveToLineNumber extends AbstractEclipseViCommandLogic {

  @Override
  protected boolean doExecute(ViCommandParameter parameter,
      IDocument realText, StyledText styledText) throws Exception {
    String commandLine = parameter.getCmdlineStr();
    // The text after the first ':' is the number, so ":12" gives "12". With no ':', indexOf
    // returns -1 and the whole string is used. Non-digit text makes parseInt throw
    // NumberFormatException, which leaves doExecute uncaught.
    String inputNumberStr = commandLine.substring(commandLine.indexOf(':') + 1);
    int lineNumber = Integer.parseInt(inputNumberStr);
    // Accepts 0 through getNumberOfLines() inclusive. In a 10-line document, 10 passes and 11
    // returns false.
    if (lineNumber < 0 || realText.getNumberOfLines() < lineNumber) {
      return false;
    }
    parameter.setInputNumber(lineNumber);

    // The delegated logics read the target line from the input number set just above, so that line
    // must come first.
    return delegateOtherCommandLogic(parameter, realText, styledText, LOGIC_ID_GO_TO_LINE, LOGIC_ID_TO_THE_FIRST_NSCHAR_OF_THE_LINE);
  }

}
