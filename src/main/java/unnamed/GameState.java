/*
 * Holds the per-game counters and flags plus static UI flags. Each constructor call resets the
 * counters, turns music and sound on, builds a three-entry seatEnabled array and a slotFlags array
 * set all true, and stores itself in GameState.instance, so the most recently built state is the
 * shared one. The static block numbers ID_ONE to ID_SEVENTEEN from 1 to 17 and sets SLOT_COUNT to
 * 18, one past the largest id, so slotFlags can be indexed directly by any id.
 */
package unnamed;

public class GameState{
    
	public static GameState instance;
	public int dealtCount;
	public int playedCount;
	public int passCount;
	public int phase;
	public int startIndex;
	public boolean musicOn;
	public boolean soundOn;
	public boolean[] seatEnabled;
	public static boolean paused;
	public static boolean loaded;
	public static int arrowX;
	public static int arrowY;
	
	/**
	 * Used only as the counter in the static block.
	 */
	private static short nextId;
	public static final int ID_ONE;
	public static final int ID_TWO;
	public static final int ID_THREE;
	public static final int ID_FOUR;
	public static final int ID_FIVE;
	public static final int ID_SIX;
	public static final int ID_SEVEN;
	public static final int ID_EIGHT;
	public static final int ID_NINE;
	public static final int ID_TEN;
	public static final int ID_ELEVEN;
	public static final int ID_TWELVE;
	public static final int ID_THIRTEEN;
	public static final int ID_FOURTEEN;
	public static final int ID_FIFTEEN;
	public static final int ID_SIXTEEN;
	public static final int ID_SEVENTEEN;
	public static final short SLOT_COUNT;
	public final boolean[] slotFlags;
	
	static {
		nextId = 1;
		ID_ONE = nextId++;
		ID_TWO = nextId++;
		ID_THREE = nextId++;
		ID_FOUR = nextId++;
		ID_FIVE = nextId++;
		ID_SIX = nextId++;
		ID_SEVEN = nextId++;
		ID_EIGHT = nextId++;
		ID_NINE = nextId++;
		ID_TEN = nextId++;
		ID_ELEVEN = nextId++;
		ID_TWELVE = nextId++;
		ID_THIRTEEN = nextId++;
		ID_FOURTEEN = nextId++;
		ID_FIFTEEN = nextId++;
		ID_SIXTEEN = nextId++;
		ID_SEVENTEEN = nextId++;
		SLOT_COUNT = nextId;
	}
	
	public GameState() {
        dealtCount = 0;
        playedCount = 0;
        passCount = 0;
        phase = 0;
        startIndex = 0;
        musicOn = true;
        soundOn = true;
        // Entries start false; CardGame.configure enables them.
        seatEnabled = new boolean[3];
        slotFlags = new boolean[SLOT_COUNT];
        GameState.instance = this;
        for (int i = 0; i < SLOT_COUNT; ++i) {
            this.slotFlags[i] = true;
        }
    }
}
