/*
 * Builds a SourceViewer and StyledText in a shell, puts the viewer into AbstractTextEditor's
 * private field by reflection and gives the editor a site made of proxy stubs, then turns vi mode
 * on through one ViLikePlugin shared by all editors. loadPlugin must run before activation: it
 * reads plugin.xml once into a new extension registry that becomes the default. Keys reach the
 * plug-in either as KeyDown events through type() or through press(), which runs the handler for a
 * bound command. Each editor built is kept in OPEN until closeAll deactivates and disposes it.
 */
package jp.gr.java_conf.mitonan.vilike;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.mitonan.vilike.eclipse.vi.EclipseEditorSession;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.keybindings.KeyBindingViCommandHandler;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;

import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewerUndoManager;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * A text editor that only the tests hold: a real SourceViewer and StyledText in a shell, activated
 * in vi mode by the plug-in that plugin.xml configures, outside OSGi.
 */
public class TestEditor extends AbstractTextEditor {

  /**
   * Set once by loadPlugin and shared by every editor afterwards.
   */
  private static ViLikePlugin plugin;
  private static final List<TestEditor> OPEN = new ArrayList<TestEditor>();

  final Document document;
  final StyledText styledText;
  /** The last message and error message of the status line. */
  final Map<String, Object> statusLine = new HashMap<String, Object>();
  private final Shell shell;

  public TestEditor(String text) throws Exception {
    loadPlugin();
    shell = new Shell(Display.getDefault());
    shell.setLayout(new FillLayout());
    SourceViewer viewer = new SourceViewer(shell, null, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
    // As in an editor, the viewer's undo manager connects the document's.
    viewer.setUndoManager(new TextViewerUndoManager(20));
    document = new Document(text);
    viewer.setDocument(document);
    viewer.activatePlugins();
    styledText = viewer.getTextWidget();
    shell.setSize(600, 400);
    shell.layout();
    // AbstractTextEditor keeps its viewer in this private field and normally fills it while
    // creating its controls; setting it lets the editor's own methods reach the test's viewer.
    Field field = AbstractTextEditor.class.getDeclaredField("fSourceViewer");
    field.setAccessible(true);
    field.set(this, viewer);

    final IContextService contextService = stub(IContextService.class);
    // stub answers by method name only, so getService returns this context service whatever
    // service is asked for.
    final IContextActivation activation = stub(IContextActivation.class, "getContextService", contextService);
    IStatusLineManager statusLineManager = (IStatusLineManager)Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IStatusLineManager.class}, (proxy, method, args) -> {
          // Each call is kept under its method name with its first argument, or null when it has
          // none, so a later setMessage replaces an earlier one.
          statusLine.put(method.getName(), args == null ? null : args[0]);
          return null;
        });
    setSite(stub(IEditorSite.class, "getService", stub(IContextService.class, "activateContext", activation),
        "getActionBars", stub(IActionBars.class, "getStatusLineManager", statusLineManager)));
    plugin.activateViLike(this);
    OPEN.add(this);
  }

  /** Closes the editors a test opened. */
  public static void closeAll() {
    for (TestEditor editor : OPEN) {
      editor.dispose();
    }
    OPEN.clear();
  }

  /** The plug-in's extension points and contributions come from plugin.xml, as in Eclipse. */
  private static synchronized void loadPlugin() throws Exception {
    // Later calls reuse the plug-in and registry built by the first call.
    if (plugin != null) {
      return;
    }
    Object key = new Object();
    // The same key goes to createRegistry as master token and to addContribution as token; a
    // registry accepts contributions only with its token.
    final IExtensionRegistry registry = RegistryFactory.createRegistry(null, key, null);
    // Code that asks RegistryFactory for the default registry then reads the contributions of
    // plugin.xml.
    RegistryFactory.setDefaultRegistryProvider(() -> registry);
    // The path is relative, so it resolves against the working directory of the test run.
    try (InputStream in = new FileInputStream("plugin.xml")) {
      registry.addContribution(in, ContributorFactorySimple.createContributor(ViLikePlugin.PLUGIN_ID), false,
          null, null, key);
    }
    plugin = new ViLikePlugin();
  }

  /** An interface whose named methods answer the given values and others a default. */
  @SuppressWarnings("unchecked")
  static <T> T stub(Class<T> type, Object... answers) {
    final Map<String, Object> map = new HashMap<String, Object>();
    // answers alternates a method name and its value, for example "getDocument", document.
    for (int i = 0; i < answers.length; i += 2) {
      map.put((String)answers[i], answers[i + 1]);
    }
    return (T)Proxy.newProxyInstance(TestEditor.class.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> {
          Class<?> returnType = method.getReturnType();
          // A named method returns its value, and an unnamed one with an object or void return
          // type returns null.
          if (map.containsKey(method.getName()) || !returnType.isPrimitive() || returnType == void.class) {
            return map.get(method.getName());
          }
          // A new one-element array holds the type's default, for example 0 for int and false for
          // boolean.
          return Array.get(Array.newInstance(returnType, 1), 0);
        });
  }

  @Override
  public IDocumentProvider getDocumentProvider() {
    // Only getDocument answers, with the test's document; every other method returns null or a
    // default.
    return stub(IDocumentProvider.class, "getDocument", document);
  }

  /** Types keys into the widget: each goes through its key listeners as a key press would. */
  public void type(String keys) {
    for (char ch : keys.toCharArray()) {
      Event event = new Event();
      event.character = ch;
      // The key code is the lower-case character, so 'G' becomes key code 'g' with SHIFT in the
      // state mask; characters without a case, such as '$', get no SHIFT.
      event.keyCode = ch == '\r' ? SWT.CR : ch == '\b' ? SWT.BS : Character.toLowerCase(ch);
      event.stateMask = Character.isUpperCase(ch) ? SWT.SHIFT : 0;
      styledText.notifyListeners(SWT.KeyDown, event);
    }
  }

  /** Presses a key bound in the vilike scheme (esc, c_d, c_u): Eclipse runs its command handler. */
  public void press(String boundKey) throws Exception {
    // For example, press("esc") runs the handler with a command whose id is PREFIX_COMMAND_ID
    // followed by "esc".
    new KeyBindingViCommandHandler().execute(new ExecutionEvent(new CommandManager().getCommand(
        ViConstants.PREFIX_COMMAND_ID + boundKey), Collections.emptyMap(), null, null));
  }

  public EclipseEditorSession session() {
    return ViContext.getInstance().getCurrentEditorSession();
  }

  /** The caret's line, from 1. */
  public int line() throws BadLocationException {
    return document.getLineOfOffset(styledText.getCaretOffset()) + 1;
  }

  /** The caret's column, from 0. */
  public int column() throws BadLocationException {
    // Counts characters from the line offset, so a tab is one column.
    return styledText.getCaretOffset() - document.getLineOffset(line() - 1);
  }

  public void setCaret(int line, int column) throws BadLocationException {
    // Nothing limits column to the line's length, so a column past its end gives an offset on a
    // later line.
    styledText.setCaretOffset(document.getLineOffset(line - 1) + column);
  }

  @Override
  public void dispose() {
    plugin.deactivateViLike(this);
    shell.dispose();
  }
}
