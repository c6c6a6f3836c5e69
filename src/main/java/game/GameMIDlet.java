/*
 * Starts the game as a MIDlet. The first startApp creates the canvas and shows it, then wraps the
 * canvas in a thread that is not started here. It builds the shared static GameCore with this
 * MIDlet, the canvas, that thread, the row-0 soft key codes, a 240x320 size and an "audio/amr"
 * string. exit ends the MIDlet through the static instance and then clears it.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameConfig;
import unnamed.GameCore;
import unnamed.MainCanvas;

public class GameMIDlet extends MIDlet implements CommandListener
{
  public static GameCore gameCore;
  private MainCanvas gameCanvas;
  public static GameMIDlet instance;

  public GameMIDlet()
  {
    instance = this;
  }

  public final void startApp()
  {
    // The null check means a startApp after a pause keeps the existing canvas and core instead of
    // building new ones.
    if (this.gameCanvas == null)
    {
      this.gameCanvas = new MainCanvas();
      Display.getDisplay(this).setCurrent(this.gameCanvas);

      Thread gameThread = new Thread(this.gameCanvas);

      if (gameCore == null)
      {
        gameCore = new GameCore(this, this.gameCanvas, gameThread, GameConfig.leftSoftKey, GameConfig.rightSoftKey, 240, 320, "audio/amr");
        GameCore.paused = false;
      }
    }
  }

  public final void pauseApp()
  {
  }

  public final void destroyApp(boolean unconditional)
  {
  }

  public final void commandAction(Command command, Displayable displayable)
  {
    if (command.getCommandType() == Command.EXIT)
      notifyDestroyed();
  }

  public final void exit()
  {
    try
    {
      instance.notifyDestroyed();
      instance = null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

}
