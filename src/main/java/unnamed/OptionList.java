/*
 * Implicit on/off list for one setting, titled with that setting's name, that reports the choice
 * to GameUi.setOption.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class OptionList extends List implements CommandListener {

    private final GameUi listener;

    public OptionList(GameUi listener, StringTable strings, String title, boolean on) {
        super(title, List.IMPLICIT);
        this.listener = listener;
        append(strings.getString(StringTable.on), null);
        append(strings.getString(StringTable.off), null);
        // Index 0 is on and index 1 is off, so the initial selection matches the current value.
        if (on) {
            setSelectedIndex(0, true);
        } else {
            setSelectedIndex(1, true);
        }
        addCommand(new Command(strings.getString(StringTable.back), Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Picking an item in an implicit list fires SELECT_COMMAND, and the title is passed so the
        // listener knows which setting changed. Any other command, here only Back, returns to the
        // settings screen.
        if (command == List.SELECT_COMMAND) {
            boolean on = getSelectedIndex() == 0;
            this.listener.setOption(getTitle(), on);
        } else {
            this.listener.backToSettings();
        }
    }
}
