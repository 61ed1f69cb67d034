/*
 * Starts the application: the constructor stores the running instance, then creates and shows the
 * game canvas, and quit shuts the app down through that stored instance.
 */
package plane;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MIDlet_Main extends MIDlet
{
  public static MIDlet_Main instance;
  public static PlaneGameCanvas screen;
  
  public MIDlet_Main()
  {
    instance = this;
    screen = new PlaneGameCanvas();
    Display.getDisplay(this).setCurrent(screen);
  }
  
  public void startApp()
  {
  }
  
  public void pauseApp()
  {
  }
  
  public void destroyApp(boolean unconditional)
  {
  }
  
  /**
   * Depends on the constructor having set instance; it is cleared once the app is destroyed.
   */
  public static void quit()
  {
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }
}
