/*
 * Runs the card game as a MIDlet and switches between its screens through the GameUi callbacks.
 * The constructor builds one shared string table, effects hook, menu screen and game canvas. A
 * GameManager session is created for each new game and set as the canvas controller, so the
 * canvas's key and paint events go to that session. startApp shows the splash on the first start,
 * and on later starts restores the current screen, resuming the session only if its canvas is
 * showing. The player-info getters read the session's renderer and so need a session to exist.
 */
package MainPackage;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.CanvasHolder;
import unnamed.ControllerAware;
import unnamed.ErrorAlert;
import unnamed.EventHooks;
import unnamed.GameController;
import unnamed.GameManager;
import unnamed.GameManager2;
import unnamed.GameUi;
import unnamed.InfoForm;
import unnamed.MenuScreen;
import unnamed.OptionList;
import unnamed.Settings;
import unnamed.SettingsList;
import unnamed.SplashScreen;
import unnamed.StringTable;

public class GameMIDlet extends MIDlet implements GameUi
{
    private final StringTable resources;
    public GameManager gameSession = null;
    private final MenuScreen menuScreen;
    private SettingsList settingsScreen = null;
    private final EventHooks soundManager;
    /**
     * This field initializer runs before the constructor body, so the canvas exists before the
     * menu and splash screens that are given it; createGameCanvas returns one shared instance.
     */
    public Canvas gameCanvas = createGameCanvas();
    private Image logoImage;
    private static GameMIDlet instance = null;
    
    public GameMIDlet() 
    {
        resources = StringTable.getInstance();
        soundManager = createSoundManager();
        menuScreen = new MenuScreen(this, resources, soundManager);

        try 
        {
            // If the image cannot be loaded, the trace is printed and logoImage stays null, and
            // that null is what ErrorAlert.init receives.
            logoImage = Image.createImage("/images/logo.png");
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }

        ErrorAlert.init(logoImage, Display.getDisplay(this));

        instance = this;
    }

    public void startApp() 
    {
        // A null current screen means nothing has been shown yet, so that case takes the splash
        // path; otherwise the screen that was showing is set again.
        Displayable current = Display.getDisplay(this).getCurrent();

        if (current == null)
        {
            SplashScreen welcome = new SplashScreen(this, menuScreen, gameCanvas);

            // presentScreen makes the splash the canvas controller and shows the canvas before
            // startSplash runs, so the first paint reaches the splash.
            presentScreen(welcome);
            welcome.startSplash();
        } 
        else 
        {
            Display.getDisplay(this).setCurrent(current);
            
            // The session resumes only when its own canvas is the restored screen; a menu or
            // settings screen leaves the game as pauseApp left it.
            if (gameSession != null && current == gameSession.getScreen().getCanvas()) 
            {
                gameSession.resume();
            }
        }
    }

    public void pauseApp() 
    {
        if (gameSession != null) 
        {
            gameSession.onHide();
        }
    }

    public void destroyApp(boolean unconditional) 
    {
        if (gameSession != null) 
        {
            gameSession.resumeEffects();
        }
    }

    public void showGameView() 
    {
        // Needs gameSession to be non-null, as do saveAndContinue, quitGameToCanvas and the player
        // getters.
        Display.getDisplay(this).setCurrent(gameSession.getScreen().getCanvas());
    }


    public void startOneDeckGame() 
    {
        // The number is passed through startGame to newGame, so 1 and 2 choose the one-deck and
        // two-deck games.
        startGame(1);
    }

    public void saveGame() 
    {
        saveAndContinue();
    }

    public void startTwoDeckGame() 
    {
        startGame(2);
    }

    public void loadCards() 
    {
        GameManager2.startCardLoading();
    }

    public void saveAndContinue() 
    {
        gameSession.saveGame();
        Display.getDisplay(this).setCurrent(gameCanvas);
        menuScreen.showItems();
    }

    public void quitGameToCanvas() 
    {
        gameSession.onIdle();
        Display.getDisplay(this).setCurrent(gameCanvas);
        menuScreen.showItems();
    }

    /**
     * Each call replaces any earlier session, and the new session becomes the canvas controller so
     * that input and painting reach it.
     */
    public void createSession() 
    {
        gameSession = new GameManager();
        gameSession.setView(this);
        ((ControllerAware) gameCanvas).setController(gameSession);
    }

