/*
 * When the class loads, NLS fills each public static String field from the messages bundle
 * property of the same name.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import org.eclipse.osgi.util.NLS;

/**
 * メッセージ(messages.properties)
 *
 */
public class MessageUtil extends NLS {

  private static final String BUNDLE_NAME = "jp.gr.java_conf.mitonan.vilike.eclipse.util.messages";

  /** 変更が保存されていない */
  public static String quit_0;

  static {
    NLS.initializeMessages(BUNDLE_NAME, MessageUtil.class);
  }

  private MessageUtil() {
    // do nothing
  }
}
