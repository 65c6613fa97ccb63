/*
 * Form that shows one message with a single Back command and passes any command to its GameUi's
 * back method.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InfoForm extends Form implements CommandListener {

    private final GameUi listener;

    public InfoForm(GameUi listener, String title, String message, String backButtonText) {
        super(title);
        this.listener = listener;
        append(message);
        addCommand(new Command(backButtonText, Command.BACK, 1));
        setCommandListener(this);
    }
    /**
     * Only the Back command is added, so every command returns to the previous screen.
     */
    public void commandAction(Command command, Displayable displayable) {
        this.listener.back();
    }
}
