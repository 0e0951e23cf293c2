/*
 * Turns on vi-style editing in Eclipse text editors and owns the listeners and command registries
 * that all editors share. The constructor creates the part, key and mouse listeners and loads
 * command logics, command-line parsers and sub-binding handlers from extension points. start
 * attaches an error-log appender to the logback root logger, and stop detaches it. After early
 * startup, a task on the UI thread registers a preference listener and, if the vi-like scheme is
 * selected, hooks each window's part service and activates the active part. Per text editor,
 * activation adds listeners, an editor session, an undo connection and a context activation,
 * recorded in partSet and contextActivationMap so deactivation can undo them once.
 */
package jp.gr.java_conf.mitonan.vilike;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.gr.java_conf.mitonan.vilike.eclipse.ExtensionConfiguration;
import jp.gr.java_conf.mitonan.vilike.eclipse.listener.ViLikeMouseListener;
import jp.gr.java_conf.mitonan.vilike.eclipse.listener.ViLikePartListener;
import jp.gr.java_conf.mitonan.vilike.eclipse.listener.ViLikePreferenceChangeListener;
import jp.gr.java_conf.mitonan.vilike.eclipse.listener.ViLikeVerifyKeyListener;
import jp.gr.java_conf.mitonan.vilike.eclipse.logging.EclipseErrorLogAppender;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.PreferencesUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.util.ViBindingUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.EclipseViCommandManager;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.SubBindingManager;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.CommandLineParseDelegate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.text.undo.DocumentUndoManagerRegistry;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.texteditor.ITextEditor;
import org.osgi.framework.BundleContext;
import org.slf4j.LoggerFactory;

/**
 * The activator class controls the plug-in life cycle.
 */
public class ViLikePlugin extends AbstractUIPlugin implements IStartup {

  /**
   * Used as the bundle id for image lookup and as the plug-in id in the error status that
   * ExtensionConfiguration throws when an extension point is missing.
   */
  public static final String PLUGIN_ID = "jp.gr.java_conf.mitonan.vilike";
  public static final String VILIKE_KEY_CONFIGURATION_ID =
      "jp.gr.java_conf.mitonan.vilike.scheme";
  /** The context of the vi key bindings (ESC, Ctrl+D, Ctrl+U), active in each vi editor. */
  public static final String VILIKE_CONTEXT_ID = "jp.gr.java_conf.mitonan.vilike.context";

  // The shared instance
  private static ViLikePlugin plugin;

  /**
   * Text editors that currently have vi listeners, an undo connection and a context activation
   * installed; membership is what makes activation and deactivation run their setup and teardown
   * at most once per editor.
   */
  private Set<IWorkbenchPart> partSet = new HashSet<IWorkbenchPart>();
  /**
   * Holds the handle returned by activateContext for each editor in partSet, so deactivation can
   * end exactly that activation; entries are added and removed together with partSet.
   */
  private Map<IWorkbenchPart, IContextActivation> contextActivationMap =
      new HashMap<IWorkbenchPart, IContextActivation>();

  private ViLikePartListener viLikePartListener;
  /**
   * One key listener and one mouse listener are shared by all editors, and the same instances must
   * be passed to the remove calls, which is why they are kept in fields.
   */
  private ViLikeVerifyKeyListener verifyKeyListener;
  private ViLikeMouseListener mouseListener;
  private SubBindingManager subBindingManager;
  private CommandLineParseDelegate cmdlineParseDelegate;
  private EclipseViCommandManager viCommandManager;

