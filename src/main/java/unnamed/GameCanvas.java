package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * <p>Canvas that forwards input, paint and command notifications
 * to a controller.</p>
 *
 * @see GameController
 */
public class GameCanvas
    extends Canvas
implements CommandListener, ControllerAware
{
  /** The controller to dispatch notifications. */
  private GameController controller = null;

  /** The game graphics used by the underlying controller. */
  private GameGraphics gameGraphics;

  /**
   * Adds a single BACK command labelled by back; this canvas is its own listener.
   */
  public GameCanvas(String back)
  {
    addCommand(new Command(back, Command.BACK, 1));
    setCommandListener(this);
  }

  /** Accepts state from specified controller. */
  public void setController(GameController controller)
  {
    this.controller = controller;
  }

  /* (non-Javadoc)
   * @see javax.microedition.lcdui.Canvas#hideNotify()
   */
  public void hideNotify()
  {
    // Every callback dereferences controller, so setController must run before any event arrives.
    controller.onHide();
  }

  /* (non-Javadoc)
   * @see javax.microedition.lcdui.Canvas#keyPressed(int)
   */
  public void keyPressed(int keyCode)
  {
    controller.onKeyPressed(keyCode);
  }

  /* (non-Javadoc)
   * @see javax.microedition.lcdui.Canvas#keyReleased(int)
   */
  public void keyReleased(int keyCode)
  {
    controller.onKeyReleased(keyCode);
  }

  /* (non-Javadoc)
   * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
   */
  public void paint(Graphics g)
  {
    // create GameGraphics or reuse the old one
    if (gameGraphics == null)
    {
      // Later paints only swap the Graphics, since the MIDP Graphics passed to paint is valid just
      // within that call.
      gameGraphics = new GameGraphics(g);
    }
    else
    {
      gameGraphics.setGraphics(g);
    }

    controller.paintScreen(gameGraphics);
  }

  /* (non-Javadoc)
   * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
   */
  public void commandAction(Command c, Displayable d)
  {
    // c and d are ignored; every command goes to onCommand.
    controller.onCommand();
  }
}