    public void startGame(int level) 
    {
        // Order matters: the session is attached before newGame, players are created before they
        // are set up, the game is reset, and only then is the canvas shown.
        createSession();
        gameSession.animating = false;
        gameSession.newGame(level);
        gameSession.createPlayers();
        gameSession.setupPlayers();
        gameSession.resetGame();
        Display.getDisplay(this).setCurrent(gameCanvas);
        menuScreen.showItems();
    }

    public void showSettings() 
    {
        // Built on first use and reused until showScreen clears it, which forces a fresh list on
        // the next visit.
        if (settingsScreen == null) 
        {
            settingsScreen = new SettingsList(this, resources, menuScreen);
        }

        Display.getDisplay(this).setCurrent(settingsScreen);
    }

    public void showAbout() 
    {
        String instructions = resources.getString(StringTable.instructions);
        String backLabel = resources.getString(StringTable.back);
        String helpText = resources.getString(StringTable.helpText);

        InfoForm infoForm = new InfoForm(this, instructions, helpText, backLabel);
        Display.getDisplay(this).setCurrent(infoForm);
    }

    public void quit() 
    {
        destroyApp(false);
        notifyDestroyed();
    }

    public void setOption(String label, boolean on) 
    {
       // The label is compared with the localized strings; a label that matches neither changes no
       // setting but still shows the confirmation alert.
       if (label.equals(resources.getString(StringTable.vibration))) 
    {
        Settings.setVibration(on);
        settingsScreen.refreshVibration(on);
    } 
    else if (label.equals(resources.getString(StringTable.sound))) 
    {
        Settings.setSound(on);
        settingsScreen.refreshSound(on);
    }

    // For example, the sound label with on gives "label " plus labelFor(true); the alert stays for
    // 4000 ms, then the display returns to settingsScreen.
    Alert alert = new Alert(null, label + " " + settingsScreen.labelFor(on), null, AlertType.CONFIRMATION);
    alert.setTimeout(4000);
    Display.getDisplay(this).setCurrent(alert, settingsScreen);
    }

    public void backToSettings() 
    {
        Display.getDisplay(this).setCurrent(settingsScreen);
    }

    public void showScreen(Displayable screen) 
    {
        settingsScreen = null;
        // Resumes the session when the game canvas is the screen being shown, as startApp does.
        if (gameSession != null && screen == gameSession.getScreen().getCanvas()) 
        {
             gameSession.resume();
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    public void showOptionList(String title, boolean on) 
    {
        Display.getDisplay(this).setCurrent(new OptionList(this, resources, title, on));
    }

    public void setCurrent(Displayable screen) 
    {
        Display.getDisplay(this).setCurrent(screen);
    }

    public void back() 
    {
        Display.getDisplay(this).setCurrent(menuScreen);
    }

    private EventHooks createSoundManager()
    {
        return SpecifyGameEffects.getInstance();
    }

    
    public Canvas createGameCanvas() 
    {
        return SpecifyCloseableCanvas.createCanvas();
    }
    
    public void setSessionScreen(GameController screen) 
    {
        ((ControllerAware) gameCanvas).setController(screen);
    }

    public Canvas getGameCanvas() 
    {
        return gameCanvas;
    }
    
    public CanvasHolder getCanvas() 
    {
        return new CanvasHolder(gameCanvas);
    }

    /**
     * serviceRepaints makes any pending paint of the new controller finish before this returns;
     * setSessionScreen then sets the same controller again.
     */
    public void presentScreen(GameController screen) 
    {
        ((ControllerAware) getGameCanvas()).setController(screen);
        Display.getDisplay(this).setCurrent(gameCanvas);
        gameCanvas.serviceRepaints();
        setSessionScreen(screen);
    }

    public void showMenu(boolean stopped) 
    {
        // true hides the menu items and false selects the first item, before the menu is shown.
        if (stopped) 
        {
            menuScreen.hideItems();
        } 
        else 
        {
            menuScreen.selectFirst();
        }
        Display.getDisplay(this).setCurrent(menuScreen);
    }

    public void setPlayerInfo(int seat, int head, String name) 
    {
        gameSession.renderer.setPlayerMessage(seat, head, name);
    }

    public int getHead(int playerIndex)
    {
        // playerIndex must be a valid index into the renderer's players array.
        return gameSession.renderer.players[playerIndex].getCount();
    }

    public String getName(int playerIndex) 
    {
        return gameSession.renderer.players[playerIndex].getSuffix();
    }

    public int getPlayerCount() 
    {
        // Returns 0 when no session exists, so callers can check the count before using the
        // per-player getters.
        return gameSession == null ? 0 : gameSession.renderer.getPlayerCount();
    }
     
}
