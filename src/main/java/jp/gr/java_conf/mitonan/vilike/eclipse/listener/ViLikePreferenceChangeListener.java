/*
 * Reacts only to changes of the key configuration id. It turns vi emulation on when the scheme
 * becomes vilike and off when the scheme stops being vilike. The switch is posted to the display
 * thread instead of running inside the listener.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.listener;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.EclipseConstants;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.ui.PlatformUI;

/**
 * キー設定のスキームが vilike に変わったら vi モードを有効にし、vilike から変わったら無効にします。
 *
 */
public class ViLikePreferenceChangeListener implements IEclipsePreferences.IPreferenceChangeListener {

  public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
    if (!EclipseConstants.PREFERENCE_KEY_KEY_CONF_ID.equals(event.getKey())) {
      return;
    }
    final boolean toViLike = ViLikePlugin.VILIKE_KEY_CONFIGURATION_ID.equals(event.getNewValue());
    final boolean fromViLike = ViLikePlugin.VILIKE_KEY_CONFIGURATION_ID.equals(event.getOldValue());
    // Equal flags mean either both schemes are vilike or neither is, as in a change between two
    // other schemes, so there is nothing to switch.
    if (toViLike == fromViLike) {
      return;
    }
    // Workbench windows and widgets may only be touched on the UI thread.
    PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
      public void run() {
        if (toViLike) {
          ViLikePlugin.getDefault().enableViLike();
        } else {
          ViLikePlugin.getDefault().disableViLike();
        }
      }
    });
  }
}
