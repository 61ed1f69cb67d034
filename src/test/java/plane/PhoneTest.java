/*
 * Tests of the tune's Player through shop, battle and pause, of what hiding the canvas does to
 * held keys, music and damage, and of exit ending the MIDlet. Exit runs in a child JVM so the host
 * shared by all other tests stays up. Tests that turn music on turn it off again in finally, so
 * later tests run silent.
 */
package plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static plane.Phone.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

public class PhoneTest {
  /**
   * Menu item 3 toggles music; FIRE and yes are pressed only when the setting differs from the one
   * wanted.
   */
  static void music(boolean on) {
    PlaneGameCanvas s = menu();
    pressUntil(s, DOWN, () -> s.menuSelection == 3);
    if (s.musicOn != on) {
      press(s, FIRE, FIRE);
    }
    assertEquals(on, s.musicOn);
  }

  @Test
  public void musicLoopsFromTheShopAndBattleAndStopsInTheMenu() {
    music(true);
    try {
      PlaneGameCanvas s = shop(3);
      Player tune = s.player;
      assertEquals("the level's tune, started with the level", Player.STARTED, tune.getState());
      battle(s);
      assertSame(tune, s.player);
      // Pausing closes the tune and drops the reference; continuing starts a fresh Player.
      press(s, SOFT_LEFT);
      assertEquals(Player.CLOSED, tune.getState());
      assertNull(s.player);
      press(s, DOWN, FIRE, FIRE);
      assertEquals("continue", 0, s.gameState);
      assertEquals(Player.STARTED, s.player.getState());
    } finally {
      music(false);
    }
    assertNull("music off: no tune", shop(3).player);
  }

  @Test
  public void hiddenReleasesKeysAndStopsTheMusicShownStartsItAgain() {
    music(true);
    try {
      PlaneGameCanvas s = battle(shop(3));
      Thread loop = s.gameThread;
      Player tune = s.player;
      waitFor("the end of the plane's cover", 4000, () -> !s.invulnerable);
      hold(RIGHT);
      // The key flag is static and outlives the key event, so hiding has to clear it.
      assertTrue(PlaneGameCanvas.moveRightHeld);
      Display phone = Display.getDisplay(MIDlet_Main.instance);
      // Showing a Form hides the canvas, as an incoming call would.
      phone.setCurrent(new Form("incoming call"));
      settle();
      assertFalse(PlaneGameCanvas.moveRightHeld);
      assertEquals(Player.CLOSED, tune.getState());
      int hp = s.planeHp;
      s.addBullet(41, s.planeX + 12, s.planeY, s.planeX, s.planeY, 1, 10);
      long hidden = s.frameTick;
      // frameTick counts on while hidden, yet the shot laid on the plane does no harm until it is
      // shown.
      waitFor("a second hidden", 3000, () -> s.frameTick >= hidden + 1000);
      assertEquals("no battle, no damage while hidden", hp, s.planeHp);
      phone.setCurrent(s);
      settle();
      waitFor("the shot to hit once shown", 1000, () -> s.planeHp < hp);
      // Showing again resumes the same game thread rather than starting another.
      assertSame(loop, s.gameThread);
      assertTrue(loop.isAlive());
      assertEquals(Player.STARTED, s.player.getState());
      long tick = s.frameTick;
      waitFor("the battle to go on", 1000, () -> s.frameTick > tick);
    } finally {
      music(false);
    }
  }

  @Test
  public void exitEndsTheMidlet() throws Exception {
    File out = File.createTempFile("exit", ".log");
    // Runs PhoneTest.main with this JVM's classpath, its output collected in a temp file.
    Process child = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), "plane.PhoneTest")
        .redirectErrorStream(true).redirectOutput(out).start();
    assertTrue("the host ends", child.waitFor(60, TimeUnit.SECONDS));
    String log = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    // This code prints only the first marker; notifyDestroyed must come from the MIDlet's
    // shutdown.
    assertTrue(log, log.contains("exit chosen") && log.contains("notifyDestroyed"));
    assertEquals(log, 0, child.exitValue());
    out.delete();
  }

  /** The child of exitEndsTheMidlet: a host that quits when the MIDlet is destroyed; exit, yes. */
  public static void main(String[] args) throws Exception {
    PlaneGameCanvas s = start("--quit");
    // UP from new game wraps to exit, item 4; FIRE and yes choose it.
    press(s, UP);
    System.out.println("exit chosen");
    press(s, FIRE, FIRE);
    // If the host has not quit after 20 s, exit code 3 fails the parent's check for 0.
    Thread.sleep(20000);
    System.exit(3);
  }
}
