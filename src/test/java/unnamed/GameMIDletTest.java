/*
 * Drives the GameMIDlet through MicroEmulator with the Phone helpers, choosing list items, firing
 * commands and pressing canvas keys, then checking screens, record stores and the game's own
 * fields. The MIDlet is started once and shared, and the tests run in name order, so each begins
 * where the last left off: player info set in test2 shows up in later games.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.Phone.*;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import MainPackage.GameMIDlet;
import MainPackage.SpecifyCloseableCanvas;

/** The MIDlet's jobs, driven in one headless MicroEmulator in the order a player meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMIDletTest
{
    private static final StringTable S = StringTable.getInstance();
    private GameMIDlet midlet;
    private MenuScreen menu;

    @Before
    public void start()
    {
        // Only the first call starts the emulator and waits through the splash; later tests get
        // the same MIDlet and the menu captured then.
        midlet = midlet();
        menu = Phone.menu;
    }

    @Test
    public void test0EmptyStoresGiveDefaults() throws Exception
    {
        // Both stores are deleted so the loaders find nothing and return their defaults; delete
        // ignores the exception a missing store raises.
        delete("SavePlayerinfosGs1");
        delete("SaveScoresgss392");
        String[][] info = PlayerInfoForm.loadInfo();
        assertEquals("aaaaa", info[0][0]);
        assertEquals("Casey", info[0][3]);
        assertEquals("3", info[1][3]);
        int[] scores = PlayerInfoForm.loadScores();
        for (int i = 0; i < 4; i++)
            assertEquals(Globals.defaultScore, scores[i]);
    }

    @Test
    public void test1StartShowsTheMenu()
    {
        assertTrue("the splash was shown first", splashSeen);
        assertEquals(4, menu.size());
        assertEquals(S.getString(StringTable.oneDeck), menu.getString(0));
        assertEquals(S.getString(StringTable.twoDecks), menu.getString(1));
        assertEquals(S.getString(StringTable.setup), menu.getString(2));
        assertEquals(S.getString(StringTable.help), menu.getString(3));
    }

    @Test
    public void test2PlayerInfoShowsOnTheSeatAndInTheNextGame() throws Exception
    {
        assertNull(midlet.gameSession);
        // With no game session the player list is empty; it holds three entries only once a
        // one-deck game has started.
        PlayerSelectList nobody = playerList();
        assertEquals(0, nobody.size());
        command(nobody, Command.BACK);
        waitFor(MenuScreen.class);

        choose(menu, S.getString(StringTable.oneDeck));
        PlayerSelectList players = playerList();
        assertEquals(3, players.size());
        choose(players, "PLayer2");
        PlayerInfoForm form = waitFor(PlayerInfoForm.class);
        ((TextField) form.get(0)).setString("Mei");
        ((ChoiceGroup) form.get(2)).setSelectedIndex(3, true);
        command(form, Command.OK);
        waitFor(MenuScreen.class);
        // OK updates the running session's renderer at index 2 at once, and the next game carries
        // the same name and count into its players.
        assertEquals("Mei", midlet.gameSession.renderer.players[2].getSuffix());
        assertEquals(3, midlet.gameSession.renderer.players[2].getCount());

        choose(menu, S.getString(StringTable.oneDeck));
        assertEquals("Mei", midlet.gameSession.players[2].state.getLabel());
        assertEquals(3, midlet.gameSession.players[2].turns.getCount());
    }

    @Test
    public void test3OneDeckGamePlaysAHandToTheScores()
    {
        GameManager game = startUntilTheHumanBids(StringTable.oneDeck);
        // Three hands of 17 and the kitty must hold 54 different cards: 51 in hands, the rest from
        // the kitty without repeats.
        assertDealt(game, 3, 17, 54);
        int[] before = scores(game);

        bidThree(game);
        // Bidding 3 passes the turn to seat 3, the human at index 2, whose 20 cards are its 17
        // plus the 3 others.
        assertEquals(3, game.gameState.getCurrentPlayer());
        assertEquals(20, game.players[2].state.getCardCount());

        playOut(game);
        int[] after = scores(game);
        // The human is taken to be the landlord: each other seat must move by minus half its
        // change, e.g. +6 for the landlord means -3 each.
        int landlord = after[2] - before[2];
        assertNotEquals(0, landlord);
        for (int i = 0; i < 2; i++)
            assertEquals(-landlord / 2, after[i] - before[i]);

        // FIRE after the hand ends deals again: the phase leaves 3, the human is back to 17 cards,
        // and during bidding the table is empty.
        key(FIRE);
        assertNotEquals(3, game.phase);
        assertEquals(17, game.players[2].state.getCardCount());
        if (game.phase == 2)
            assertEquals("nothing on the table before the bids end", 0, game.gameState.nowCards.lastSeat);
    }

    @Test
    public void test4TwoDeckGameDealsFourSeats()
    {
        GameManager game = startUntilTheHumanBids(StringTable.twoDecks);
        // Four hands of 25 plus the kitty give all 108 cards; the human bidding 3 becomes seat 4
        // with 25 + 8 = 33 cards.
        assertDealt(game, 4, 25, 108);
        bidThree(game);
        assertEquals(4, game.gameState.getCurrentPlayer());
        assertEquals(33, game.players[3].state.getCardCount());
    }

    @Test
    public void test5InGameMenuContinuesAndSaves() throws Exception
    {
        choose(menu, S.getString(StringTable.oneDeck));
        waitFor(SpecifyCloseableCanvas.class);
        // The left soft key opens the in-game menu, where continue and save come first.
        key(LEFT_SOFT);
        waitFor(MenuScreen.class);
        assertEquals(S.getString(StringTable.continueGame), menu.getString(0));
        assertEquals(S.getString(StringTable.saveRecord), menu.getString(1));
        choose(menu, S.getString(StringTable.continueGame));
        waitFor(SpecifyCloseableCanvas.class);

        // At most five saves are kept, so the count rises to 5 and stops, while the next record id
        // must still go up by one on every save.
        int saved = records("SaveFile");
        for (int i = 1; i <= 7; i++) // past the five saves the store keeps
        {
            int next = nextRecordId("SaveFile");
            key(LEFT_SOFT);
            waitFor(MenuScreen.class);
            choose(menu, S.getString(StringTable.saveRecord));
            waitFor(SpecifyCloseableCanvas.class);
            assertEquals(Math.min(saved + i, 5), records("SaveFile"));
            assertEquals("save " + i + " is stored", next + 1, nextRecordId("SaveFile"));
        }
    }

    @Test
    public void test6SettingsKeepSoundAndVibration() throws Exception
    {
        choose(menu, S.getString(StringTable.setup));
        SettingsList settings = waitFor(SettingsList.class);
        String off = S.getString(StringTable.off);

        // Choosing off in the OptionList must change the stored setting and rename the row to the
        // setting's label plus off.
        choose(settings, settings.getString(0));
        choose(waitFor(OptionList.class), off);
        assertEquals(false, Settings.getSound());
        assertEquals(S.getString(StringTable.sound) + " " + off, settings.getString(0));

        choose(settings, settings.getString(1));
        choose(waitFor(OptionList.class), off);
        assertEquals(false, Settings.getVibration());
        assertEquals(S.getString(StringTable.vibration) + " " + off, settings.getString(1));
        command(settings, Command.BACK);
        waitFor(MenuScreen.class);
    }

    @Test
    public void test7HelpShowsTheKeysAndGoesBack() throws Exception
    {
        choose(menu, S.getString(StringTable.help));
        InfoForm help = waitFor(InfoForm.class);
        assertEquals(S.getString(StringTable.helpText), ((StringItem) help.get(0)).getText());
        command(help, Command.BACK);
        waitFor(MenuScreen.class);
    }

    @Test
    public void test8HumanIsToldWhatIsWrong()
    {
        GameManager game = startUntilTheHumanBids(StringTable.oneDeck);
        bidThree(game);
        AiPlayer human = game.players[2].state;

        // Nothing is selected and the human must lead, so FIRE must be refused with the must-lead
        // alert.
        key(FIRE);
        assertAlert(StringTable.mustOutMsg);

        // The hand is sorted by rank, so the first index whose rank differs from card 0 gives two
        // unequal cards.
        int other = 1;
        while (rank(human, other) == rank(human, 0))
            other++;
        select(game, 0, other);
        key(FIRE);
        assertAlert(StringTable.invalidTypeMsg);
        unselect(game, 0, other);

        // The table is set by hand to a single of rank 12 from seat 1, and selecting card 0, the
        // lowest in the sorted hand, must draw the illogic alert.
        game.gameState.nowCards.value = 1;
        game.gameState.nowCards.kind = 1;
        game.gameState.nowCards.rank = 12;
        game.gameState.nowCards.lastSeat = 1;
        select(game, 0);
        key(FIRE);
        assertAlert(StringTable.illogicMsg);
        unselect(game, 0);

        int pair = 0;
        // Walks to the first neighbours of equal rank that are not jokers (rank 13); this pair
        // against the single must be refused as not bigger.
        while (rank(human, pair) != rank(human, pair + 1) || rank(human, pair) == 13)
            pair++;
        select(game, pair, pair + 1);
        key(FIRE);
        assertAlert(StringTable.mustBiggerMsg);
        // None of the refused plays changed the phase or took a card from the human.
        assertEquals(1, game.phase);
        assertEquals(20, human.getCardCount());
    }

    @Test
    public void test9ExitEndsTheMIDlet() throws Exception
    {
        command(menu, Command.EXIT);
        // Exit is done once the emulator's current MIDlet is no longer this one; being last by
        // name, no later test needs it.
        if (!await(10000, () -> MIDletBridge.getCurrentMIDlet() != midlet))
            fail("the MIDlet is still running");
    }

    private PlayerSelectList playerList()
    {
        choose(menu, S.getString(StringTable.setup));
        choose(waitFor(SettingsList.class), "PlayerInfoSetup");
        return waitFor(PlayerSelectList.class);
    }

    /** Starts the game from the menu until the human is asked to bid (an earlier seat may bid 3 first). */
    private GameManager startUntilTheHumanBids(int label)
    {
        // choose finds the game entry by label wherever it sits in the menu; when the phase is not
        // 2 the in-game menu is opened and the game started again, up to 30 times.
        for (int tries = 0; tries < 30; tries++)
        {
            choose(menu, S.getString(label));
            waitFor(SpecifyCloseableCanvas.class);
            if (midlet.gameSession.phase == 2)
                return midlet.gameSession;
            key(LEFT_SOFT);
            waitFor(MenuScreen.class);
        }
        fail("the human never came to bid");
        return null;
    }

    /** The human bids 3 points: right to the third choice left of the bids already made, then fire. */
    private static void bidThree(GameManager game)
    {
        // Presses RIGHT 2 - getBid() times, e.g. once when getBid() is 1; phase 1 after FIRE shows
        // play has begun.
        for (int i = game.getBid(); i < 2; i++)
            key(RIGHT);
        key(FIRE);
        assertEquals(1, game.phase);
    }

    /** The human leads its first card when it must and passes otherwise, until the hand ends. */
    private static void playOut(GameManager game)
    {
        // The human sits in the last seat, numbered getPlayerCount(); a lastSeat of 0 or its own
        // number means it must lead, so card 0 is selected, and otherwise FIRE with nothing
        // selected passes.
        int seat = game.getPlayerCount();
        for (int turns = 0; game.phase != 3; turns++)
        {
            assertTrue("the hand did not end", turns < 100);
            assertEquals(1, game.phase);
            int last = game.gameState.nowCards.lastSeat;
            if (last == 0 || last == seat)
                select(game, 0);
            key(FIRE);
        }
    }

    private static void select(GameManager game, int... cards)
    {
        for (int card : cards)
        {
            moveTo(game, card);
            // UP raises the card under the cursor into the selection; unselect lowers it with
            // DOWN.
            key(UP);
        }
    }

    private static void unselect(GameManager game, int... cards)
    {
        for (int card : cards)
        {
            moveTo(game, card);
            key(DOWN);
        }
    }

    private static void moveTo(GameManager game, int card)
    {
        // The human's own CardTable cursor is stepped one key at a time toward the index, failing
        // after 40 moves.
        CardTable hand = game.players[game.getPlayerCount() - 1].turns;
        for (int moves = 0; hand.cursor != card; moves++)
        {
            assertTrue("the cursor does not reach card " + card, moves < 40);
            key(hand.cursor < card ? RIGHT : LEFT);
        }
    }

    private static int rank(AiPlayer hand, int i)
    {
        // % 54 maps a second-deck card onto the first deck and / 4 drops the suit: card 38 gives
        // rank 9.
        return hand.tiles[i] % 54 / 4;
    }

    private static void assertDealt(GameManager game, int seats, int each, int cards)
    {
        assertEquals(seats, game.getPlayerCount());
        Set<Integer> dealt = new HashSet<>();
        for (Player player : game.players)
        {
            assertEquals(each, player.state.getCardCount());
            for (int i = 0; i < each; i++)
            {
                dealt.add(player.state.tiles[i]);
                // Each hand must ascend by rank, and the set counts only distinct cards, so a card
                // dealt twice leaves it short of the total.
                assertTrue("sorted by rank", i == 0 || rank(player.state, i - 1) <= rank(player.state, i));
            }
        }
        for (int card : game.gameState.getKitty())
            dealt.add(card);
        assertEquals(cards, dealt.size());
    }

    private static int[] scores(GameManager game)
    {
        int[] scores = new int[game.getPlayerCount()];
        for (int i = 0; i < scores.length; i++)
            scores[i] = game.players[i].state.getScore();
        return scores;
    }

    private static void assertAlert(int message)
    {
        String text = S.getString(message);
        // An alert matches when its text contains the message, so extra text around it still
        // passes.
        if (!await(10000, () -> current() instanceof Alert && ((Alert) current()).getString().contains(text)))
            fail("no alert saying " + text + ", current is " + current());
    }

    private static int records(String name) throws RecordStoreException
    {
        // Opening with create set makes a missing store read as 0 records; the store is closed
        // before returning.
        RecordStore store = RecordStore.openRecordStore(name, true);
        int n = store.getNumRecords();
        store.closeRecordStore();
        return n;
    }

    private static int nextRecordId(String name) throws RecordStoreException
    {
        RecordStore store = RecordStore.openRecordStore(name, true);
        int id = store.getNextRecordID();
        store.closeRecordStore();
        return id;
    }

    private static void delete(String name)
    {
        try
        {
            RecordStore.deleteRecordStore(name);
        }
        catch (RecordStoreException absent)
        {
        }
    }
}
