package jp.gr.java_conf.mitonan.vilike;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * Eclipse started with the plug-in: with the vilike key scheme chosen, an editor is in vi normal mode;
 * with Default, keys type text.
 */
public class EclipseStartIT {

  private static final String TEXT = "one\ntwo\n";

  @Test
  public void defaultSchemeTypesText() throws Exception {
    try (Workbench workbench = new Workbench(false)) {
      Path file = typeLetters(workbench);
      // With the Default scheme the letters are inserted at offset 0, so j is typed as text too.
      Workbench.assertFileBecomes("jxyz" + TEXT, file);
    }
  }

  @Test
  public void viLikeSchemeTypesNothingInNormalMode() throws Exception {
    try (Workbench workbench = new Workbench(true)) {
      Path file = typeLetters(workbench);
      // An unchanged file cannot be waited for, so the test gives the keys a fixed time to take
      // effect before asserting that nothing was written.
      Thread.sleep(2000);
      assertEquals(TEXT, Workbench.read(file));
      // The keys did arrive: j moved down, and a types in insert mode.
      workbench.key("Escape");
      workbench.type("aQ");
      workbench.key("Escape", "ctrl+s");
      Workbench.assertFileBecomes("one\ntQwo\n", file);
    }
  }

  /** Opens a file, types letters into it and saves it. */
  private static Path typeLetters(Workbench workbench) throws Exception {
    Path file = Files.createTempFile("vilike", ".txt");
    Files.write(file, TEXT.getBytes(StandardCharsets.UTF_8));
    workbench.open(file);
    workbench.type("jxyz");
    workbench.key("ctrl+s");
    return file;
  }
}
