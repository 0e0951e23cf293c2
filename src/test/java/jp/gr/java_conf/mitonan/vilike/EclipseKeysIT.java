/*
 * Runs vilike in a real Eclipse workbench started once for the class. Each test writes a temporary
 * file, opens it, drives keys through the workbench, and saves or closes the editor. It then
 * checks the file, a screen capture or the workspace log. lineOf reads the saved text back by
 * line, so checks need not inspect the caret.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The keys and commands that need Eclipse itself: the key bindings of the vilike scheme (ESC, Ctrl+D,
 * Ctrl+U), marks on files outside the workspace, writing and closing editors, the line-number ruler
 * and the Error Log.
 */
public class EclipseKeysIT {

  private static Workbench workbench;

  @BeforeClass
  public static void start() throws Exception {
    workbench = new Workbench(true);
  }

  @AfterClass
  public static void stop() throws Exception {
    workbench.close();
  }

  private static Path open(String text) throws Exception {
    Path file = Files.createTempFile("vilike", ".txt");
    Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    workbench.open(file);
    return file;
  }

  private static String lines(int count) {
    StringBuilder text = new StringBuilder();
    for (int i = 1; i <= count; i++) {
      text.append("line ").append(i).append('\n');
    }
    return text.toString();
  }

  /** The number of the line holding the text, from 1. */
  private static int lineOf(String text, Path file) throws Exception {
    // split drops trailing empty strings, so the final newline adds no element.
    List<String> lines = Arrays.asList(Workbench.read(file).split("\n"));
    for (int i = 0; i < lines.size(); i++) {
      // Matching is by substring, so marker letters are upper case to avoid the lower-case "line
      // n" text; 0 below means not found.
      if (lines.get(i).contains(text)) {
        return i + 1;
      }
    }
    return 0;
  }

  @Test
  public void escapeAndScrollKeys() throws Exception {
    Path file = open(lines(100));
    // ESC drops the count typed before it.
    workbench.type("5");
    workbench.key("Escape");
    workbench.type("jaA");
    // ctrl+d moves half a screen, so the line D lands on gives that size.
    workbench.key("Escape", "ctrl+d");
    workbench.type("aD");
    workbench.key("Escape", "ctrl+u");
    workbench.type("aU");
    workbench.key("Escape", "2", "ctrl+d");
    workbench.type("aE");
    workbench.key("Escape");
    workbench.type(":w\r");
    // Waits until the last edit appears in the file, which proves the write finished.
    Workbench.waitFor("saved", 10, () -> lineOf("E", file) > 0);
    assertEquals(2, lineOf("A", file));
    int halfScreen = lineOf("D", file) - 2;
    assertTrue(halfScreen > 0);
    assertEquals(2, lineOf("U", file));
    assertEquals(2 + 2 * halfScreen, lineOf("E", file));
  }

  @Test
  public void marksOnAFileOutsideTheWorkspace() throws Exception {
    Path file = open(lines(10));
    workbench.type("3Gmb7Gma");
    workbench.type("G'b");
    workbench.type("aB");
    workbench.key("Escape");
    workbench.type("'aaA");
    workbench.key("Escape");
    workbench.type(":w\r");
    Workbench.waitFor("saved", 10, () -> lineOf("A", file) > 0);
    assertEquals(3, lineOf("B", file));
    assertEquals(7, lineOf("A", file));
  }

  @Test
  public void writeAndQuit() throws Exception {
    Path file = open("one\n");
    workbench.type("aW");
    workbench.key("Escape");
    // Not written: the editor stays open.
    workbench.type(":q\r");
    // A fixed wait is used because nothing changes to poll for when :q is refused.
    Thread.sleep(1000);
    assertTrue(workbench.isActive(file));
    workbench.type(":w\r");
    // a appends after the caret's character, so W lands after the o.
    Workbench.assertFileBecomes("oWne\n", file);
    workbench.type(":q\r");
    Workbench.waitFor("closed", 10, () -> !workbench.isActive(file));

    workbench.open(file);
    workbench.type("aX");
    workbench.key("Escape");
    // :q! closes without writing, so X never reaches the file.
    workbench.type(":q!\r");
    Workbench.waitFor("closed", 10, () -> !workbench.isActive(file));
    assertEquals("oWne\n", Workbench.read(file));

    workbench.open(file);
    workbench.type("aY");
    workbench.key("Escape");
    workbench.type(":wq\r");
    Workbench.waitFor("closed", 10, () -> !workbench.isActive(file));
    assertEquals("oYWne\n", Workbench.read(file));

    workbench.open(file);
    workbench.type("aZ");
    workbench.key("Escape");
    // ZZ writes and closes, like :wq.
    workbench.type("ZZ");
    Workbench.waitFor("closed", 10, () -> !workbench.isActive(file));
    assertEquals("oZYWne\n", Workbench.read(file));
  }

  @Test
  public void setNumberShowsAndHidesTheRuler() throws Exception {
    open(lines(6));
    // The caret and its line highlight stay below the captured lines.
    workbench.type("G");
    Thread.sleep(500);
    // The sleeps give the editor time to repaint before each capture.
    BufferedImage before = capture();
    workbench.type(":set number\r");
    Thread.sleep(1000);
    BufferedImage numbered = capture();
    workbench.type(":set nonu\r");
    Thread.sleep(1000);
    BufferedImage after = capture();
    assertFalse("the ruler shows", same(before, numbered));
    // The ruler area must change and then return to the exact same pixels.
    assertTrue("the ruler is gone", same(before, after));
  }

  @Test
  public void warningsReachTheErrorLog() throws Exception {
    Path file = open(lines(100));
    // The destination line is below the visible lines, so the line motion takes its slower way,
    // which it logs as a warning.
    workbench.type("50jaJ");
    workbench.key("Escape");
    workbench.type(":w\r");
    Workbench.waitFor("saved", 10, () -> lineOf("J", file) > 0);
    assertEquals(51, lineOf("J", file));
    // Severity 2 in the log entry is the Eclipse IStatus code for a warning.
    assertTrue(workbench.log().contains("!ENTRY " + ViLikePlugin.PLUGIN_ID + " 2"));
    assertTrue(workbench.log().contains("getOffsetAtPoint() method called."));
  }

  /** The left end of the editor's first lines, where line numbers appear. */
  private static BufferedImage capture() throws Exception {
    // The rectangle is in fixed screen coordinates, so the result depends on where the workbench
    // window sits.
    return new Robot().createScreenCapture(new Rectangle(270, 92, 80, 40));
  }

  private static boolean same(BufferedImage a, BufferedImage b) {
    // Both images share one size because capture always uses the same rectangle.
    for (int x = 0; x < a.getWidth(); x++) {
      for (int y = 0; y < a.getHeight(); y++) {
        if (a.getRGB(x, y) != b.getRGB(x, y)) {
          return false;
        }
      }
    }
    return true;
  }
}
