/*
 * Drives vi command-line input through a TestEditor. Typed keys enter command-line mode and echo
 * on the status line, and Enter runs line moves, searches and substitutions, checked on the caret
 * and document. Two tests call the parse delegate and SearchLogic directly. The After hook closes
 * every editor, so no session crosses tests.
 */
package jp.gr.java_conf.mitonan.vilike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jp.gr.java_conf.mitonan.vilike.vi.ViConstants;
import jp.gr.java_conf.mitonan.vilike.vi.ViMode;
import jp.gr.java_conf.mitonan.vilike.vi.command.OptionCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.SearchCondition;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViCommandParameter;
import jp.gr.java_conf.mitonan.vilike.vi.command.ViRegion;
import jp.gr.java_conf.mitonan.vilike.vi.command.cmdline.CommandLineParseDelegate;
import jp.gr.java_conf.mitonan.vilike.vi.logic.SearchLogic;

import org.eclipse.core.resources.IMarker;
import org.junit.After;
import org.junit.Test;

/**
 * ":", "/" and "?" lines typed into an editor in vi mode, through the command-line processor, the
 * parsers plugin.xml registers and the command logics.
 */
public class CommandLineTest {

  @After
  public void close() {
    TestEditor.closeAll();
  }

  private static ViMode mode(TestEditor e) {
    return e.session().getViModeManager().getCurrentViMode();
  }

  @Test
  public void moveToLineNumber() throws Exception {
    TestEditor e = new TestEditor("one\n  two\nthree");
    e.type(":2");
    assertEquals(ViMode.COMMANDLINE, mode(e));
    assertEquals(":2", e.statusLine.get("setMessage"));
    assertEquals(1, e.line());
    e.type("\r");
    assertEquals(2, e.line());
    // Lines count from 1 and columns from 0; column 2 is the first non-blank of "  two".
    assertEquals(2, e.column());
    assertEquals(ViMode.NORMAL, mode(e));
    // The last line of a file without a final newline.
    e.type(":3\r");
    assertEquals(3, e.line());
  }

  @Test
  public void backspaceAndEscapeOnTheCommandLine() throws Exception {
    TestEditor e = new TestEditor("one\ntwo\nthree");
    // Backspace and Delete remove the last character.
    e.type(":234\u007f\b\r");
    assertEquals(2, e.line());
    e.type(":\b");
    assertEquals("empty: back to normal mode", ViMode.NORMAL, mode(e));
    e.type(":1");
    e.press("esc");
    assertEquals(ViMode.NORMAL, mode(e));
    // ESC clears the buffer, so the following j moves one line, from 2 to 3.
    assertTrue(e.session().isEmptyKeyBuffer());
    e.type("j");
    assertEquals(3, e.line());
  }

  @Test
  public void searchForwardBackwardAndRepeat() throws Exception {
    TestEditor e = new TestEditor("alpha\nbeta alpha\ngamma\nALPHA\n");
    e.setCaret(1, 1);
    e.type("/alp");
    assertEquals("the nearest match while typing", 2, e.line());
    assertEquals(5, e.column());
    e.type("\r");
    assertEquals(ViMode.NORMAL, mode(e));
    assertEquals(2, e.line());
    e.type("n");
    assertEquals("case-insensitive", 4, e.line());
    e.type("n");
    assertEquals("wraps around", 1, e.line());
    e.type("N");
    assertEquals(4, e.line());
    e.type("?beta\r");
    assertEquals(2, e.line());
    e.type("/zzz");
    assertEquals("back at the start without a match", 2, e.line());
    e.type("\r");
    assertEquals(ViMode.NORMAL, mode(e));
  }

  @Test
  public void substitutionRanges() throws Exception {
    TestEditor e = new TestEditor("a1\na2\na3\na4\na5\n");
    e.setCaret(2, 0);
    e.type(":s/a/b/\r");
    assertEquals("a1\nb2\na3\na4\na5\n", e.document.get());
    e.type(":4,5s/a/c/\r");
    assertEquals("a1\nb2\na3\nc4\nc5\n", e.document.get());
    // \\d in Java source is the regex \d, and % covers every line.
    e.type(":%s/\\d/#/\r");
    assertEquals("a#\nb#\na#\nc#\nc#\n", e.document.get());
    e.type("gg:.,$s/#$/0/\r");
    assertEquals("a0\nb0\na0\nc0\nc0\n", e.document.get());
    e.type("gg:/b/s/0/x/\r");
    assertEquals("a0\nbx\na0\nc0\nc0\n", e.document.get());
    e.type("gg:.+2s/0/y/\r");
    assertEquals("a0\nbx\nay\nc0\nc0\n", e.document.get());
    e.type("G:?b?s/x/w/\r");
    assertEquals("a0\nbw\nay\nc0\nc0\n", e.document.get());
    e.type(":$-1s/c/v/\r");
    assertEquals("a0\nbw\nay\nc0\nv0\n", e.document.get());
    e.session().putMarker("a", TestEditor.stub(IMarker.class, "getAttribute", 4));
    e.type(":'as/c/z/\r");
    assertEquals("a0\nbw\nay\nz0\nv0\n", e.document.get());
    e.type(":9s/a/q/\r");
    assertEquals("beyond the last line", "a0\nbw\nay\nz0\nv0\n", e.document.get());
    e.session().putMarker("b", TestEditor.stub(IMarker.class, "getAttribute", 5));
    e.type(":'a,'bs/\\d/1/\r");
    assertEquals("two marks", "a0\nbw\nay\nz1\nv1\n", e.document.get());
    e.type("gg:/b/,/z/s/\\w$/2/\r");
    assertEquals("two patterns", "a0\nb2\na2\nz2\nv1\n", e.document.get());
    e.type("gg:/b/+1,/v/-1s/2/3/\r");
    assertEquals("patterns with offsets", "a0\nb2\na3\nz3\nv1\n", e.document.get());
    e.document.set("a\na\na\na\na\na\na\na\na\na\na\na\n");
    e.type(":1+10,12s/a/b/\r");
    assertEquals("two digits before the comma", "a\na\na\na\na\na\na\na\na\na\nb\nb\n", e.document.get());
    e.type(":.+s/a/c/\r");
    assertEquals("a bare +", "a\na\na\na\na\na\na\na\na\na\nb\nb\n", e.document.get());
  }

