/*
 * Thin wrapper that gives a class an SLF4J logger and exposes only a warning and an error with a
 * throwable.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * プラグインのログ出力クラスです。SLF4J に出力し、警告以上は EclipseErrorLogAppender がエラーログに届けます。
 *
 */
public class Log {

  private final Logger logger;

  private Log(Logger logger) {
    this.logger = logger;
  }

  /**
   * Each call builds a new wrapper around the logger for the given class.
   */
  public static Log getLog(Class<?> clazz) {
    return new Log(LoggerFactory.getLogger(clazz));
  }

  public void warn(String message) {
    logger.warn(message);
  }

  public void error(String message, Throwable throwable) {
    logger.error(message, throwable);
  }
}
