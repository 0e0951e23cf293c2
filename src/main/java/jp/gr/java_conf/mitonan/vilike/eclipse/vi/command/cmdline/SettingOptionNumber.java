/*
 * Applies a ":set"-style option by turning the line number ruler preference on or off. Any other
 * option condition is logged as unsupported and reported as a failure.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.cmdline;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.PreferencesUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.AbstractEclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.vi.command.CommandLineCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.OptionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;

import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;

/**
 * :command-set 
 * 
 */
public class SettingOptionNumber extends AbstractEclipseViCommandLogic {

  @Override
  protected boolean doExecute(ViCommandParameter parameter,
      IDocument realText, StyledText styledText) throws Exception
  {
    boolean result = false;
    CommandLineCondition cmdlineCondition = parameter.getCmdlineCondition();
    // instanceof is false for null as well, so a missing command-line condition returns false.
    if (!(cmdlineCondition instanceof OptionCondition)) {
      return result;
    }
    OptionCondition optionCondition = (OptionCondition) cmdlineCondition; 

    // The on switch is checked before the off switch. A condition that is neither logs a warning
    // and returns false.
    if (optionCondition.isSwitchOn()) {
      PreferencesUtil.setLineNumberRuler();
      result =true;
    } else if (optionCondition.isSwitchOff()) {
      PreferencesUtil.unsetLineNumberRuler();
      result =true;
    } else {
      //TODO: support
      LOG.warn(optionCondition.getCmdlineStr() + " Not supported yet.");
    }
    return result;
  }
}