  /**
   * The constructor
   */
  public ViLikePlugin() {
    // Set before init runs, so anything init creates that calls getDefault sees this instance
    // rather than null.
    plugin = this;
    init();
  }

  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    // The appender is wired to getLog, the plug-in's platform log, once the bundle has started.
    setUpErrorLogAppender();
  }

  /**
   * Detaches the appender added in start, by its name, before clearing the shared instance; after
   * stop, getDefault returns null.
   */
  @Override
  public void stop(BundleContext context) throws Exception {
    ((LoggerContext)LoggerFactory.getILoggerFactory()).getLogger("root").detachAppender(EclipseErrorLogAppender.NAME);
    plugin = null;
    super.stop(context);
  }

  /**
   * Returns the shared instance
   * 
   * @return the shared instance
   */
  public static ViLikePlugin getDefault() {
    return plugin;
  }

  /**
   * Returns an image descriptor for the image file at the given plug-in
   * relative path
   * 
   * @param path the path
   * @return the image descriptor
   */
  public static ImageDescriptor getImageDescriptor(String path) {
    return imageDescriptorFromPlugin(PLUGIN_ID, path);
  }

  /**
   * Returns {@link IWorkbench}
   */
  public IWorkbench getWorkbench() {
    return PlatformUI.getWorkbench();
  }

  /**
   * Returns {@link IContextService}
   */
  public IContextService getContextService() {
    // Workbench-level context service, unlike the per-editor site service used when activating the
    // vi context.
    return getWorkbench().getAdapter(IContextService.class);
  }


  /*
   * implementation of IStartup
   */
  public void earlyStartup() {
    IWorkbench iWorkbench = PlatformUI.getWorkbench();
    // Window, part and widget access must happen on the display thread, so the setup is queued
    // there with asyncExec rather than run in earlyStartup directly.
    iWorkbench.getDisplay().asyncExec(new Runnable() {
      public void run() {
        // Registered whether or not the scheme is active, so later preference changes are still
        // observed.
        PreferencesUtil.addPreferenceChangeListener(new ViLikePreferenceChangeListener());

        if (PreferencesUtil.isViLikeScheme()) {
          enableViLike();
        }
      }
    });
  }

  public void enableViLike() {
    // Paired with revertAccessibility in disableViLike.
    PreferencesUtil.changeAccessibility();

    for (IWorkbenchWindow window : getWorkbench().getWorkbenchWindows()) {
      // A part listener per window catches later part changes; the part that is already active
      // produces no event, so it is activated directly below, and a window with no active part
      // gives null, which activateViLike ignores.
      window.getPartService().addPartListener(this.viLikePartListener);

      IWorkbenchPart activePart = window.getPartService().getActivePart();

      activateViLike(activePart);
    }

    // Paired with restoreBindingOfMultiKey in disableViLike.
    ViBindingUtil.removeBindingOfMultiKey();
  }

  public void disableViLike() {
    PreferencesUtil.revertAccessibility();

    for (IWorkbenchWindow window : getWorkbench().getWorkbenchWindows()) {
      window.getPartService().removePartListener(this.viLikePartListener);

      // partSet is shared by all windows, so the first call tears down the editors of every window
      // and later iterations find it empty.
      deactivateViLike();
    }

    ViBindingUtil.restoreBindingOfMultiKey();
  }

  public void activateViLike(IWorkbenchPart part) {
    if (null == part) return;

    // Only ITextEditor parts are activated; any other part leaves the plug-in state unchanged.
    if (part instanceof ITextEditor) {
      activateViLike((ITextEditor)part);
    } else if (part instanceof MultiPageEditorPart) {
      boolean isFormEditor = part instanceof FormEditor;
    }
  }

  /**
   * Installs vi handling on an editor once, guarded by partSet, and on every call makes it the
   * current editor in ViContext, so re-activating a tracked editor only switches the current
   * editor.
   */
  private void activateViLike(ITextEditor textEditor) {
    ViContext context = ViContext.getInstance();
    // The editor's toString is the session key; deactivation removes the session by the same
    // string, so it must stay the same for the editor's lifetime.
    String editorKey = textEditor.toString();

    if (! partSet.contains(textEditor)) {
      // The editor's Control adapter is cast to StyledText; a different control type would fail
      // here with ClassCastException.
      StyledText styledText = (StyledText)textEditor.getAdapter(Control.class);

      styledText.addVerifyKeyListener(verifyKeyListener);
      styledText.addMouseListener(mouseListener);

      // An existing session for this key is reused instead of replaced.
      if (! context.hasEditor(editorKey)) {
        context.putEditorSession(editorKey, new EclipseEditorSession(textEditor));
      }

      IDocument document = textEditor.getDocumentProvider().
          getDocument(textEditor.getEditorInput());
      // The registry counts connections per document, so this connect is matched by exactly one
      // disconnect in deactivateViLike, and the partSet guard prevents a second connect for the
      // same editor.
      DocumentUndoManagerRegistry.connect(document);

      // The editor site's context is active only while the editor is.
      IContextService contextService = textEditor.getSite().getService(IContextService.class);
      // The handle is stored so deactivation can hand it back to the service that created it.
      contextActivationMap.put(textEditor, contextService.activateContext(VILIKE_CONTEXT_ID));

      // Marking the editor last makes later calls skip the whole setup block above.
      partSet.add(textEditor);
    }

    // Runs on every activation, including editors already in partSet.
    context.setCurrentEditor(editorKey, getStyledText(textEditor));
  }

  public void deactivateViLike() {
    // deactivateViLike removes each editor from partSet, so iterating a copy avoids a
    // ConcurrentModificationException from changing the set during iteration.
    IWorkbenchPart[] partArray = partSet.toArray(new IWorkbenchPart[partSet.size()]);
    for (int i = 0; i < partArray.length; i++) {
      deactivateViLike(partArray[i]);
    }
  }

  public void deactivateViLike(IWorkbenchPart part) {
    if (null == part) return;

    if (part instanceof ITextEditor) {
      deactivateViLike((ITextEditor)part);
    } else {
      boolean isFormEditor = part instanceof FormEditor;
    }
  }

  private void deactivateViLike(ITextEditor textEditor) {
    // Untracked editors are skipped; without this guard contextActivationMap.remove below would
    // return null and the deactivateContext call would throw.
    if (! partSet.contains(textEditor)) return;

    StyledText styledText = (StyledText)textEditor.getAdapter(Control.class);

    styledText.removeVerifyKeyListener(verifyKeyListener);
    styledText.removeMouseListener(mouseListener);

    // Uses the same toString key that activation used to store the session.
    ViContext.getInstance().removeEditorSession(textEditor.toString());

    DocumentUndoManagerRegistry.disconnect(textEditor.getDocumentProvider().
        getDocument(textEditor.getEditorInput()));

    IContextActivation contextActivation = contextActivationMap.remove(textEditor);
    // The activation carries the service that created it, so it is ended there rather than on the
    // workbench-level service.
    contextActivation.getContextService().deactivateContext(contextActivation);

    partSet.remove(textEditor);
  }
  
  private StyledText getStyledText(ITextEditor editor) {
    return (StyledText)editor.getAdapter(Control.class);
  }

  public EclipseViCommandManager getCommandManager() {
    return viCommandManager;
  }

  public CommandLineParseDelegate getCommandLineParseDelegate() {
    return cmdlineParseDelegate;
  }

  public SubBindingManager getSubBindingManager() {
    return subBindingManager;
  }

  /**
   * Shared listeners are created first, then the three managers; each create method keeps an empty
   * manager if loading its extension point fails.
   */
  private void init() {
    // create listeners
    viLikePartListener = new ViLikePartListener();
    verifyKeyListener = new ViLikeVerifyKeyListener();
    mouseListener = new ViLikeMouseListener();

    createEclipseViCommandManager();
    createCommandLineParseDelegate();
    createSubBindingManager();
  }

  private void createEclipseViCommandManager() {
    viCommandManager = new EclipseViCommandManager();
    // Loading throws before any map is handed over, so on CoreException the manager stays empty,
    // the error goes to standard error and construction of the plug-in still succeeds.
    try {
      ExtensionConfiguration.CommandConfigurationHolder holder = 
          ExtensionConfiguration.loadExtensionOfCommandLogic();

      viCommandManager.putLogicMap(holder.getLogicClassMap());
      viCommandManager.putCommandMap(holder.getCommandMap());

    } catch (CoreException e) {
      System.err.println("Error occured at reading extension of command.");
      e.printStackTrace(System.err);
    }
  }

  private void createCommandLineParseDelegate() {
    cmdlineParseDelegate = new CommandLineParseDelegate();
    try {
      ExtensionConfiguration.ParserConfigurationHolder holder =
          ExtensionConfiguration.loadExtensionOfCmdlineParser();
      // On failure the delegate keeps its initial state and the error is printed rather than
      // rethrown.
      cmdlineParseDelegate.setParserList(holder.getParserList());
    } catch (CoreException ex) {
      System.err.println("Error occured at reading extension of comdline_parser.");
      ex.printStackTrace(System.err);
    }
  }

  private void createSubBindingManager() {
    subBindingManager = new SubBindingManager();
    try {
      ExtensionConfiguration.HandlerConfigurationHolder holder =
          ExtensionConfiguration.loadExtensionOfSubBindings();

      // Same pattern as the other loaders: a CoreException leaves the manager without handlers and
      // does not stop the plug-in.
      subBindingManager.putHandler(holder.getHandlerList());
    } catch (CoreException ex) {
      System.err.println("Error occured at reading extension of subbinding.");
      ex.printStackTrace(System.err);
    }
  }

  /**
   * Reuses an appender already attached to the root logger under EclipseErrorLogAppender.NAME
   * instead of creating another, and points it at this plug-in's log.
   */
  private void setUpErrorLogAppender() {
    LoggerContext lc = (LoggerContext)LoggerFactory.getILoggerFactory();
    Logger root = lc.getLogger("root");
    EclipseErrorLogAppender appender = (EclipseErrorLogAppender) root.getAppender(EclipseErrorLogAppender.NAME);
    if (appender == null) {
      appender = new EclipseErrorLogAppender();
    }

    appender.setPluginLog(getLog());
    root.addAppender(appender);
  }
}
