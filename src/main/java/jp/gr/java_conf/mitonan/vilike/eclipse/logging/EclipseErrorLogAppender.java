/*
 * Logback appender that turns WARN and ERROR events into Eclipse Status objects and writes them to
 * the plug-in's ILog. The constructor names itself, joins the SLF4J logger context and starts
 * itself. Nothing is written until setPluginLog supplies a log, and events below WARN are dropped.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.logging;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.classic.spi.ThrowableProxy;
import ch.qos.logback.core.AppenderBase;

/**
 * 警告とエラーのログを Eclipse のエラーログ(プラグインの ILog)に届ける Logback のアペンダーです。
 *
 */
public class EclipseErrorLogAppender extends AppenderBase<ILoggingEvent> {

  /** The appender's name on the root logger, by which the plug-in finds and detaches it. */
  public static final String NAME = "EclipseErrorLog";

  private ILog pluginLog;

  public EclipseErrorLogAppender() {
    setName(NAME);
    // The cast requires Logback to be the SLF4J binding; with any other binding, construction
    // throws ClassCastException.
    setContext((LoggerContext)LoggerFactory.getILoggerFactory());
    start();
  }

  public void setPluginLog(ILog pluginLog) {
    this.pluginLog = pluginLog;
  }

  @Override
  protected void append(ILoggingEvent event) {
    if (pluginLog == null || !event.getLevel().isGreaterOrEqual(Level.WARN)) {
      return;
    }
    int severity = event.getLevel().isGreaterOrEqual(Level.ERROR) ? IStatus.ERROR : IStatus.WARNING;
    Throwable throwable = null;
    IThrowableProxy proxy = event.getThrowableProxy();
    // Only a ThrowableProxy holds the original exception; any other proxy type yields a status
    // without a throwable.
    if (proxy instanceof ThrowableProxy) {
      throwable = ((ThrowableProxy)proxy).getThrowable();
    }
    pluginLog.log(new Status(severity, ViLikePlugin.PLUGIN_ID, event.getFormattedMessage(), throwable));
  }
}
