package jp.gr.java_conf.mitonan.vilike;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Eclipse with the plug-in, started by the project's start script on this display, and driven with
 * xdotool and SWT's D-Bus method as a user would.
 */
public class Workbench implements AutoCloseable {

  final Path workspace;
  private final String dbusAddress;
  private final String dbusPid;
  private final Process eclipse;

  public Workbench(boolean viLikeScheme) throws Exception {
    workspace = Files.createTempDirectory("vilike-workspace");
    if (viLikeScheme) {
      // Where Eclipse keeps the scheme chosen in Preferences > General > Keys.
      Path settings = workspace.resolve(".metadata/.plugins/org.eclipse.core.runtime/.settings");
      Files.createDirectories(settings);
      Files.write(settings.resolve("org.eclipse.ui.prefs"),
          ("KEY_CONFIGURATION_ID=" + ViLikePlugin.VILIKE_KEY_CONFIGURATION_ID + "\n").getBytes(StandardCharsets.UTF_8));
    }
    // A session bus of the test's own, so that it can ask the workbench to open files.
    Process dbus = new ProcessBuilder("dbus-daemon", "--session", "--fork", "--print-address=1", "--print-pid=1").start();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(dbus.getInputStream(), StandardCharsets.UTF_8))) {
      dbusAddress = reader.readLine();
      dbusPid = reader.readLine();
    }
    ProcessBuilder builder = new ProcessBuilder("scripts/start-eclipse.sh");
    builder.environment().put("VILIKE_WORKSPACE", workspace.toString());
    builder.environment().put("VILIKE_ECLIPSE", new File("target/eclipse-it").getAbsolutePath());
    builder.environment().put("DBUS_SESSION_BUS_ADDRESS", dbusAddress);
    // The log is overwritten each time Eclipse starts.
    builder.redirectErrorStream(true).redirectOutput(new File("target/eclipse-it.log"));
    eclipse = builder.start();
  }

  /** Opens a file in a text editor and puts the pointer over it: without a window manager, focus follows the pointer. */
  public void open(Path file) throws Exception {
    final String path = file.toAbsolutePath().toString();
    final ProcessBuilder fileOpen = new ProcessBuilder("gdbus", "call", "--session", "--dest", "org.eclipse.swt.SWT",
        "--object-path", "/org/eclipse/swt", "--method", "org.eclipse.swt.FileOpen", "['" + path + "']");
    fileOpen.environment().put("DBUS_SESSION_BUS_ADDRESS", dbusAddress);
    // The call is repeated until the window title names the file, because the workbench may not be
    // on the bus yet.
    waitFor("the workbench opens " + path, 90, () -> run(fileOpen) == 0 && isActive(file));
    run("xdotool", "mousemove", "600", "300");
    // Gives the focus time to follow the pointer before keys are sent.
    Thread.sleep(500);
  }

  /** Whether the workbench window's title names the file, as it does for the active editor. */
  public boolean isActive(Path file) throws Exception {
    return run("xdotool", "search", "--name", file.toAbsolutePath().toString()) == 0;
  }

  public void type(String text) throws Exception {
    run("xdotool", "type", "--delay", "60", text);
  }

  public void key(String... keys) throws Exception {
    List<String> command = new ArrayList<String>(Arrays.asList("xdotool", "key", "--delay", "60"));
    command.addAll(Arrays.asList(keys));
    run(command.toArray(new String[command.size()]));
  }

  /** The Error Log. */
  public String log() throws Exception {
    Path log = workspace.resolve(".metadata/.log");
    return Files.exists(log) ? new String(Files.readAllBytes(log), StandardCharsets.UTF_8) : "";
  }

  public static void assertFileBecomes(final String expected, final Path file) throws Exception {
    try {
      // The timeout message is replaced below by a comparison of the expected and actual contents.
      waitFor("", 10, () -> expected.equals(read(file)));
    } catch (AssertionError e) {
      assertEquals(expected, read(file));
    }
  }

  public static String read(Path file) throws Exception {
    return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
  }

  public static void waitFor(String what, int seconds, Callable<Boolean> condition) throws Exception {
    // Multiplying by a long avoids int overflow; the condition is checked at least once, even for
    // 0 seconds.
    long end = System.currentTimeMillis() + seconds * 1000L;
    while (!condition.call()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting until " + what);
      }
      Thread.sleep(300);
    }
  }

  private static int run(String... command) throws Exception {
    return run(new ProcessBuilder(command));
  }

  private static int run(ProcessBuilder command) throws Exception {
    // Output is discarded; only the exit code is kept, and xdotool search exits 0 only when a
    // window matched.
    return command.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
  }

  @Override
  public void close() throws Exception {
    // The script stops Eclipse when it is stopped.
    eclipse.destroy();
    eclipse.waitFor();
    // With --fork the daemon outlives the process that started it, so it is stopped by its printed
    // pid.
    run("kill", dbusPid);
  }
}
