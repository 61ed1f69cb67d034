package plane;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The phone for the tests: MicroEmulator's headless host runs the MIDlet in this JVM, once, on the game's
 * device; the tests press its keys on MIDlet_Main.screen and wait on what the game does in real time.
 */
class Phone {
  /**
   * Key codes as the host hands them to the game; digits go as their characters, as '1'.
   */
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -21, SOFT_RIGHT = -22;

  /** Starts the host, once, with the host's options before the game's device and MIDlet. */
  static synchronized PlaneGameCanvas start(String... options) {
    // The MIDlet sets screen, so the host starts once per JVM and later calls reuse it.
    if (MIDlet_Main.screen == null) {
      List<String> host = new ArrayList<>(Arrays.asList(options));
      host.addAll(Arrays.asList("--device", "emulator/device.xml", "--usesystemclassloader", "plane.MIDlet_Main"));
      Headless.main(host.toArray(new String[0]));
      PlaneGameCanvas s = MIDlet_Main.screen;
      // previousState 2 as well means the menu is settled, not just entered.
      waitFor("the splash logos, then the main menu", 20000, () -> s.gameState == 2 && s.previousState == 2);
    }
    return MIDlet_Main.screen;
  }

  /**
   * Polls each millisecond; past the limit the test fails naming what it waited for, and an
   * interrupt fails it too.
   */
  static void waitFor(String what, long millis, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean()) {
      assertTrue("waited for " + what, System.currentTimeMillis() < end);
      try {
        Thread.sleep(1);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Presses and releases the keys through the host, which hands them to the game on its event thread. */
  static void press(PlaneGameCanvas s, int... keys) {
    for (int key : keys) {
      display().keyPressed(key);
      display().keyReleased(key);
    }
    // Settling once after all the keys lets the caller read state the game has finished with.
    settle();
  }

  /** Presses the key, at most ten times, until the game is where the test wants it. */
  static void pressUntil(PlaneGameCanvas s, int key, BooleanSupplier there) {
    for (int i = 0; !there.getAsBoolean(); i++) {
      // Every menu here has at most six items and wraps, so ten presses reach any of them; more
      // mean the condition never holds.
      assertTrue("pressed key " + key + " ten times", i < 10);
      press(s, key);
    }
  }

  static void hold(int key) {
    display().keyPressed(key);
    settle();
  }

  static void release(int key) {
    display().keyReleased(key);
    settle();
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  /** Waits until the host's event thread has handled all that was sent to it so far. */
  static void settle() {
    CountDownLatch handled = new CountDownLatch(1);
    // callSerially's runnable runs on the event thread after what was queued before it.
    Display.getDisplay(MIDlet_Main.instance).callSerially(handled::countDown);
    waitFor("the host's event thread", 5000, () -> handled.getCount() == 0);
  }

  /** The main menu, from wherever an earlier test left the game; the shop's way out is a battle. */
  static PlaneGameCanvas menu() {
    PlaneGameCanvas s = start();
    // Another test may have left a different screen shown.
    if (!s.isShown()) {
      Display.getDisplay(MIDlet_Main.instance).setCurrent(s);
      settle();
    }
    // In the weapon choice or the shop the way out is a battle: force the shop, close any dialog
    // and start its sixth item.
    if (s.gameState == 3) {
      s.subMenuIndex = 1;
      s.confirmStage = 0;
      s.menuSelection = 5;
      press(s, FIRE);
    }
    waitFor("the end of the plane's fall", 5000, () -> s.gameState != 0 || s.planeX != -50);
    // The left soft key opens the menu from a battle, game over or help.
    if (s.gameState != 2) {
      press(s, SOFT_LEFT);
    }
    // A dialog left open in the menu is cancelled.
    if (s.confirmStage == 1) {
      press(s, SOFT_LEFT);
    }
    waitFor("the main menu", 5000, () -> s.gameState == 2 && s.confirmStage == 0);
    return s;
  }

  /** Main menu, new game, yes: the weapon choice of a fresh game. */
  static PlaneGameCanvas newGame() {
    PlaneGameCanvas s = menu();
    pressUntil(s, UP, () -> s.menuSelection == 0);
    press(s, FIRE, FIRE);
    waitFor("the weapon choice", 5000, () -> s.gameState == 3 && s.subMenuIndex == 0);
    return s;
  }

  /** A new game with the given side weapon (0 防御, 1 激光一, 2 激光二, 3 导弹), in the upgrade shop. */
  static PlaneGameCanvas shop(int weapon) {
    PlaneGameCanvas s = newGame();
    pressUntil(s, DOWN, () -> s.weaponMode == weapon);
    press(s, FIRE, FIRE);
    assertTrue(s.subMenuIndex == 1);
    return s;
  }

  /** From the shop, the sixth item: the battle, once the plane has flown in. */
  static PlaneGameCanvas battle(PlaneGameCanvas s) {
    pressUntil(s, UP, () -> s.menuSelection == 5);
    press(s, FIRE);
    waitFor("the plane to fly in", 5000, () -> s.gameState == 0 && !s.enterAnimating);
    return s;
  }

  /** Holds the arrows until the plane stands at (x, y), as near as its speed lets it. */
  static void flyTo(PlaneGameCanvas s, int x, int y) {
    steer(s, RIGHT, LEFT, () -> x - s.planeX);
    steer(s, DOWN, UP, () -> y - s.planeY);
  }

  private static void steer(PlaneGameCanvas s, int more, int less, IntSupplier gap) {
    int key = gap.getAsInt() > 0 ? more : less;
    hold(key);
    // The plane moves moveSpeed a step, so it may never land exactly; stop within one step, or
    // once the gap's sign shows it went past.
    waitFor("the plane to get there", 5000, () -> Math.abs(gap.getAsInt()) <= s.moveSpeed || (key == more) != gap.getAsInt() > 0);
    release(key);
  }

  static int count(int[][] slots, int type) {
    int n = 0;
    for (int[] slot : slots) {
      if (slot[0] == type) {
        n++;
      }
    }
    return n;
  }
}
