package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * <p>Wrapper around a Graphics object used by GameCanvas for
 * selecting colors, fonts, clipping and drawing shapes, images and text.</p>
 */
public class GameGraphics
{
  /** The Graphics used for actual painting. */
  public Graphics graphics;

  /** Constructs GameGraphics given underlying Graphics implementation. */
  public GameGraphics(Graphics source)
  {
    graphics = source;
  }

  /** Sets current color specified as a 0xRRGGBB value. */
  public void setColor(int rgb)
  {
    // MIDP ignores the high byte of rgb.
    graphics.setColor(rgb);
  }

  /** Sets current color from separate red, green and blue values. */
  public void setColorRgb(int r, int g, int b)
  {
    // Each component must be in 0 to 255, or MIDP throws IllegalArgumentException.
    graphics.setColor(r, g, b);
  }

  /** Fills the specified rectangle with the current color. */
  public synchronized void fillRect(int x, int y, int width, int height)
  {
    // Only fillRect catches failures: they are printed and swallowed, while the other drawing
    // methods let them propagate.
    try
    {
      graphics.fillRect(x, y, width, height);
    }
    catch (Exception ex)
    {
      System.out.println("GameGraphics fillRect Failure!");
      ex.printStackTrace();
    }
  }

  /** Draws specified text in current color; the anchor argument is not used. */
  public synchronized void drawText(String text, int x, int y, int anchor)
  {
    // MIDP treats anchor 0 as TOP | LEFT, so x and y place the text's top-left corner.
    graphics.drawString(text, x, y, 0);
  }

  /** Draws the specified image at the given position and anchor. */
  public synchronized void drawImage(GameImage source, int x, int y, int anchor)
  {
    graphics.drawImage(source.image, x, y, anchor);
  }

  /** Sets the font for all subesquent text rendering operations. */
  public void setFont(GameFont source)
  {
    graphics.setFont(source.font);
  }

  /** Draws the specified rectangle. */
  public synchronized void drawRect(int x, int y, int width, int height)
  {
    graphics.drawRect(x, y, width, height);
  }

  /**
   * Draws the outline of a rounded corner rectangle using the current color.
   */
  public synchronized void drawRoundRect(int x, int y,
										 int width, int height, int borderWidth, int borderHeight)
  {
    graphics.drawRoundRect(x, y, width, height, borderWidth, borderHeight);
  }

  /** Sets underlying Graphics implementation. */
  public synchronized void setGraphics(Graphics source)
  {
    // Synchronized with the drawing methods so the Graphics cannot change mid-call; setColor,
    // setColorRgb and setFont are not synchronized.
    this.graphics = source;
  }

  /**
   * Sets the current clip to a rectangle specified bt the given coordinates.
   * Rendering operations have no effect outside of the clipping area.
   */
  public synchronized void setClip(int x, int y, int width, int height)
  {
    graphics.setClip(x, y, width, height);
  }
}
