package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import MainPackage.GameMIDlet;
import MainPackage.SpecifyCloseableCanvas;

/** Test helper: MicroEmulator started headless once per JVM, and a player's hands on the MIDlet. */
public final class Phone
{
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private static GameMIDlet midlet;
    /** The main menu, the first screen after the splash. */
    public static MenuScreen menu;
    /** Whether the game canvas, with the splash on it, was current before the menu. */
    public static boolean splashSeen;

    /** The MIDlet, once the splash has run and the main menu is current. */
    public static synchronized GameMIDlet midlet()
    {
        // The method is synchronized and checks for null so that only one emulator is ever started
        // per JVM.
        if (midlet == null)
        {
            // The emulator runs on a daemon thread so it cannot keep the JVM alive after the
            // tests. Record stores are kept in memory.
            Thread host = new Thread(() -> Headless.main(new String[] {
                "--usesystemclassloader", "--rms", "memory", "MainPackage.GameMIDlet" }), "headless");
            host.setDaemon(true);
            host.start();
            if (!await(60000, () -> MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet))
                fail("the MIDlet did not start");
            midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
            if (!await(30000, () -> {
                // This is recorded on every poll because the splash is current only for a while.
                // It is missed if it passes between two polls.
                splashSeen |= current() instanceof SpecifyCloseableCanvas;
                return current() instanceof MenuScreen;
            }))
                fail("no menu after the splash");
            menu = (MenuScreen) current();
        }
        return midlet;
    }

    public static Displayable current()
    {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits until a screen of the given type is current, and returns it. */
    public static <T> T waitFor(Class<T> type)
    {
        if (!await(30000, () -> type.isInstance(current())))
            fail("waited for " + type.getSimpleName() + ", current is " + current());
        return type.cast(current());
    }

    /** Polls the condition until it holds or the time is up; whether it held. */
    public static boolean await(long millis, BooleanSupplier condition)
    {
        // The condition is tried before the deadline, so it is checked at least once and then
        // every 50 ms.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); pause())
        {
            if (System.currentTimeMillis() > end)
                return false;
        }
        return true;
    }

    /** Picks the list item with that label, as the select key does. */
    public static void choose(List list, String label)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (list.getString(i).equals(label))
            {
                // This calls the list's own listener directly, so the list must be its own
                // CommandListener.
                list.setSelectedIndex(i, true);
                ((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
                return;
            }
        }
        fail("no item " + label);
    }

    /** Runs the screen's own command of the given type (Command.BACK, OK, EXIT). */
    public static void command(Displayable screen, int type) throws Exception
    {
        // getCommands is reached by reflection, and the first command of the given type runs.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector<?>) commands.invoke(screen))
        {
            if (((Command) c).getCommandType() == type)
            {
                ((CommandListener) screen).commandAction((Command) c, screen);
                return;
            }
        }
        fail("no command of type " + type);
    }

    /** Presses and releases a key on the game canvas. */
    public static void key(int code)
    {
        // Keys go to the game canvas whatever screen is current, and press and release come at
        // once.
        SpecifyCloseableCanvas canvas = (SpecifyCloseableCanvas) midlet.gameCanvas;
        canvas.keyPressed(code);
        canvas.keyReleased(code);
    }

    private static void pause()
    {
        try
        {
            Thread.sleep(50);
        }
        catch (InterruptedException e)
        {
            // This restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        }
    }
}
