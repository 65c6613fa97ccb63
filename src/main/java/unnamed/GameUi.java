package unnamed;

import javax.microedition.lcdui.Displayable;

public interface GameUi {

    public void back();

    public void showInfo(String text, boolean back);

    public void showScreen(Displayable screen);

    public void showTitle(String title, boolean back);

    public void exit();

    public void hideScreen(Displayable screen);

    public void restart();

    public void setSound(boolean onOff);

    public void showMessage(int name, int seat, String text);

    public int getScore(int seat);

    public String getName(int seat);

    public int getLevel();

    CanvasHolder getCanvas();
}
