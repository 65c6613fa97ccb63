/*
 * Wraps an LCDUI Canvas so callers can request full or partial repaints, check visibility and map
 * key codes to game actions.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class CanvasHolder {
   public Canvas canvas;

   public CanvasHolder(Canvas canvas) {
      this.canvas = canvas;
   }

   public Canvas getCanvas() {
      return canvas;
   }

   public void repaintRegion(int x, int y, int w, int h) {
      canvas.repaint(x, y, w, h);
   }

   public void repaint() {
      canvas.repaint();
   }

   /**
    * Queues a repaint and then blocks until pending repaints are serviced, so the frame is drawn
    * before this returns.
    */
   public void repaintNow() {
      canvas.repaint();
      canvas.serviceRepaints();
   }

   public boolean isShown() {
      return canvas.isShown();
   }

   public int getGameAction(int keyCode) {
      return canvas.getGameAction(keyCode);
   }
}
