/*
 * Callbacks the game's forms and lists use for navigation (back, settings options, menu and screen
 * changes), card loading, seat head and name lookup, and the canvas that GameManager draws on.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public interface GameUi {

    public void back();

    public void showOptionList(String title, boolean on);

    public void showScreen(Displayable screen);

    public void setOption(String label, boolean on);

    public void backToSettings();

    public void setCurrent(Displayable screen);

    public void loadCards();

    public void showMenu(boolean stopped);

    public void setPlayerInfo(int seat, int head, String name);

    public int getHead(int seat);

    public String getName(int seat);

    public int getPlayerCount();

    CanvasHolder getCanvas();
}
