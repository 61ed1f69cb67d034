/*
 * Battle tests that drive the running game through the Phone helpers: each starts a fresh game,
 * picks a side weapon in the shop and enters the battle. It then presses keys, or sets the
 * canvas's fields directly to reach a case quickly. Setting spawnTick skips ahead to a chosen
 * wave, and addBullet places a shot on the plane. Every check waits with a time limit, so a slow
 * game fails with the waitFor message rather than hanging.
 */
package plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static plane.Phone.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BattleTest {
  /** Level 1's first enemy, a small plane at y 40, comes at spawn tick 58. */
  static final int FIRST_WAVE = 57;

  @Test
  public void planeFliesInFiresMovesAndKillsPay() {
    PlaneGameCanvas s = shop(1);
    // The sixth shop item starts the battle on a single FIRE, with no yes-or-no dialog.
    pressUntil(s, UP, () -> s.menuSelection == 5);
    press(s, FIRE);
    assertEquals(0, s.gameState);
    assertTrue(s.enterAnimating);
    waitFor("the plane to fly in", 5000, () -> !s.enterAnimating);
    assertEquals(102, s.planeY);
    assertEquals(150, s.planeHp);
    // Type 0 shots are the main gun's and type 17 those of side weapon 1, as the message names
    // them; neither needs a key.
    waitFor("the main gun and the side weapon", 2000, () -> count(s.bullets, 0) > 0 && count(s.bullets, 17) > 0);
    // Draws one battle frame off-screen at 176 by 204; this step passes if painting with live
    // shots throws nothing.
    s.paint(Image.createImage(176, 204).getGraphics());
    hold(RIGHT);
    hold(UP);
    waitFor("the plane at the screen's top right", 5000, () -> s.planeX == 156 && s.planeY == 10);
    long tick = s.frameTick;
    // A further 100 ticks with both keys still held shows the plane stops at x 156, y 10 instead
    // of leaving the screen.
    waitFor("more frames", 1000, () -> s.frameTick > tick + 100);
    release(RIGHT);
    release(UP);
    assertEquals("kept inside the screen", 156, s.planeX);
    assertEquals(10, s.planeY);
    // Level with the first enemy's y of 40, so the main gun meets it.
    flyTo(s, 40, 40);
    int coins = s.coins;
    s.spawnTick = FIRST_WAVE;
    waitFor("the first wave", 3000, () -> count(s.enemies, 0) > 0);
    waitFor("a kill", 5000, () -> s.coins > coins);
    assertEquals("a small plane pays 10", coins + 10, s.coins);
  }

  @Test
  public void keyOneTransformsThePlaneAndItsMainGun() {
    // Side weapon 2 shoots types 11 and 12 (see sideWeaponsFire), so type 17 here can only be the
    // second main gun's.
    PlaneGameCanvas s = battle(shop(2));
    press(s, '1');
    waitFor("the transformation", 2000, () -> s.wingState == 0);
    // The old gun's type 0 shots must all be gone, not only type 17 shots present, before the
    // switch counts as done.
    waitFor("the other main gun, and the first one's shots gone", 2000,
        () -> count(s.bullets, 17) > 0 && count(s.bullets, 0) == 0);
    press(s, '1');
    waitFor("the transformation back", 2000, () -> s.wingState == 1);
    waitFor("the first main gun", 2000, () -> count(s.bullets, 0) > 0);
  }

  @Test
  public void powerShotAndBombUseTheirStocks() {
    PlaneGameCanvas s = battle(shop(3));
    press(s, '3');
    waitFor("a power shot", 2000, () -> count(s.bullets, 3) > 0);
    assertEquals(2, s.powerShotStock);
    int coins = s.coins;
    s.spawnTick = FIRST_WAVE;
    waitFor("the first wave", 3000, () -> count(s.enemies, 0) > 0);
    // An enemy shot of type 43 gives the bomb something to clear.
    s.addBullet(43, 170, 20, 175, 20, 1, 6);
    // The plane has not moved off the enemy's line, so only the bomb can kill it.
    press(s, '5');
    waitFor("a bomb", 2000, () -> count(s.bullets, 100) > 0);
    assertEquals(2, s.bombStock);
    waitFor("the bomb's sweep", 2000, () -> count(s.bullets, 100) == 0);
    assertEquals("the bomb swept the enemy shot", 0, count(s.bullets, 43));
    assertEquals("the bomb killed the enemy the guns miss", coins + 10, s.coins);
  }

  @Test
  public void emptyStocksFireNothing() {
    PlaneGameCanvas s = battle(shop(3));
    s.powerShotStock = 0;
    s.bombStock = 0;
    press(s, '3', '5');
    // The held flags clear once both presses are handled; only then does an empty check prove
    // nothing fired.
    waitFor("the next shot", 2000, () -> !s.powerShotHeld && !s.bombHeld);
    assertEquals(0, count(s.bullets, 3) + count(s.bullets, 100));
    assertEquals(0, s.powerShotStock + s.bombStock);
  }

  @Test
  public void stocksRefillAsTheShopLevelsSay() {
    PlaneGameCanvas s = shop(3);
    pressUntil(s, UP, () -> s.menuSelection == 0);
    press(s, FIRE, FIRE);
    assertEquals(1, s.bombLevel);
    battle(s);
    press(s, '5');
    waitFor("a bomb", 2000, () -> s.bombStock == 2);
    // Starts the recharge 60 short of level 1's 28500, so the refill falls inside the one-second
    // wait.
    s.bombCharge = 28500 - 60;
    waitFor("the refill at AP 1's 28500", 1000, () -> s.bombStock == 3);
  }

  @Test
  public void sideWeaponsFire() {
    PlaneGameCanvas s = battle(shop(2));
    waitFor("激光二's two shots", 2000, () -> count(s.bullets, 11) > 0 && count(s.bullets, 12) > 0);
    // s still sees this new game, since the helpers always hand back the one MIDlet_Main.screen
    // canvas.
    battle(shop(3));
    waitFor("导弹's shot below the plane", 2000, () -> Arrays.stream(s.bullets).anyMatch(b -> b[0] == 0 && b[2] == s.planeY + 24));
  }

  @Test
  public void defenceOrbitDestroysSmallEnemies() {
    PlaneGameCanvas s = battle(shop(0));
    // Parks the plane at x 146, in the path of the enemy spawnTick 219 brings.
    flyTo(s, 146, 102);
    waitFor("the end of the plane's cover", 4000, () -> !s.invulnerable);
    int coins = s.coins;
    s.spawnTick = 219;
    waitFor("a small plane diving at x 146", 3000, () -> count(s.enemies, 1) > 0);
    waitFor("the orbit to destroy it", 3000, () -> s.coins > coins);
    // Several small planes may fall, so the gain is checked as a multiple of 15, such as 30 for
    // two.
    assertEquals("each pays 15", 0, (s.coins - coins) % 15);
    assertEquals("destroyed before it touched the plane", 150, s.planeHp);
  }

  @Test
  public void enemyShotsCostTheirPowerLessTheArmour() {
    PlaneGameCanvas s = shop(3);
    pressUntil(s, DOWN, () -> s.menuSelection == 4);
    press(s, FIRE, FIRE);
    assertEquals(1, s.armorLevel);
    pressUntil(s, UP, () -> s.menuSelection == 5);
    press(s, FIRE);
    // A type 41 shot of power 10 laid on the plane's own position.
    s.addBullet(41, s.planeX + 12, s.planeY, s.planeX, s.planeY, 1, 10);
    long tick = s.frameTick;
    waitFor("five frames", 1000, () -> s.frameTick >= tick + 100);
    assertTrue(s.enterAnimating);
    assertEquals("no damage while flying in: the shot flies on", 1, count(s.bullets, 41));
    waitFor("the end of the plane's cover", 4000, () -> !s.invulnerable);
    s.addBullet(41, s.planeX + 12, s.planeY, s.planeX, s.planeY, 1, 10);
    waitFor("the hit", 1000, () -> s.planeHp < 150);
    // Power 10 less armour 1 costs 9: 150 - 9 = 141.
    assertEquals(141, s.planeHp);
  }

  @Test
  public void pickUpsRaiseTheGunsUpToLevelTwo() {
    PlaneGameCanvas s = battle(shop(3));
    s.spawnTick = 180;
    waitFor("a P", 5000, () -> count(s.bullets, 101) > 0);
    waitFor("the P picked up", 5000, () -> count(s.bullets, 101) == 0);
    assertEquals(1, s.mainGunLevel);
    flyTo(s, 10, 88);
    // The side gun is already at its top, so the F shows the cap of 2 holds.
    s.sideGunLevel = 2;
    s.spawnTick = 310;
    waitFor("an F", 5000, () -> count(s.bullets, 102) > 0);
    waitFor("the F picked up", 5000, () -> count(s.bullets, 102) == 0);
    assertEquals(2, s.sideGunLevel);
  }

  @Test
  public void pauseAndContinueTheSameBattle() {
    PlaneGameCanvas s = battle(shop(3));
    s.spawnTick = FIRST_WAVE;
    waitFor("the first wave", 3000, () -> count(s.enemies, 0) > 0);
    press(s, SOFT_LEFT);
    assertEquals(2, s.gameState);
    long frame = s.frameTick;
    // Waits 20 ticks so a frame under way ends before position, coins and wave clock are read.
    waitFor("the end of the battle's last frame", 1000, () -> s.frameTick > frame + 20);
    int x = s.planeX, y = s.planeY, coins = s.coins;
    long tick = s.spawnTick;
    press(s, DOWN, FIRE, FIRE);
    assertEquals("continue", 0, s.gameState);
    assertEquals(x, s.planeX);
    assertEquals(y, s.planeY);
    assertEquals(coins, s.coins);
    // The wave clock may move one tick between reading and checking, never backward.
    assertTrue("the waves go on from where they were", s.spawnTick - tick <= 1 && s.spawnTick >= tick);
    assertTrue(count(s.enemies, 0) > 0);
  }

  @Test
  public void gameOverOpensTheMenuAndANewGameStartsAfresh() {
    PlaneGameCanvas s = battle(shop(3));
    waitFor("the end of the plane's cover", 4000, () -> !s.invulnerable);
    // Below the shot's power of 10, so one hit ends the game.
    s.planeHp = 5;
    s.addBullet(41, s.planeX + 12, s.planeY, s.planeX, s.planeY, 1, 10);
    waitFor("the game-over screen", 3000, () -> s.gameState == 4);
    press(s, FIRE);
    assertEquals(2, s.gameState);
    press(s, DOWN, FIRE, FIRE);
    assertEquals("continue leads back to game over", 4, s.gameState);
    press(s, SOFT_LEFT);
    assertEquals(2, s.gameState);
    // Values a new game must reset: coins to 5000, gun level to 0.
    s.mainGunLevel = 2;
    s.coins = 3;
    press(s, FIRE, FIRE);
    assertEquals(3, s.gameState);
    assertEquals(5000, s.coins);
    assertEquals(0, s.mainGunLevel);
  }
}
