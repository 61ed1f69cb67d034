package plane;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/** The phone for the tests: MicroEmulator's headless host running the MIDlet in this JVM, once. */
class Phone {
  static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -21, SOFT_RIGHT = -22;

  static synchronized PlaneGameCanvas start() {
    if (MIDlet_Main.screen == null) {
      Headless.main(new String[] {"--device", "emulator/device.xml", "--usesystemclassloader", "plane.MIDlet_Main"});
    }
    PlaneGameCanvas s = MIDlet_Main.screen;
    waitFor("the main menu", 20000, () -> s != null && s.gameState == 2 && s.previousState == 2);
    return s;
  }

  static void waitFor(String what, long millis, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean()) {
      assertTrue("waited for " + what, System.currentTimeMillis() < end);
      Thread.yield();
    }
  }
}
