package plane;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {
  @Test
  public void startShowsSplashLogosThenTheMainMenu() {
    PlaneGameCanvas s = Phone.start();
    assertEquals(2, s.gameState);
    assertEquals(0, s.menuSelection);
  }
}
