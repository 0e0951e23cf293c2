/*
 * Reads the plug-in's three extension points from the Eclipse extension registry and turns their
 * contributions into objects: command logics and commands, command-line parsers, and sub-binding
 * handlers. Each public load method walks every extension's configuration elements, sends each
 * element by its name to a process method, and gathers the results in a holder that it returns. A
 * class named in a class attribute is created with createExecutableExtension and kept only if it
 * has the expected type; elements with other names are ignored. A missing extension point or a
 * failed class creation surfaces as CoreException, and the partly filled holder is discarded.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.EclipseViCommand;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.command.EclipseViCommandLogic;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.SubBindingViCommandHandler;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.parser.CommandLineParser;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class ExtensionConfiguration {

  /**
   * Full extension point ids, the plug-in id plus the point name; getExtensionPoint throws
   * CoreException if one is not declared.
   */
  private static final String EXTENSION_POINT_COMMANDLOGIC =
      "jp.gr.java_conf.mitonan.vilike.commandlogic";
  private static final String EXTENSION_POINT_CMDLINE_PARSER =
      "jp.gr.java_conf.mitonan.vilike.cmdline_parser";
  private static final String EXTENSION_POINT_SUBBINDINGS =
      "jp.gr.java_conf.mitonan.vilike.subbindings";

  // element value
  private static final String ELEMENT_COMMANDLOGIC = "commandlogic";
  private static final String ELEMENT_COMMAND = "command";
  private static final String ELEMENT_LOGIC = "logic";
  private static final String ELEMENT_PARSER = "parser";
  private static final String ELEMENT_HANDLER = "handler";

  // attribute value
  private static final String ATTR_ID = "id";
  private static final String ATTR_REFID = "refId";
  private static final String ATTR_CLASS = "class";
  private static final String ATTR_COMMAND_TYPE = "commandType";
  private static final String ATTR_STORE_LOCATION = "storeLocation";
  private static final String ATTR_CAN_DO_UNDO = "canDoUndo";
  private static final String ATTR_IS_REVERSE_SEARCH = "isReverseSearch";

  /**
   * A command element can only link logics already stored in the holder, so commandlogic elements
   * must come before the commands that refer to them in iteration order; a refId with no stored
   * logic is dropped.
   */
  public static CommandConfigurationHolder loadExtensionOfCommandLogic()
      throws CoreException {
    IExtensionPoint point = getExtensionPoint(EXTENSION_POINT_COMMANDLOGIC);
    CommandConfigurationHolder holder = new CommandConfigurationHolder();

    for (IExtension extension : point.getExtensions()) {
      for (IConfigurationElement configElement : extension
          .getConfigurationElements()) {
        // Elements with any other name are skipped without error.
        if (ELEMENT_COMMANDLOGIC.equals(configElement.getName())) {
          processCommandLogicElement(configElement, holder);
        } else if (ELEMENT_COMMAND.equals(configElement.getName())) {
          processCommandElement(configElement, holder);
        }
      }
    }

    return holder;
  }

  public static ParserConfigurationHolder loadExtensionOfCmdlineParser()
      throws CoreException {
    IExtensionPoint point = getExtensionPoint(EXTENSION_POINT_CMDLINE_PARSER);
    ParserConfigurationHolder holder = new ParserConfigurationHolder();

    for (IExtension extension : point.getExtensions()) {
      for (IConfigurationElement configElement : extension
          .getConfigurationElements()) {
        if (ELEMENT_PARSER.equals(configElement.getName())) {
          processParserElement(configElement, holder);
        }
      }
    }

    return holder;
  }

  public static HandlerConfigurationHolder loadExtensionOfSubBindings()
      throws CoreException {
    IExtensionPoint point = getExtensionPoint(EXTENSION_POINT_SUBBINDINGS);
    HandlerConfigurationHolder holder = new HandlerConfigurationHolder();

    for (IExtension extension : point.getExtensions()) {
      for (IConfigurationElement configElement : extension
          .getConfigurationElements()) {
        if (ELEMENT_HANDLER.equals(configElement.getName())) {
          processHandlerElement(configElement, holder);
        }
      }
    }

    return holder;
  }

  private static IExtensionPoint getExtensionPoint(String extensionPoint)
      throws CoreException {
    IExtensionRegistry registry = Platform.getExtensionRegistry();

    // The registry returns null for an undeclared id; turning that into CoreException gives
    // callers a single failure path.
    IExtensionPoint point = registry.getExtensionPoint(extensionPoint);
    if (point == null) {
      throw new CoreException(new Status(IStatus.ERROR,
          ViLikePlugin.PLUGIN_ID, extensionPoint + " not found."));
    }

    return point;
  }

  private static void processCommandLogicElement(
      IConfigurationElement configElement, CommandConfigurationHolder holder)
      throws CoreException {
    String logicId = configElement.getAttribute(ATTR_ID);
    // Creates an instance of the class named by the class attribute, throwing CoreException if it
    // cannot; an object of another type is dropped silently.
    Object obj = configElement.createExecutableExtension(ATTR_CLASS);
    if (obj instanceof EclipseViCommandLogic) {
      EclipseViCommandLogic logic = (EclipseViCommandLogic) obj;
      // A later logic with the same id replaces the earlier one in the map.
      holder.putLogicClassMap(logicId, logic);
    }
  }

  private static void processCommandElement(
      IConfigurationElement configElement, CommandConfigurationHolder holder) {
    String commandId = configElement.getAttribute(ATTR_ID);
    EclipseViCommand eclipseViCommand = new EclipseViCommand(commandId);
    eclipseViCommand.setCommandType(EclipseViCommand.CommandType.toCommandType(configElement
        .getAttribute(ATTR_COMMAND_TYPE)));
    eclipseViCommand
        .setStoreLocation(EclipseViCommand.StoreLocationType.toStoreLocationType(configElement
            .getAttribute(ATTR_STORE_LOCATION)));
    // parseBoolean is true only for "true" in any letter case, so a missing attribute (null) or
    // text such as "yes" gives false.
    eclipseViCommand.setCanDoUndo(Boolean.parseBoolean(configElement
        .getAttribute(ATTR_CAN_DO_UNDO)));
    eclipseViCommand.setReverseSearch(Boolean.parseBoolean(configElement
        .getAttribute(ATTR_IS_REVERSE_SEARCH)));

    // Each logic child whose refId names a stored logic is added to the command in child order.
    for (IConfigurationElement refLogic : configElement.getChildren()) {
      if (ELEMENT_LOGIC.equals(refLogic.getName())) {
        String refId = refLogic.getAttribute(ATTR_REFID);
        if (holder.containsLogicId(refId)) {
          EclipseViCommandLogic logicClass = holder
              .getLogicClass(refId);
          eclipseViCommand.addCommandLogic(logicClass);
        }
      }
    }

    // A later command with the same id replaces the earlier one.
    holder.putCommandMap(commandId, eclipseViCommand);
  }

  private static void processParserElement(
      IConfigurationElement configElement, ParserConfigurationHolder holder)
      throws CoreException {
    Object obj = configElement.createExecutableExtension(ATTR_CLASS);
    if (obj instanceof CommandLineParser) {
      CommandLineParser parser = (CommandLineParser) obj;
      // The id comes from the element, not the class, so one parser class can be registered
      // several times under different ids; parsers are listed in registry iteration order.
      parser.setParserId(configElement.getAttribute(ATTR_ID));
      holder.addCommandLineParser(parser);
    }
  }

  private static void processHandlerElement(
      IConfigurationElement configElement, HandlerConfigurationHolder holder)
      throws CoreException {
    Object obj = configElement.createExecutableExtension(ATTR_CLASS);
    // The id is read for every handler element but only applied when the object is a
    // SubBindingViCommandHandler.
    String id = configElement.getAttribute(ATTR_ID);
    if (obj instanceof SubBindingViCommandHandler) {
      SubBindingViCommandHandler handler = (SubBindingViCommandHandler) obj;
      handler.setId(id);
      holder.addViCommandHandler(handler);
    }
  }

  /**
   * Collects logics and commands keyed by id while loading; the getters return the internal maps
   * themselves, so the caller shares them with the holder.
   */
  public static class CommandConfigurationHolder {
    private Map<String, EclipseViCommandLogic> logicClassMap = new HashMap<String, EclipseViCommandLogic>();
    private Map<String, EclipseViCommand> commandMap = new HashMap<String, EclipseViCommand>();

    public Map<String, EclipseViCommandLogic> getLogicClassMap() {
      return logicClassMap;
    }

    public EclipseViCommandLogic getLogicClass(String logicId) {
      return logicClassMap.get(logicId);
    }

    public boolean containsLogicId(String logicId) {
      return logicClassMap.containsKey(logicId);
    }

    public Map<String, EclipseViCommand> getCommandMap() {
      return commandMap;
    }

    public void putLogicClassMap(String logicId, EclipseViCommandLogic logic) {
      logicClassMap.put(logicId, logic);
    }

    public void putCommandMap(String commandId, EclipseViCommand command) {
      commandMap.put(commandId, command);
    }
  }

  /**
   * Parsers in the order they were added, which is registry iteration order.
   */
  public static class ParserConfigurationHolder {
    private List<CommandLineParser> parserList = new ArrayList<CommandLineParser>();

    public List<CommandLineParser> getParserList() {
      return parserList;
    }

    public void addCommandLineParser(CommandLineParser parser) {
      parserList.add(parser);
    }
  }

  /**
   * Handlers in the order they were added; as with parsers, the getter returns the internal list
   * itself.
   */
  public static class HandlerConfigurationHolder {
    private List<SubBindingViCommandHandler> handlerList = new ArrayList<SubBindingViCommandHandler>();

    public List<SubBindingViCommandHandler> getHandlerList() {
      return handlerList;
    }

    public void addViCommandHandler(SubBindingViCommandHandler handler) {
      handlerList.add(handler);
    }
  }
}
