/*
 * Menu tests on the running game: the splash logos giving way to the main menu, the five-item menu
 * with its wrap-around, the yes-or-no confirmation and the three help pages.
 */
package plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static plane.Phone.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest {
  @Test
  public void startShowsSplashLogosThenTheMainMenu() {
    PlaneGameCanvas s = start();
    assertSame("the MIDlet shows the game", s, Display.getDisplay(MIDlet_Main.instance).getCurrent());
    assertNotEquals("the splash logos have passed to the menu", s.logoCmccState, s.previousState);
  }

  @Test
  public void menuMovesAmongFiveItemsAndAsksYesOrNo() {
    PlaneGameCanvas s = menu();
    press(s, UP);
    assertEquals("up from new game wraps round to exit", 4, s.menuSelection);
    press(s, DOWN);
    assertEquals("down from exit wraps round to new game", 0, s.menuSelection);
    press(s, DOWN, DOWN, DOWN);
    assertEquals(3, s.menuSelection);
    press(s, FIRE);
    // FIRE opens the confirmation, confirmStage 1, rather than acting at once; the right soft key
    // opens it too.
    assertEquals(1, s.confirmStage);
    press(s, SOFT_LEFT);
    assertEquals(0, s.confirmStage);
    press(s, SOFT_RIGHT);
    assertEquals(1, s.confirmStage);
    press(s, LEFT);
    assertEquals(1, s.confirmChoice);
    // After these four presses the choice ends on 1.
    press(s, RIGHT, UP, DOWN, DOWN);
    assertEquals(1, s.confirmChoice);
    press(s, SOFT_LEFT);
    assertEquals(0, s.confirmStage);
    // Closing the dialog also resets the choice to 0.
    assertEquals(0, s.confirmChoice);
  }

  @Test
  public void noInAConfirmationDoesNothing() {
    PlaneGameCanvas s = newGame();
    s.coins = 1234;
    // FIRE asks, DOWN moves the choice, FIRE answers no.
    press(s, FIRE, DOWN, FIRE);
    assertEquals("no: the weapon choice stays", 0, s.subMenuIndex);
    assertEquals(0, s.confirmStage);
    menu();
    pressUntil(s, DOWN, () -> s.menuSelection == 0);
    // Here RIGHT picks no; a new game would have put the coins back to 5000.
    press(s, FIRE, RIGHT, FIRE);
    assertEquals("no: no new game", 2, s.gameState);
    assertEquals(1234, s.coins);
  }

  @Test
  public void helpShowsThreePagesAndTheLeftSoftKeyGoesBack() {
    PlaneGameCanvas s = menu();
    pressUntil(s, DOWN, () -> s.menuSelection == 2);
    press(s, FIRE, FIRE);
    assertEquals(5, s.gameState);
    Image page = Image.createImage(176, 204);
    for (int i = 0; i < 3; i++) {
      assertEquals(i, s.menuSelection);
      // Each page is painted, so all three must draw without error.
      s.paint(page.getGraphics());
      press(s, RIGHT);
    }
    assertEquals("after the credits, the story again", 0, s.menuSelection);
    // LEFT from the first page wraps to the last.
    press(s, LEFT);
    assertEquals(2, s.menuSelection);
    press(s, UP, DOWN);
    assertEquals(2, s.menuSelection);
    press(s, SOFT_LEFT);
    assertEquals(2, s.gameState);
    assertEquals("back on the help item", 2, s.menuSelection);
  }
}
