/*
 * Holds the game's visible text, error messages and resource paths in one array indexed by short
 * ids. Each id constant takes the next counter value in declaration order, so the first id is 0
 * and tableSize equals the number of ids. buildStrings fills the array under those ids, and
 * getString looks them up with a bounds check. getInstance lazily creates one shared table.
 */
package unnamed;

public class StringTable
{
	/**
	 * Must come before the ids. Static fields initialise in textual order, so each id reads the
	 * count left by the one above it.
	 */
	private static short counter = 0;

	/**
	 * ren2One is 0, ren3One is 1, and so on. Adding or moving a constant renumbers every constant
	 * below it, so ids hold only within the same build.
	 */
	public static final short ren2One    = counter++;
	public static final short ren3One    = counter++;
	public static final short ren4One    = counter++;   
	public static final short startFund    = counter++;
	public static final short t3and1    = counter++;
	public static final short t3and1Link    = counter++;
	public static final short straight    = counter++;
	public static final short twoKing    = counter++;

	
	/**
	 * Numbering goes on from twoKing at 7, so yes is 8 and no is 9.
	 */
	public static final short yes    = counter++;
	public static final short no    = counter++;
	public static final short newGame    = counter++;
	public static final short oneDeck    = counter++;
        public static final short twoDecks   = counter++;
        public static final short internet   = counter++;
	public static final short readRecord = counter++;
	public static final short setup      = counter++;
	public static final short help       = counter++;
        public static final short exit       = counter++;
	public static final short about      = counter++;
	public static final short back       = counter++;
	public static final short continueGame = counter++;
	

	public static final short edit = counter++;
	public static final short quit = counter++;
	public static final short instructions = counter++;
	public static final short newGameText = counter++;
	public static final short modify = counter++;
	public static final short off = counter++;
	public static final short on = counter++;
	public static final short settings = counter++;
	public static final short sound = counter++;
	public static final short version = counter++;
	public static final short vibration = counter++;

        public static final short helpText = counter++;
        public static final short coolDownText = counter++;
	
	public static final short backgroundImage = counter++;

        /**
         * Folder prefixes for resources. PlayerInfoForm appends a head number and ".png" to
         * headPath.
         */
        public static final short headPath    = counter++;
	public static final short cardPath    = counter++;

	
        public static final short minPlayersMsg    = counter++;
        public static final short designErrorMsg   = counter++;
        public static final short inDesignMsg   = counter++;
        public static final short outlineValueError   = counter++;
        public static final short arrayIndexError   = counter++;
        public static final short spadeQ = counter++;
        public static final short cardsTotal1Error   = counter++;
        public static final short cardsTotal2Error   = counter++;
        public static final short selArrayError   = counter++;
        public static final short mustOutMsg   = counter++;
        public static final short illogicMsg   = counter++;
        public static final short mustBiggerMsg   = counter++;
        public static final short selectCardError   = counter++;
        public static final short levelError   = counter++;
        public static final short imageShowError   = counter++;
        public static final short turnCardsError   = counter++;
        public static final short warningFlagError   = counter++;
        public static final short cardImgSizeError   = counter++;
        public static final short headImgSizeError   = counter++;
        public static final short suddenError   = counter++;
        public static final short invalidTypeMsg   = counter++;
        
        public static final short loadRecord = counter++;
        public static final short saveRecord = counter++;
        public static final short newLabel = counter++;

	/**
	 * Read after the last increment, so 61 ids numbered 0 to 60 give a table of 61 slots.
	 */
	public static final short tableSize = counter;

	/** The single shared instance of this class. */
	private static StringTable instance = null;

	/**
	 * Sized to tableSize. buildStrings writes an entry for every id declared above, so any
	 * in-range lookup returns a non-null string.
	 */
	private String[] strings;

	public StringTable(String languageCode, String prefix)
	{
            strings = buildStrings();
	}