  @Test
  public void parsersAcceptAndRefuse() {
    // The boolean says whether Enter was pressed, and null means no parser took the line.
    CommandLineParseDelegate delegate = ViLikePlugin.getDefault().getCommandLineParseDelegate();
    assertEquals(ViConstants.COMMAND_ID_QUIT, delegate.parse(":q", true).getCommandId());
    assertEquals(ViConstants.COMMAND_ID_QUIT_WITHOUT_WRITING, delegate.parse(":quit!", true).getCommandId());
    assertEquals(ViConstants.COMMAND_ID_WRITE_FILE, delegate.parse(":w", true).getCommandId());
    assertEquals(ViConstants.COMMAND_ID_WRITE_AND_QUIT, delegate.parse(":wq", true).getCommandId());
    assertEquals(ViConstants.COMMAND_ID_WRITE_FORCE_AND_QUIT, delegate.parse(":wq!", true).getCommandId());
    assertNull(delegate.parse(":w!", true));
    assertNull(delegate.parse(":wqq", true));
    assertNull("not before Enter", delegate.parse(":w", false));
    assertEquals(ViConstants.COMMAND_ID_MOVE_TO_LINE_NUMBER, delegate.parse(":12", true).getCommandId());
    assertNull(delegate.parse(":12a", true));
    // A / line parses before Enter as the nearest-match search, while a ? line after Enter becomes
    // the plain search.
    assertEquals(ViConstants.COMMAND_ID_SEARCH_NEAREST, delegate.parse("/ab", false).getCommandId());
    assertEquals(ViConstants.COMMAND_ID_SEARCH, delegate.parse("?ab", true).getCommandId());
    assertEquals(ViConstants.COMMAND_ID_SUBSTITUTION, delegate.parse(":%s/a/b/", true).getCommandId());
    assertNull(delegate.parse(":s/a/b", true));

    // The option condition carries on, off and show-value flags.
    ViCommandParameter number = delegate.parse(":set nu", true);
    assertEquals(ViConstants.COMMAND_ID_OPTION_NUMBER, number.getCommandId());
    assertTrue(((OptionCondition)number.getCmdlineCondition()).isSwitchOn());
    assertFalse(((OptionCondition)number.getCmdlineCondition()).isShowValue());
    assertTrue(((OptionCondition)delegate.parse(":set nu?", true).getCmdlineCondition()).isShowValue());
    ViCommandParameter noNumber = delegate.parse(":set nonumber", true);
    assertTrue(((OptionCondition)noNumber.getCmdlineCondition()).isSwitchOff());
    // all and termcap are accepted but map to the no-execute command.
    assertEquals(ViConstants.COMMAND_ID_NO_EXECUTE, delegate.parse(":set all", true).getCommandId());
    assertEquals(ViConstants.COMMAND_ID_NO_EXECUTE, delegate.parse(":set termcap", true).getCommandId());
    assertNull(delegate.parse(":set foo", true));
    // se is accepted in place of set, but sex is not.
    assertEquals(ViConstants.COMMAND_ID_OPTION_NUMBER, delegate.parse(":se nu", true).getCommandId());
    assertNull(delegate.parse(":sex nu", true));
  }

  @Test
  public void searchLogicDirectionAndWrap() {
    // "ab xab AB" matches case-insensitively at 0, 4 and 7.
    SearchLogic logic = new SearchLogic();
    String content = "ab xab AB";
    SearchCondition condition = new SearchCondition(1, "/ab");
    condition.setStartOffset(0);
    assertEquals("after the start offset", 4, logic.search(content, condition).getOffset());
    condition.setStartOffset(7);
    assertEquals("wraps to the first", 0, logic.search(content, condition).getOffset());
    condition.setForwardSearch(false);
    assertEquals(4, logic.search(content, condition).getOffset());
    condition.setStartOffset(0);
    assertEquals("wraps to the last", 7, logic.search(content, condition).getOffset());
    // Reverse on a backward search turns it forward, returning 4 from 0.
    condition.setReverseSearch(true);
    assertEquals("reverse turns it forward", 4, logic.search(content, condition).getOffset());
    ViRegion[] all = logic.searchAll(content, condition);
    assertEquals(3, all.length);
    assertEquals(2, all[2].getLength());

    SearchCondition caseSensitive = new SearchCondition(1, "?AB");
    caseSensitive.setCaseSensitive(true);
    // Case-sensitive "AB" matches only at 7.
    assertEquals(1, logic.searchAll(content, caseSensitive).length);
    assertNull("empty pattern", logic.searchAll(content, new SearchCondition(1, "/")));
    assertNull("no match", logic.search(content, new SearchCondition(1, "/zz")));
    // An unclosed group fails to compile and reads as no match.
    assertNull("unfinished pattern", logic.search(content, new SearchCondition(1, "/(a")));
  }
}
