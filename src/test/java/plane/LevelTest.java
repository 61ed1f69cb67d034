package plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static plane.Phone.*;

import org.junit.Test;

public class LevelTest {
  static final int WIDTH = 176;

  @Test
  public void bossKilledLeadsToTheOtherLevelThenTheFirstAgainTougher() {
    PlaneGameCanvas s = battle(shop(3));
    // Level 1's boss comes at spawn tick 8 × 176 = 1408; its two parts are types 10 and 11.
    killBoss(s, 8 * WIDTH - 1, 10, 11, false);
    press(s, FIRE, FIRE);
    pressUntil(s, UP, () -> s.menuSelection == 2);
    // Two SP purchases, each FIRE and yes.
    press(s, FIRE, FIRE, FIRE, FIRE);
    assertEquals("SP 2, for the chase", 2, s.speedLevel);
    battle(s);
    assertNotNull("level 2's own background", s.screen2Image);
    // 176 / 4 - 1 = 43, so the wave comes at 44.
    s.spawnTick = WIDTH / 4 - 1;
    waitFor("level 2's first wave, earlier than level 1's", 2000, () -> count(s.enemies, 0) > 0);
    // Level 2's boss comes at 6 × 176 + 50 = 1106, and a pause there must not cut the 2 s short.
    killBoss(s, 6 * WIDTH + 49, 12, 13, true);
    press(s, FIRE, FIRE);
    battle(s);
    s.spawnTick = BattleTest.FIRST_WAVE;
    waitFor("level 1's first wave again", 3000, () -> count(s.enemies, 0) > 0);
    for (int[] e : s.enemies) {
      if (e[0] == 0) {
        // 4 with 140% more is 9.6, held as 9.
        assertEquals("tougher: 4 hit points and 140% more", 9, e[4]);
      }
    }
  }

  /**
   * Skips to the boss's wave and keeps the plane level with each of its two parts until the level ends. To
   * save time the plane has its main gun's top level, as two P pick-ups give it, and hit points to outlast
   * the boss's fire; the boss falls to its shots. With pause, the player opens the menu at once, stays past
   * the 2 s and continues.
   */
  static void killBoss(PlaneGameCanvas s, int bossTick, int first, int second, boolean pause) {
    s.mainGunLevel = 2;
    s.planeHp = 5000;
    flyTo(s, 30, s.planeY);
    s.spawnTick = bossTick;
    waitFor("the boss", 3000, () -> count(s.enemies, first) > 0);
    chase(s, first);
    chase(s, second);
    assertTrue(s.levelCleared);
    long fell = s.frameTick;
    if (pause) {
      press(s, SOFT_LEFT);
      waitFor("2 s in the menu", 5000, () -> s.frameTick - fell > 2000);
      press(s, DOWN, FIRE, FIRE);
    }
    waitFor("the weapon choice", 5000, () -> s.gameState == 3);
    assertTrue("2 s later", s.frameTick - fell >= 2000);
    assertEquals(0, s.subMenuIndex);
  }

  /**
   * Keeps the plane level with the part, within 3 pixels, for up to 60 s; a key is pressed or
   * released only when the direction changes, and none is left held.
   */
  static void chase(PlaneGameCanvas s, int type) {
    long end = System.currentTimeMillis() + 60000;
    int held = 0;
    while (count(s.enemies, type) > 0) {
      assertTrue("waited for enemy " + type + " to fall", System.currentTimeMillis() < end);
      int y = s.planeY;
      // With several parts of this type, the last one sets the row.
      for (int[] e : s.enemies) {
        if (e[0] == type) {
          y = e[2];
        }
      }
      int key = y < s.planeY - 3 ? UP : y > s.planeY + 3 ? DOWN : 0;
      if (key != held) {
        if (held != 0) {
          release(held);
        }
        if (key != 0) {
          hold(key);
        }
        held = key;
      }
      settle();
    }
    if (held != 0) {
      release(held);
    }
  }
}
