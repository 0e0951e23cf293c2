/*
 * Each test builds a TestEditor, types normal-mode keys into it or presses keys bound in the
 * vilike scheme, then checks the caret's line and column, the document text, the vi mode and the
 * register held by the ViContext singleton. Other tests call SubBindingManager, StringPattern and
 * OffsetCalcUtil directly, with no keys typed. Because the register and the current editor session
 * sit in shared singletons, close() runs after every test so that no editor stays activated into
 * the next one.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.gr.java_conf.mitonan.vilike.eclipse.util.OffsetCalcUtil;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.ViContext;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.SubBindingManager;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.CutHandler;
import jp.gr.java_conf.mitonan.vilike.eclipse.vi.subbindings.handler.WriteAndQuitHandler;
import jp.gr.java_conf.mitonan.vilike.vi.CaretLocation;
import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.ViMode;
import jp.gr.java_conf.mitonan.vilike.vi.util.StringPattern;

import org.eclipse.text.undo.DocumentUndoManagerRegistry;
import org.junit.After;
import org.junit.Test;

/**
 * Normal-mode keys typed into an editor in vi mode, through the sub-binding handlers, the executor
 * and the command logics that plugin.xml joins.
 */
public class NormalModeTest {

  @After
  public void close() {
    // Deactivates vi mode and disposes the shell of every editor the test built, so that later
    // tests start with none.
    TestEditor.closeAll();
  }

  @Test
  public void goToLineWithAndWithoutCount() throws Exception {
    // No final newline: the last line is line 4.
    TestEditor e = new TestEditor("one\n  two\nthree\n  four");
    e.type("G");
    assertEquals(4, e.line());
    // The last line is "  four", so column 2 is its first non-blank character.
    assertEquals("first non-blank character", 2, e.column());
    e.type("2G");
    assertEquals(2, e.line());
    e.type("gg");
    assertEquals(1, e.line());
    e.type("3gg");
    assertEquals(3, e.line());
    // A count equal to the line count reaches the last line.
    e.type("4gg");
    assertEquals(4, e.line());
  }

  @Test
  public void endAndStartOfLine() throws Exception {
    TestEditor e = new TestEditor("abcdef\nxy\nlonger line\n");
    e.setCaret(1, 2);
    // From column 2 on "abcdef", $ stops on the last character "f" at column 5, not past it.
    e.type("$");
    assertEquals(5, e.column());
    // The end-of-line base location carries over j.
    e.type("jj");
    assertEquals(3, e.line());
    assertEquals(10, e.column());
    e.type("0");
    assertEquals(0, e.column());
    e.type("2$");
    assertEquals(4, e.line());
    assertEquals(0, e.column());
  }

  @Test
  public void linesDownAndUpWithCountsClamped() throws Exception {
    TestEditor e = new TestEditor("l1\nl2\nl3\nl4\nl5\nl6");
    e.type("j");
    assertEquals(2, e.line());
    e.type("3j");
    assertEquals(5, e.line());
    e.type("9j");
    assertEquals(6, e.line());
    e.type("k");
    assertEquals(5, e.line());
    e.type("20k");
    assertEquals(1, e.line());
    // After each complete command the typed keys are cleared, so no count is left over.
    assertTrue(e.session().isEmptyKeyBuffer());
  }

  @Test
  public void appendTypesTextUntilEscape() throws Exception {
    TestEditor e = new TestEditor("abc\ndef");
    e.type("xyz");
    assertEquals("normal mode types nothing", "abc\ndef", e.document.get());
    e.press("esc");
    // a enters insert mode after the character under the caret, so XY goes between "a" and "bc".
    e.type("aXY");
    assertEquals(ViMode.INSERT, e.session().getViModeManager().getCurrentViMode());
    e.press("esc");
    assertEquals("aXYbc\ndef", e.document.get());
    assertEquals(ViMode.NORMAL, e.session().getViModeManager().getCurrentViMode());
    assertEquals("on the last typed character", 2, e.column());
    e.type("q");
    assertEquals("aXYbc\ndef", e.document.get());
    // One undo step.
    DocumentUndoManagerRegistry.getDocumentUndoManager(e.document).undo();
    assertEquals("abc\ndef", e.document.get());
  }

