/*
 * Implicit LCDUI list with one entry per player. Selecting an entry opens a PlayerInfoForm for
 * that index, and Back returns to the parent screen. The constructor displays the list itself
 * through controller.setCurrent. The controller reference is static, so each new list replaces it
 * for all instances.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class PlayerSelectList extends List implements CommandListener {
   private static GameUi controller;
   private final StringTable messages;
   private final Displayable parent;

   public PlayerSelectList(GameUi controller, StringTable messages, Displayable parent) {
      super(messages.getString(StringTable.settings), List.IMPLICIT);
      PlayerSelectList.controller = controller;
      this.messages = messages;
      this.parent = parent;
      int count = controller.getPlayerCount();

      for(int i = 0; i < count; ++i) {
         this.append("PLayer" + i, null);
      }

      this.addCommand(new Command(messages.getString(StringTable.back), Command.BACK, 1));
      this.setCommandListener(this);
      controller.setCurrent(this);
   }

   public void commandAction(Command c, Displayable d) {
      if (c == List.SELECT_COMMAND) {
         new PlayerInfoForm(controller, messages, parent, this.getSelectedIndex());
      } else {
         controller.showScreen(parent);
      }
   }
}
