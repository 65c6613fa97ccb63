package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class SplashScreen implements GameController{
    
    private final GameUi navigator;
    private final Displayable nextScreen;
    private Canvas canvas;
    private GameImage copyrightImage;
    private GameImage logoImage;
    private Timer timer;
    public static GameImage screenBuffer;
    public static GameGraphics bufferGraphics;
    
    private SplashThread splashThread;
    
    public SplashScreen(final GameUi navigator, final Displayable nextScreen, final Canvas canvas) {
    	this.timer = new Timer();
        SplashScreen.screenBuffer = GameImage.createBlank(canvas.getWidth(), canvas.getHeight());
        SplashScreen.bufferGraphics = SplashScreen.screenBuffer.getGraphics();
        this.navigator = navigator;
        this.nextScreen = nextScreen;
        this.canvas = canvas;
        this.copyrightImage = GameImage.loadImage("/images/copyright.png");
        this.logoImage = GameImage.loadImage("/images/tianteng.png");
    }
    
    public void startSplash() {
        (this.splashThread = new SplashThread()).start();
    }
    
    private class SplashThread extends Thread {
    	private boolean stopped = false;
    	
    	/**
    	 * Clears the buffer to color 0 and draws the image with its top edge centered on the
    	 * screen; a 320-pixel screen and a 100-pixel image give dy 110. serviceRepaints makes the
    	 * frame appear before the thread starts waiting.
    	 */
    	private void drawCentered(final GameImage im) {
    		final int imHeight = im.getHeight();
    		final int screenW = canvas.getWidth();
    		final int screenH = canvas.getHeight();
    		final int dx = screenW / 2;
    		final int dy = (screenH - imHeight) / 2;
    		SplashScreen.bufferGraphics.setColor(0);
    		SplashScreen.bufferGraphics.fillRect(0, 0, screenW, screenH);
    		SplashScreen.bufferGraphics.drawImage(im, dx, dy, Graphics.HCENTER | Graphics.TOP);
    		canvas.repaint();
    		canvas.serviceRepaints();
    	}
        
        /**
         * Holds the thread's own monitor so it can use wait, which a notify from requestStop cuts
         * short. stopped is checked before drawing and after the waits, so a stop ends the thread
         * before closeSplash.
         */
        public void run() {
        	final long splashImageDelay = 4000L;
            synchronized (this) {
                try {
                    if (this.stopped) {
                        return;
                    }
                    this.drawCentered(logoImage);
                    Globals.showCanvas();
                    navigator.loadCards();
                    Thread.yield();
                    if (this.stopped) {
                        return;
                    }
                    this.wait(splashImageDelay);
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                try {
                    this.drawCentered(copyrightImage);
                    this.wait(splashImageDelay);
                    if (this.stopped) {
                        return;
                    }
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (this.stopped) {
                    return;
                }
                closeSplash();
            }
        }
        
        public void requestStop() {
            this.stopped = true;
            this.notify();
        }
    }
    
    /**
     * Runs inside run's synchronized block, so the notify in requestStop holds the monitor it
     * needs. It then cancels the timer and gives the display to nextScreen.
     */
    private void closeSplash() {
        this.splashThread.requestStop();
        this.timer.cancel();
        this.navigator.setCurrent(this.nextScreen);
    }
    
    /**
     * Copies the buffer at the origin, showing the last frame the splash thread drew.
     */
    public void paintScreen(final GameGraphics g) {
        g.drawImage(SplashScreen.screenBuffer, 0, 0, 0);
    }
    
    /**
     * Hide, key and command events are ignored; only the splash thread moves on to nextScreen.
     */
    public void onHide() {
    }
    
    public void onKeyPressed(final int key) {
    }
    
    public void onCommand() {
    }
    
    public void onKeyReleased(final int key) {
    }
}
