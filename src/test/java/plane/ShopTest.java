/*
 * Shop tests: a new game's reset and its choice among four side weapons, then the upgrade shop's
 * six items, their rising prices, the coin check and the top levels past which nothing is offered.
 */
package plane;

import static org.junit.Assert.assertEquals;
import static plane.Phone.*;

import org.junit.Test;

public class ShopTest {
  @Test
  public void newGameStartsAfreshAndOffersFourSideWeapons() {
    PlaneGameCanvas s = menu();
    // Values a new game must reset.
    s.coins = 7;
    s.powerShotLevel = 4;
    s = newGame();
    assertEquals(5000, s.coins);
    assertEquals(0, s.bombLevel + s.powerShotLevel + s.speedLevel + s.hpLevel + s.armorLevel);
    int first = s.weaponMode;
    for (int i = 1; i <= 4; i++) {
      press(s, DOWN);
      // DOWN steps weaponMode by one modulo 4, menuSelection following; from 2 it goes 3, 0, 1, 2.
      assertEquals((first + i) % 4, s.weaponMode);
      assertEquals(s.weaponMode, s.menuSelection);
    }
    press(s, LEFT);
    // LEFT steps back one, from first to first + 3 modulo 4.
    assertEquals((first + 3) % 4, s.weaponMode);
    press(s, FIRE);
    assertEquals("asks yes or no", 1, s.confirmStage);
    press(s, FIRE);
    assertEquals("yes: the upgrade shop", 1, s.subMenuIndex);
    assertEquals((first + 3) % 4, s.weaponMode);
  }

  @Test
  public void purchaseTakesItsRisingPriceAndRaisesTheLevel() {
    PlaneGameCanvas s = shop(1);
    pressUntil(s, UP, () -> s.menuSelection == 0);
    press(s, FIRE);
    assertEquals(1, s.confirmStage);
    // The bomb at level 0 costs 1000 and at level 1 costs 3000, so 5000 - 1000 - 3000 leaves 1000.
    assertEquals(1000, s.upgradeCost);
    press(s, FIRE);
    assertEquals(0, s.confirmStage);
    assertEquals(4000, s.coins);
    assertEquals(1, s.bombLevel);
    press(s, FIRE);
    assertEquals("dearer at level 1", 3000, s.upgradeCost);
    press(s, FIRE);
    assertEquals(1000, s.coins);
    assertEquals(2, s.bombLevel);
    // Four DOWNs from item 0 reach item 4, armour, whose 1000 empties the purse.
    press(s, DOWN, DOWN, DOWN, DOWN, FIRE);
    assertEquals("QP", 1000, s.upgradeCost);
    press(s, FIRE);
    assertEquals(0, s.coins);
    assertEquals(1, s.armorLevel);
    press(s, DOWN);
    assertEquals("the sixth item, start the battle", 5, s.menuSelection);
    // Past the sixth item DOWN wraps round to the first.
    press(s, DOWN);
    assertEquals(0, s.menuSelection);
  }

  @Test
  public void purchaseWithTooFewCoinsIsRefusedUntilTheLeftSoftKey() {
    PlaneGameCanvas s = shop(1);
    pressUntil(s, DOWN, () -> s.menuSelection == 1);
    s.coins = 999;
    // With 999 coins the yes is refused and the dialog stays; arrows do not move the shop
    // underneath.
    press(s, FIRE, FIRE, FIRE);
    assertEquals("the dialog stays", 1, s.confirmStage);
    assertEquals(999, s.coins);
    assertEquals(0, s.powerShotLevel);
    press(s, UP, DOWN);
    assertEquals(1, s.menuSelection);
    press(s, SOFT_LEFT);
    assertEquals(0, s.confirmStage);
  }

  @Test
  public void noOfferPastLevelFiveOrTwoForArmour() {
    PlaneGameCanvas s = shop(1);
    s.coins = 1000000;
    pressUntil(s, DOWN, () -> s.menuSelection == 3);
    for (int level = 1; level <= 5; level++) {
      press(s, FIRE, FIRE);
      assertEquals(level, s.hpLevel);
    }
    press(s, FIRE);
    // At the top level FIRE opens no dialog at all.
    assertEquals("DP at 5", 0, s.confirmStage);
    press(s, DOWN);
    press(s, FIRE, FIRE, FIRE, FIRE);
    assertEquals(2, s.armorLevel);
    press(s, FIRE);
    assertEquals("QP at 2", 0, s.confirmStage);
    assertEquals(2, s.armorLevel);
  }
}
