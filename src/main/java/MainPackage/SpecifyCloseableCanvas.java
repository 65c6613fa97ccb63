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
    private static Canvas instance = null;
    public static String fullCanvasClassName = "com.nokia.mid.ui.FullCanvas"; 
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
        Globals.lastX = 176;
        Globals.pageIndex = 208;
        Globals.bankerSeat = 8;
        Globals.bestScore = 20;
        Globals.winCount = 24;
        Globals.zoneIndex = 10;
        Globals.hoverIndex = 18;
        Globals.wallIndex= 8;
        Globals.gameState = 45;
        Globals.level = 2;
        Globals.boxX = 2;
        Globals.boxY = 128;
        Globals.scoreX = 155;
        Globals.cellWidth = 40;
        Globals.cellHeight = 17;
        Globals.turnCount = 26;
        Globals.menuIndex = 35;
        Globals.animFrame = 7;
        Globals.elapsedTicks = 9;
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
        Globals.spacing = 3;
        Globals.queueIndex = 100;
        Globals.pressCount = 65 * 3;
        Globals.focusIndex = 0;
        Globals.gapSize = 0;
        Globals.zeroFlag = 0;
        Globals.iterIndex = 15;
        Globals.errorCode = 0;
        Globals.volume = 130;
        Globals.rowIndex = 0;
        Globals.tileWidth = 30;
        Globals.yOffset = 34;
        Globals.bonus = 65;
        Globals.abIndex = Globals.lastX / Globals.bankerSeat;
    }
}