  @Test
  public void changeLinesAndMotionsCutToRegister() throws Exception {
    TestEditor e = new TestEditor("a1\nb2\nc3\nd4\ne5\n");
    e.setCaret(2, 1);
    e.type("c2j");
    assertEquals("a1\n\ne5\n", e.document.get());
    assertEquals("b2\nc3\nd4\n", ViContext.getInstance().getRegister().get());
    assertEquals(2, e.line());
    assertEquals(ViMode.INSERT, e.session().getViModeManager().getCurrentViMode());
    e.type("new");
    e.press("esc");
    e.type("gg2cc");
    assertEquals("\ne5\n", e.document.get());
    assertEquals("a1\nnew\n", ViContext.getInstance().getRegister().get());
    assertEquals(1, e.line());
    e.press("esc");
    // j moves to "e5"; c$ cuts only the characters, without the line break.
    e.type("jc$");
    assertEquals("\n\n", e.document.get());
    assertEquals("e5", ViContext.getInstance().getRegister().get());
    e.press("esc");
    e.type("ggc$");
    assertEquals("an empty line keeps its line break", "\n\n", e.document.get());
  }

  @Test
  public void repeatTypesTheInsertedTextAgain() throws Exception {
    TestEditor e = new TestEditor("abc\ndef\nghi\njkl\n");
    e.type("aXY");
    e.press("esc");
    // After Escape the caret is on "Y" at column 2, so j puts it on "f" of "def" and . appends XY
    // after it.
    e.type("j.");
    assertEquals("aXYbc\ndefXY\nghi\njkl\n", e.document.get());
    assertEquals(ViMode.NORMAL, e.session().getViModeManager().getCurrentViMode());
    // cc replaces "ghi" with "12"; the . on the next line then replaces "jkl" the same way.
    e.type("jcc12");
    e.press("esc");
    e.type("j.");
    assertEquals("aXYbc\ndefXY\n12\n12\n", e.document.get());
  }

  @Test
  public void handlerMatchingAndCommandIds() {
    SubBindingManager manager = ViLikePlugin.getDefault().getSubBindingManager();
    assertEquals("j", manager.getViCommandHandlerFromSub("j").getId());
    assertEquals("j", manager.getViCommandHandlerFromSub("12j").getId());
    assertEquals("0", manager.getViCommandHandlerFromSub("0").getId());
    // A 0 after other digits is part of the count, and only a lone 0 is the motion.
    assertNull("10 is a count still being typed", manager.getViCommandHandlerFromSub("10"));
    assertEquals("gg", manager.getViCommandHandlerFromSub("3gg").getId());
    assertNull(manager.getViCommandHandlerFromSub("g"));
    assertEquals("m", manager.getViCommandHandlerFromSub("ma").getId());
    // m needs the letter of a mark, so "m" alone gets no handler yet.
    assertNull(manager.getViCommandHandlerFromSub("m"));
    assertSame(CutHandler.class, manager.getViCommandHandlerFromSub("c4j").getClass());
    assertNull("x is not a motion", manager.getViCommandHandlerFromSub("cx"));
    assertSame(WriteAndQuitHandler.class, manager.getViCommandHandlerFromSub("ZZ").getClass());
    assertNull("command-line handlers are reached by id", manager.getViCommandHandlerFromSub(":q"));
    assertEquals(ViConstants.COMMAND_ID_M2G, manager.getViCommandId("G"));
    assertEquals(ViConstants.PREFIX_COMMAND_ID + "j", manager.getViCommandId("j"));
  }

  @Test
  public void splitCommandStr() {
    // The parts are the count, the command's first key and the whole command; a count with nothing
    // after it leaves the last two empty.
    assertArrayEquals(new String[] {"4", "w", "w"}, StringPattern.splitCommandStr("4w"));
    assertArrayEquals(new String[] {"20", "g", "gg"}, StringPattern.splitCommandStr("20gg"));
    assertArrayEquals("0 is a motion", new String[] {"", "0", "0"}, StringPattern.splitCommandStr("0"));
    assertArrayEquals(new String[] {"4", "", ""}, StringPattern.splitCommandStr("4"));
  }

  @Test
  public void lineMotionsKeepTheBaseColumn() throws Exception {
    TestEditor e = new TestEditor("abcdef\nab\nabcdef");
    e.setCaret(1, 4);
    int x = e.styledText.getLocationAtOffset(4).x;
    int offset = OffsetCalcUtil.moveDown(2, new CaretLocation(x, 0), e.styledText);
    assertEquals(e.document.getLineOffset(2) + 4, offset);
    assertEquals("the last character of a short line", e.document.getLineOffset(1) + 1,
        OffsetCalcUtil.moveDown(1, new CaretLocation(x, 0), e.styledText));
    e.setCaret(3, 1);
    assertEquals(5, OffsetCalcUtil.moveUp(2, new CaretLocation(0, 0, true), e.styledText));
  }
}
