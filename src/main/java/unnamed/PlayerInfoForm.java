/*
 * Lets the user rename a player seat and pick one of four head images, and saves or loads player
 * info and scores in the device record store. Choosing Ok writes the edit into the shared session,
 * then saves every player's name and head index. Any other command just returns to the previous
 * screen. The static load and save methods open a named record store, append or read the newest
 * record, and store values as fields of a DelimitedRecord.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class PlayerInfoForm  extends Form implements CommandListener
{
	/**
	 * Static, so every form uses the session passed to the most recently built form.
	 */
	private static GameUi session;
	private final StringTable strings;
	private final Displayable previous;
	private final int slot;
        private TextField nameField;
        private Image currentImage= null;
        private ChoiceGroup headChoice;
        private Command saveCommand;

	public PlayerInfoForm(GameUi session, StringTable strings,
			Displayable previous, int slot)
	{
		super("Change you information..");
                PlayerInfoForm.session = session;
                this.strings = strings;
                this.previous = previous;
                this.slot = slot;

		nameField = new TextField("Change Playername to",
				null, 20, TextField.ANY);
		
		append(nameField);
		append("Select a headimage for yourself..");

		headChoice = new ChoiceGroup("", Choice.EXCLUSIVE);

		// Loads head images 0 to 3, e.g. index 2 gives "/head/2.png". If an image fails to load,
		// that choice shows text only, so there are always four entries and the selected index
		// equals the head number.
		for(int i = 0; i < 4; i++)
		{
			try
			{
				currentImage = Image.createImage(strings.getString(StringTable.headPath) + i + ".png");
			}
			catch(Exception ex)
			{
				currentImage = null;
			}

			headChoice.append(Integer.toString(i),currentImage);
		}

		append(headChoice);

		session.setCurrent(this);
                
		saveCommand = new Command("Ok", Command.OK, 2);
		addCommand(saveCommand);
		addCommand(new Command(strings.getString(StringTable.back), Command.BACK, 1));
		setCommandListener(this);
	}

	public void commandAction(Command cmd, Displayable d)
	{
		// The session is updated before saveInfo because saveInfo reads every player back from the
		// session; saving first would store the old name and head.
		if (cmd == saveCommand)
		{
			String nowPlayerName = nameField.getString();
			session.setPlayerInfo(slot,headChoice.getSelectedIndex(),nowPlayerName);
                        
                        saveInfo();
                        session.showScreen(previous);

		}
		else
		{
			session.showScreen(previous);
		}
	}

    /**
     * Appends a record with each player's name in group 1 and head index in group 2, at 1-based
     * positions, e.g. player 0 at position 1. Older records stay in the store; loaders read only
     * the newest.
     */
    public void saveInfo()
    {
	int num;
	num = session.getPlayerCount();
	    
	DelimitedRecord myRecord = new DelimitedRecord();

	myRecord.writeGroup(2);
	myRecord.insertMarks(1,num);
	myRecord.insertMarks(2,num);

	String name;
	String score;
		
	for (int i = 0; i < num; i++) 
	{
	  name = session.getName(i);
	  myRecord.insertAt(1, i + 1, name);
	  System.out.println(session.getName(i));
	  score = Integer.toString(session.getHead(i));

	  myRecord.insertAt(2, i + 1, score);
	  System.out.println(session.getHead(i));
	}
		
	byte[] data = myRecord.toString().getBytes();

	RecordStore rs = null;

	try
	{
	  rs = RecordStore.openRecordStore("SavePlayerinfosGs1", true);
	}
	catch (RecordStoreException e)
	{}

	try
	{
	  rs.addRecord(data, 0, data.length);
	}
	catch (RecordStoreException e){}

	try
	{
	  rs.closeRecordStore();
	}
	catch (RecordStoreException e)
	{}
	
	System.out.println("ok...................");
    }

    /**
     * Returns a 2 by 4 table: row 0 holds names and row 1 head indices as strings, one column per
     * player. An empty store gives fixed defaults with heads 0 to 3. A record-store failure leaves
     * every entry null.
     */
    public static String[][] loadInfo()
    {
	String[][] playerinfo = new String[2][4];
	String name = "";
	String score = "";

	try
	{

	  RecordStore rs = RecordStore.openRecordStore("SavePlayerinfosGs1", true);

	  int num = rs.getNumRecords();

	  if (num >= 1)
	  {
		// Reads the record whose ID equals the record count. Since records are only ever added
		// here, that is the latest save.
		byte[] data =new byte[rs.getRecordSize(num)];
		rs.getRecord(num, data, 0);
		String wet = new String(data);

		rs.closeRecordStore();

		DelimitedRecord myRecord = new DelimitedRecord(wet);
		int length = myRecord.countMarks(1);
		for(int j = 0; j < length; j++)
		{
			name = myRecord.readField(1,j + 1);
			score = myRecord.readField(2,j + 1);
			playerinfo[0][j] = name ;
			playerinfo[1][j] = score;
		}

		// A save with fewer than four players leaves column 3 empty, so it gets the same default
		// as an empty store.
		if (playerinfo[0][3] == null || playerinfo[1][3] == null)
		{
			playerinfo[0][3] = "Casey";
			playerinfo[1][3] = "3";
		}
	  }
	  else
	  {
		rs.closeRecordStore();
		playerinfo[0][0] = "aaaaa";
		playerinfo[0][1] = "bbbbb";
		playerinfo[0][2] = "Robin";
		playerinfo[0][3] = "Casey";
		playerinfo[1][0] = "0";
		playerinfo[1][1] = "1";
		playerinfo[1][2] = "2";
		playerinfo[1][3] = "3";
	  }
	}
	catch (RecordStoreException e)
	{
	  e.printStackTrace();
	}

    return playerinfo;
    }

   /**
    * When isFirst is true, the caller's first four entries are overwritten with 1111 before
    * saving, so the array needs at least four entries. 1111 is the marker that loadScores turns
    * into the default.
    */
   public static void saveScores(int[] scores, boolean isFirst)
   {
        if (isFirst == true)
        {
          for(int i = 0; i < 4; i++)
          {
            scores[i] = 1111;
          }
        }

        DelimitedRecord myRecord = new DelimitedRecord();
        myRecord.writeGroup(1);
        myRecord.insertMarks(1,scores.length);

        for(int i = 0; i < scores.length; i++)
        {
            myRecord.insertAt(1, i + 1, String.valueOf(scores[i]));
             System.out.println(String.valueOf(scores[i]));   
        }

        byte[] data = myRecord.toString().getBytes();

        RecordStore rs = null;

        try
        {
          rs = RecordStore.openRecordStore("SaveScoresgss392", true);
        }
        catch (RecordStoreException e)
        {}

        try
        {
          rs.addRecord(data, 0, data.length);
        }
        catch (RecordStoreException e){}

        try
        {
          rs.closeRecordStore();
        }
        catch (RecordStoreException e)
        {}

        System.out.println("ok...................");
  }


  /**
   * Reads exactly four fields from the newest record and maps 1111 to Globals.defaultScore, e.g.
   * 1111, 40, 1111, 7 loads as default, 40, default, 7. An empty store gives four defaults; a
   * record-store failure leaves all four at 0.
   */
  public static int[] loadScores()
  {
      int[] score = new int[4];
      String name = "";
      String scoreStr = "";

      try
      {
            RecordStore rs = RecordStore.openRecordStore("SaveScoresgss392", true);
            int num = rs.getNumRecords();
            if (num >= 1)
            {
                byte[] data =new byte[rs.getRecordSize(num)];
                rs.getRecord(num, data, 0);

                String wet = new String(data);
                rs.closeRecordStore();

                DelimitedRecord myRecord = new DelimitedRecord(wet);

                for (int j = 0; j < 4;j++)
                {
                    score[j] = Integer.parseInt(myRecord.readField(1,j + 1));
                    System.out.println(score[j]);
                }

                // 1111 marks an unset score
                for (int i = 0; i < 4; i++)
                {
                    if (score[i] == 1111)
                    {
                      score[i] = Globals.defaultScore;
                    }
                }
            }
            else
            {
                rs.closeRecordStore();
                for(int i = 0; i < 4; i++)
                {
                    score[i] = Globals.defaultScore;
                }
            }
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }

        return score;
  }
}
