/*
 * A main menu list that routes choices to the MIDlet. It starts with four entries and an Exit
 * command; showItems inserts two more at the top and hideItems removes them, and menuShown makes
 * both calls safe to repeat. commandAction picks the action by comparing the selected entry's text
 * with StringTable strings, so each label must match its string exactly.
 */
package unnamed;

import MainPackage.GameMIDlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MenuScreen extends SelectList implements CommandListener{
    
    private final GameMIDlet midlet;
    private final StringTable strings;
    private boolean menuShown;
    
    public MenuScreen(final GameMIDlet midlet, final StringTable strings, final EventHooks hooks) {
        // The title is the MIDlet-Name application property.
        super(midlet.getAppProperty("MIDlet-Name"), List.IMPLICIT);
        this.menuShown = false;
        this.midlet = midlet;
        this.strings = strings;
        this.append(strings.getString(StringTable.oneDeck), null);
        this.append(strings.getString(StringTable.twoDecks), null);
        this.append(strings.getString(StringTable.setup), null);
        this.append(strings.getString(StringTable.help), null);
        this.addCommand(new Command(strings.getString(StringTable.exit), Command.EXIT, 1));
        this.setCommandListener(this);
    }
    
    public void showItems() {
        if (!this.menuShown) {
            // Inserting at 0 and then at 1 puts the continue entry first and the save entry
            // second, ahead of the four fixed entries.
            this.insert(0, this.strings.getString(StringTable.continueGame), null);
            this.insert(1, this.strings.getString(StringTable.saveRecord), null);
            this.menuShown = true;
        }
    }
    
    public void hideItems() {
        if (this.menuShown) {
            // Index 1 is deleted before index 0 so the second inserted entry is still at index 1
            // when it is removed.
            this.delete(1);
            this.delete(0);
            this.menuShown = false;
        }
    }
    
    /**
     * Works only while the extra entries are shown, so index 0 is the continue entry.
     */
    public void selectFirst() {
        if (this.menuShown) {
            this.setSelectedIndex(0, true);
        }
    }
    
    /**
     * An IMPLICIT list fires List.SELECT_COMMAND when an entry is chosen; any other command, such
     * as Exit, quits. The internet and "test" labels do nothing, and help and instructions both
     * open showAbout.
     */
    public void commandAction(final Command command, final Displayable displayable) {
        if (command == List.SELECT_COMMAND) {
            final String label = this.getString(this.getSelectedIndex());
            if (label.equals(this.strings.getString(StringTable.continueGame))) {
                this.midlet.showGameView();
            }
            else if (label.equals(this.strings.getString(StringTable.oneDeck))) {
                this.midlet.startOneDeckGame();
            }
            else if (label.equals(this.strings.getString(StringTable.saveRecord))) {
                this.midlet.saveGame();
            }
            else if (label.equals(this.strings.getString(StringTable.quit))) {
                this.midlet.quitGameToCanvas();
            }
            else if (!label.equals(this.strings.getString(StringTable.internet))) {
                if (label.equals(this.strings.getString(StringTable.twoDecks))) {
                    this.midlet.startTwoDeckGame();
                }
                else if (label.equals(this.strings.getString(StringTable.setup))) {
                    this.midlet.showSettings();
                }
                else if (label.equals(this.strings.getString(StringTable.help))) {
                    this.midlet.showAbout();
                }
                else if (!label.equals("test")) {
                    if (label.equals(this.strings.getString(StringTable.instructions))) {
                        this.midlet.showAbout();
                    }
                }
            }
        }
        else {
            this.midlet.quit();
        }
    }
}