	private String[] buildStrings()
	{
            // Entries are written by id, so the order of the assignments below does not affect the
            // result.
            String[] strings = new String[tableSize];
		strings[ren2One] = "2_ren(One)";
		strings[ren3One] = "3_ren(One)";
		strings[ren4One] = "4_ren(One)";
		strings[startFund] = "startfund";

                // Many menu entries pair Chinese text with an English word in parentheses.
                strings[newGame]   = "新游戏(New)";
                strings[oneDeck]   = "一副牌(One)";
                strings[twoDecks]  = "两副牌(Two)";
                strings[internet]  = "网络世界(Internet)";
                strings[saveRecord] = "保存记录(Save)";
                strings[loadRecord] = "载入记录(Load)";
		strings[readRecord]  = "读取记录(Record)";
		strings[setup]       = "游戏设置(Setup)";
		strings[help]        = "帮助(Help)";
                strings[exit]        = "Exit";
		strings[continueGame]= "继续(Continue)";

                strings[t3and1]    = "T3and1";
                strings[t3and1Link]    = "T3and1lnk";
                strings[straight]    = "TStraigh";
                strings[twoKing]    = "T2King";
                strings[yes] = "(Yes)";
                strings[no] = "(No)";
                strings[about]        = "About";
		strings[back]             = "Back";
		strings[edit]             = "Edit";
		strings[quit]             = "Exit";
		strings[instructions]     = "Instructions";
		strings[modify]          = "Modify";
		strings[newGameText]      = "New game";
		strings[off]              = "关(off)";
		strings[on]               = "开(on)";
		strings[settings]         = "Settings";
		strings[sound]            = "Sound";
		strings[version]          = "Version";
		strings[vibration]        = "Vibration";
		// These three entries are resource paths, not display text.
		strings[backgroundImage]  = "/images/background.png";
		strings[headPath]         = "/head/";
		strings[cardPath]         = "/cards/";
		strings[minPlayersMsg]    = "游戏暂时不支持4位以上玩家！";
		strings[designErrorMsg]   = "游戏出现设计错误！";
		strings[inDesignMsg]      = "游戏正在设计中！";
		strings[outlineValueError] = "Can't find value in OUTLINEVALUE()!";
		strings[arrayIndexError]  = "Find scope out ArrayIndex";
		strings[spadeQ]           = "Spade Q";
		strings[cardsTotal1Error] = "MyCardsTotal > PrepareOutCards.length1";
		strings[cardsTotal2Error] = "MyCardsTotal > PrepareOutCards.length2";
		strings[selArrayError]    = "Sel > SelArray.Length";
		strings[mustOutMsg]       = "上一轮你的牌最大，现在你必须出牌！(UMustOut)";
		strings[illogicMsg]       = "出的牌不对！(illogic)";
		strings[invalidTypeMsg]   = "出的牌型错误！(invaild)";
		strings[mustBiggerMsg]    = "必须出更大的牌(Mustbigger)";
		strings[selectCardError]  = "SelectCurrentCard >= PrepareOutCards.length";
		strings[levelError]       = "l>5or9";
		strings[imageShowError]   = "显示图片错误！";
		strings[turnCardsError]   = "TurnMyCars Error";
		strings[warningFlagError] = "WarningFlag ArrayOut";
		strings[cardImgSizeError] = "GameInitCardImgSize Error";
		strings[headImgSizeError] = "GameInitHeadImgSize Error";
		strings[suddenError]      = "意外错误(sudden)";
		strings[helpText]         = "游戏按键说明：按左右方向键（或数字键4、6）：移动选牌位置； 按上下方向键（或数字2、8）：选牌或撤消选牌；按确认键（或数字键5）：出牌，未选牌为PASS；按右边选择键：理牌\n；按数字键1为电脑选牌";
		strings[coolDownText]     = "until it has cooled down (i.e. until the gauge empties).";
		strings[newLabel]         = "(New)";

		return strings;
	}

	/**
	 * Returns the string stored under the given id.
	 */
	public String getString(int id)
	{
		// Rejects negative ids and ids at or past the array length, e.g. id 61 in a 61-slot table.
		// The exception message gives both the id and the size.
		if (id < 0 || id >= strings.length)
		{
			throw new IllegalArgumentException("id=" + Integer.toString(id)
					+ " is out of bounds. max=" + Integer.toString(strings.length));
		}
		else
		{
			return strings[id];
		}
	}

	/**
	 * @return The single instance of this class.
	 */
	public static StringTable getInstance()
	{
		// Created on the first call with an empty language code and prefix, then reused. The
		// public constructor still allows separate tables to be built.
		if (instance == null)
		{
			instance = new StringTable("", "");
		}

		return instance;
	}
}
