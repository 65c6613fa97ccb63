/*
 * Wraps a MIDP Image so the game can draw through its own GameGraphics type. Instances come only
 * from the two static factories, which return null instead of throwing when the image can't be
 * made. getGraphics builds one GameGraphics per image on first use and reuses it after that.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class GameImage{
	public Image image;
	public GameGraphics graphicsCache;
	
	private GameImage(final Image img) {
        this.image = img;
    }
	
	public int getWidth() {
        return this.image.getWidth();
    }
	
	public int getHeight() {
        return this.image.getHeight();
    }
	
	/**
	 * Makes a mutable blank image; any failure, such as a size of zero or less, silently yields
	 * null.
	 */
	public static synchronized GameImage createBlank(final int w, final int h) {
	        try {
	            final Image img = Image.createImage(w, h);
	            return new GameImage(img);
	        }
	        catch (Exception ex) {
	            return null;
	        }
	}
	 
	/**
	 * Resource images are immutable, so getGraphics must not be called on them; on failure the
	 * trace is printed and null returned.
	 */
	public static synchronized GameImage loadImage(final String path) {
	        try {
	            final Image img = Image.createImage(path);
	            return new GameImage(img);
	        }
	        catch (Exception ex) {
	            ex.printStackTrace();
	            return null;
	        }
	}
	 
	/**
	 * Only images from createBlank are mutable, and MIDP gives a Graphics only for those.
	 */
	public synchronized GameGraphics getGraphics() {
        if (this.graphicsCache == null) {
            this.graphicsCache = new GameGraphics(this.image.getGraphics());
        }
        return this.graphicsCache;
    }
}
