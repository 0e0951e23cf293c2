/*
 * Reads and writes Eclipse preference nodes for three things: whether the workbench's active key
 * configuration is the vilike one, two caret settings, and the line number ruler.
 * changeAccessibility forces the two caret flags to true and records in static fields which ones
 * it flipped. revertAccessibility then writes false for only those and clears the record, so the
 * two are meant to be called as a pair.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.EclipseConstants;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

public class PreferencesUtil {

  /**
   * These record which settings changeAccessibility actually altered, so that revertAccessibility
   * undoes only those. revertAccessibility clears each one it undoes.
   */
  private static boolean changeUseCustomCarets = false;
  private static boolean changeWideCaret = false;
  /**
   * Target values written by changeAccessibility; revertAccessibility writes their negation,
   * false, rather than any earlier stored value.
   */
  private static final boolean USE_CUSTOM_CARETS = true;
  private static final boolean WIDE_CARET = true;

  private PreferencesUtil() {
    // do nothing
  }

  public static void addPreferenceChangeListener(
      IEclipsePreferences.IPreferenceChangeListener listener) {
    // The listener goes on the UI node, the one isViLikeScheme reads, not the editors node the
    // other setters write.
    IEclipsePreferences uiPreference = getUIPreference();
    uiPreference.addPreferenceChangeListener(listener);
  }

  public static boolean isViLikeScheme() {
    IEclipsePreferences uiPreference = getUIPreference();
    // An absent key gives null, which never equals the plugin's id, so the result is false.
    String keyConfigurationId = uiPreference.get(
        EclipseConstants.PREFERENCE_KEY_KEY_CONF_ID, null);
    return ViLikePlugin.VILIKE_KEY_CONFIGURATION_ID.equals(keyConfigurationId);
  }

  public static void changeAccessibility() {
    // The UseCustomCarets check reads through the preferences service across its scopes, while
    // WideCaret is read from this node alone. A second call finds both already true, writes
    // nothing and leaves the earlier record intact.
    IEclipsePreferences uiPreference = getEditorsPreference();
    // An absent UseCustomCarets key counts as Eclipse's default for it (the editors' defaults set
    // it to true). An absent WideCaret key counts as true and is left alone.
    if (Platform.getPreferencesService().getBoolean("org.eclipse.ui.editors",
        EclipseConstants.PREFERENCE_KEY_USE_CUSTOM_CARETS, false, null) != USE_CUSTOM_CARETS) {
      // 設定が異なる場合は変更し、変更した事実を保持
      uiPreference.putBoolean(
          EclipseConstants.PREFERENCE_KEY_USE_CUSTOM_CARETS, USE_CUSTOM_CARETS);
      changeUseCustomCarets = true;
    }
    if (uiPreference.getBoolean(EclipseConstants.PREFERENCE_KEY_WIDE_CARET,
        WIDE_CARET) != WIDE_CARET) {
      // 設定が異なる場合は変更し、変更した事実を保持
      uiPreference.putBoolean(EclipseConstants.PREFERENCE_KEY_WIDE_CARET,
          WIDE_CARET);
      changeWideCaret = true;
    }
  }

  public static void revertAccessibility() {
    IEclipsePreferences uiPreference = getEditorsPreference();
    // A value the user changed after changeAccessibility is still overwritten with false here.
    if (changeUseCustomCarets) {
      uiPreference.putBoolean(
          EclipseConstants.PREFERENCE_KEY_USE_CUSTOM_CARETS, !USE_CUSTOM_CARETS);
      changeUseCustomCarets = false;
    }
    if (changeWideCaret) {
      uiPreference.putBoolean(EclipseConstants.PREFERENCE_KEY_WIDE_CARET,
          !WIDE_CARET);
      changeWideCaret = false;
    }
  }

  public static void setLineNumberRuler() {
    IEclipsePreferences uiPreference = getEditorsPreference();
    // Written unconditionally with no record, so unsetLineNumberRuler writes false whatever the
    // value was before.
    uiPreference.putBoolean(EclipseConstants.PREFERENCE_KEY_LINE_NUMBER,
        true);
  }

  public static void unsetLineNumberRuler() {
    IEclipsePreferences uiPreference = getEditorsPreference();
    uiPreference.putBoolean(EclipseConstants.PREFERENCE_KEY_LINE_NUMBER,
        false);
  }

  public static IEclipsePreferences getUIPreference() {
    // The cast is needed because node() is declared to return the OSGi Preferences type; nothing
    // in this class flushes these nodes.
    return (IEclipsePreferences) Platform.getPreferencesService().getRootNode()
        .node(EclipseConstants.PREFERENCE_NODE_ECLIPSE_UI);
  }

  public static IEclipsePreferences getEditorsPreference() {
    return (IEclipsePreferences) Platform.getPreferencesService().getRootNode()
        .node(EclipseConstants.PREFERENCE_NODE_ECLIPSE_UI_EDITORS);
  }

}
