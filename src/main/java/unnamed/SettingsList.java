/*
 * Shows the settings menu as an implicit list of three entries: sound and vibration, each labelled
 * with its current on or off value, then player-info setup. Selecting entry 0 or 1 asks the owner
 * for an option list for that setting. Entry 2 builds a PlayerSelectList with the same owner,
 * strings and return screen. The refresh methods rewrite entries 0 and 1 in place, so the list
 * must keep the order sound, vibration, player info.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class SettingsList extends List implements CommandListener
{
	private GameUi owner;
	private final StringTable settings;
	private final Displayable returnScreen;
	/**
	 * The bare label is kept apart from its value so that refreshes and the option list can reuse
	 * it.
	 */
	private final String soundLabel;
	private final String vibrationLabel;
	private final String playerInfoLabel;

	public SettingsList(GameUi owner,
			StringTable settings,
			Displayable returnScreen)
	{
		super(settings.getString(StringTable.settings), Choice.IMPLICIT);

		this.owner = owner;
		this.settings = settings;
		this.returnScreen = returnScreen;

		String slabel = null;
		soundLabel = this.settings.getString(StringTable.sound);
		String sound = labelFor(Settings.getSound());
		slabel = soundLabel + " " + sound;
		this.append(slabel,null);

				
		String vlabel = null;
		vibrationLabel = this.settings.getString(StringTable.vibration);
		String vibration = labelFor(Settings.getVibration());
		vlabel = vibrationLabel + " " + vibration;
		this.append(vlabel,null);
		
		playerInfoLabel = "PlayerInfoSetup";
		this.append(playerInfoLabel,null);

		// back command
		addCommand(new Command(settings.getString(StringTable.back), Command.BACK, 1));

		setCommandListener(this);
	}

	/**
	 * Used internally for event handling.
	 */
	public void commandAction(Command cmd, Displayable disp)
	{
		// An implicit list fires SELECT_COMMAND when an entry is chosen. Every other command, and
		// only Back is added, returns to returnScreen.
		if (cmd == List.SELECT_COMMAND)
		{
			int selected = this.getSelectedIndex();

			switch (selected)
			{
			case 0:
				owner.showOptionList(soundLabel, Settings.getSound());
				break;
			case 1:
				owner.showOptionList(vibrationLabel, Settings.getVibration());
				break;
			case 2:
				new PlayerSelectList(owner, settings, returnScreen);
				break;
			}
		}
		else
		{
			// back command
			owner.showScreen(returnScreen);
		}
	}

	/**
	 * Updates the state of this object with the contents of the current sound option value.
	 */
	public void refreshSound(boolean isSoundUpdate)
	{
		// Builds the label as name, space, value, e.g. "Sound" plus the on string.
		String soundValue = labelFor(Settings.getSound());
		String slabel = soundLabel + " " + soundValue;
		set(0, slabel, null);
	}

	/**
	 * Updates the state of this object with the contents of the current vibration option value.
	 */
	public void refreshVibration(boolean isVibUpdate)
	{
		String vibValue = labelFor(Settings.getVibration());
		String vlabel = vibrationLabel + " " + vibValue;
		set(1, vlabel, null);
	}

	/**
	 * Returns (on|off) label for specified value.
	 */
	public String labelFor(boolean isOn)
	{
		return this.settings.getString(isOn ? StringTable.on : StringTable.off);
	}
	
	public static void  doNothing()
	{}
}
