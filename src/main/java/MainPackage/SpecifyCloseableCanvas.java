/*
 * A Nokia full-screen canvas that forwards paint, key and hide callbacks to whichever
 * GameController was last set. createCanvas builds this class by name only when the FullCanvas
 * class can be found, and otherwise falls back to a GameCanvas with the localized back label.
 * setController must be called before the canvas is shown, because every callback calls into the
 * controller. initConfig fills Globals with fixed layout and timing values for a 176 by 208
 * screen.
 */
package MainPackage;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.ControllerAware;
import unnamed.GameCanvas;
import unnamed.GameController;
import unnamed.GameGraphics;
import unnamed.Globals;
import unnamed.StringTable;

public class SpecifyCloseableCanvas extends FullCanvas implements ControllerAware
{
    /**
     * Holds the one canvas createCanvas hands out, which is either this class or the GameCanvas
     * fallback.
     */
    private static Canvas instance = null;
    public static String fullCanvasClassName = "com.nokia.mid.ui.FullCanvas"; 
    /**
     * The canvas is loaded by name, so this class, which extends FullCanvas, is only created after
     * the FullCanvas lookup succeeds.
     */
    public static String gameCanvasClassName = "MainPackage.SpecifyCloseableCanvas";
    private GameController screen = null;
    private GameGraphics renderer;

    public void setController(GameController screen) 
    {
        this.screen = screen;
    }

    public void hideNotify() 
    {
        screen.onHide();
    }

    public void keyPressed(int keyCode) 
    {
        // -6 is the left soft key
        if (keyCode == -6) 
        {
            screen.onCommand();
        } 
        else 
        {
            screen.onKeyPressed(keyCode);
        }
    }

    public void keyReleased(int keyCode) 
    {
        // soft keys (-6, -7) and select (-5) are not forwarded on release
        if (keyCode != -6
            && keyCode != -7
            && keyCode != -5) 
        {
            screen.onKeyReleased(keyCode);
        }
    }

    public void paint(Graphics g) 
    {
        // The GameGraphics wrapper is made on the first paint and kept, with only its Graphics
        // swapped on each call.
        if (renderer == null) 
        {
            renderer = new GameGraphics(g);
        } 
        else 
        {
            renderer.setGraphics(g);
        }
        screen.paintScreen(renderer);
    }

    public static Canvas createCanvas() 
    {
        if (instance == null) 
        {
            try 
            {
                // use the Nokia full-screen canvas when that API is present
                Class.forName(fullCanvasClassName);
                // Any exception here, whether FullCanvas is missing or instantiation fails, leads
                // to the GameCanvas fallback.
                instance = (Canvas) Class.forName(gameCanvasClassName).newInstance();
            } 
            catch (Exception ex) 
            {
                String backLabel = StringTable.getInstance().getString(StringTable.back);
                instance = new GameCanvas(backLabel);
            }
        }

        return instance;
    }

    public static void initConfig()
    {
        Globals.debugMode = true;
        Globals.soundEnabled = true;
        Globals.scrollOffset = 0;
        Globals.screenWidth = 176;
        Globals.screenHeight = 208;
        Globals.cardStep = 8;
        Globals.headWidth = 20;
        Globals.headHeight = 24;
        Globals.zoneIndex = 10;
        Globals.textHeight = 18;
        Globals.wallIndex= 8;
        Globals.kittyX = 45;
        Globals.kittyY = 2;
        Globals.callX = 2;
        Globals.callY = 128;
        Globals.scoreX = 155;
        Globals.callWidth = 40;
        Globals.callHeight = 17;
        Globals.cardWidth = 26;
        Globals.cardHeight = 35;
        Globals.cornerWidth = 7;
        Globals.cornerHeight = 9;
        Globals.lineIndex = 18;
        Globals.advance = 18;
        Globals.maxTime = 60;
        Globals.maxHealth = 80;
        Globals.quitFlag = 70;
        Globals.tick = 100;
        Globals.panelWidth = 50;
        Globals.lineHeight = 25;
        Globals.viewY = 28;
        Globals.numPlayers = 28;
        Globals.callSpacing = 3;
        Globals.queueIndex = 100;
        // 65 * 3 gives 195.
        Globals.pressCount = 65 * 3;
        Globals.focusIndex = 0;
        Globals.gapSize = 0;
        Globals.zeroFlag = 0;
        Globals.iterIndex = 15;
        Globals.errorCode = 0;
        Globals.volume = 130;
        Globals.rowIndex = 0;
        Globals.defaultScore = 30;
        Globals.yOffset = 34;
        Globals.bonus = 65;
        // Must come last because it reads values set above: 176 / 8 gives 22.
        Globals.cardsPerRow = Globals.screenWidth / Globals.cardStep;
    }
}
