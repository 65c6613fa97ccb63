/*
 * Wraps a small plain system font and measures text widths, recreating the font if the field has
 * been cleared.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class GameFont {

    public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public int getHeight() {
        return this.font.getHeight();
    }    
    /**
     * Any exception while measuring, such as one raised for a null string, is printed and reported
     * as width 0 rather than thrown.
     */
    public synchronized int stringWidth(String value) {
		int retWidth = 0;
    	if (this.font == null) {
            this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            System.out.println("GameFont.stringWidth :font == null");
        }
        
    	try {
    		if (value == null)
    			System.out.println("s == null");
    		retWidth = this.font.stringWidth(value);
    	} catch (Exception ex) {
    		System.out.println("GameFont.stringWidth Failure!");
    		ex.printStackTrace();
       		retWidth = 0;
    	}
        return retWidth;
    }
}
