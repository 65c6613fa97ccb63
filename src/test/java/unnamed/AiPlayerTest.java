/*
 * Checks how AiPlayer recognises, removes and answers melds on a CardLayout table rebuilt before
 * each test. newTable wires one AiPlayer per seat into the game, hand deals chosen cards to a seat
 * before it recomputes its candidates, and assertPlayed plays a meld and reads the result back
 * from game.nowCards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The meld rules of AiPlayer on chosen hands, at a one-deck table of three seats. */
public class AiPlayerTest
{
    private CardLayout game;
    private AiPlayer[] seats;

    @Before
    public void newTable()
    {
        newTable(1);
    }

    /** A table of the game type: 1 is one deck and three seats, 2 two decks and four. */
    private void newTable(int type)
    {
        game = new CardLayout();
        game.configure(type);
        seats = new AiPlayer[game.getPlayerCount()];
        for (int i = 0; i < seats.length; i++)
        {
            // Seats are numbered from 1 while the array and setCard use 0-based slots, so seat n
            // lives at seats[n - 1].
            seats[i] = new AiPlayer(game, null);
            seats[i].setSeat(i + 1);
            seats[i].initForMode(type);
            game.setCard(i, seats[i]);
        }
    }

    /** Card of a rank (0 is the 3, 12 the 2, 13 the jokers) and a suit 0 to 3; of the second deck from 54 on. */
    private static int card(int rank, int suit)
    {
        // E.g. card(9, 2) is 38; second-deck cards add 54, the offset the MIDlet test's rank()
        // folds away with % 54.
        return rank * 4 + suit;
    }

    private AiPlayer hand(int seat, int... cards)
    {
        AiPlayer player = seats[seat - 1];
        for (int c : cards)
            player.addTile(c);
        // The phase is set to 0 before refreshCandidates runs, so the candidates are computed with
        // the table in that phase.
        game.state.phase = 0;
        player.refreshCandidates();
        return player;
    }

    private void assertPlayed(AiPlayer player, int[] meld, int kind, int rank, int count)
    {
        int before = player.getCardCount();
        // findMeld must report 0 in its first slot, the table must show this meld under the
        // player's seat, and the hand must shrink by exactly the cards played.
        assertEquals(0, player.findMeld(meld)[0]);
        assertEquals(kind, game.nowCards.kind);
        assertEquals(rank, game.nowCards.rank);
        assertEquals(count, game.nowCards.count);
        assertEquals(player.getSeat(), game.nowCards.lastSeat);
        assertEquals(before - meld.length, player.getCardCount());
    }

    @Test
    public void eachMeldIsRecognisedAndLeavesTheHand()
    {
        AiPlayer p = hand(1, card(0, 0), card(1, 0), card(1, 1), card(2, 0), card(2, 1), card(2, 2), card(3, 0),
            card(4, 0), card(5, 1), card(6, 2), card(7, 3), card(8, 0), card(9, 0), card(9, 1), card(9, 2), card(9, 3));
        assertPlayed(p, new int[] { card(0, 0) }, 1, 0, 0);
        assertPlayed(p, new int[] { card(1, 0), card(1, 1) }, 2, 1, 0);
        assertPlayed(p, new int[] { card(2, 0), card(2, 1), card(2, 2), card(3, 0) }, 6, 2, 0);
        // Ranks 4 to 8 in mixed suits: the rank is the lowest card and the count the length, 5;
        // the shift stays 1, and only the bomb below doubles it.
        assertPlayed(p, new int[] { card(4, 0), card(5, 1), card(6, 2), card(7, 3), card(8, 0) }, 10, 4, 5);
        assertEquals(1, game.getShift());
        assertPlayed(p, new int[] { card(9, 0), card(9, 1), card(9, 2), card(9, 3) }, 11, 9, 0);
        assertEquals("a bomb doubles the stake", 2, game.getShift());
    }

    @Test
    public void aHigherMeldOfTheKindOrABombBeatsTheTable()
    {
        AiPlayer leader = hand(2, card(5, 0), card(5, 1), card(0, 0));
        AiPlayer follower = hand(3, card(7, 0), card(7, 1), card(0, 1));
        AiPlayer bomber = hand(1, card(3, 0), card(3, 1), card(3, 2), card(3, 3));
        // Each play must land on the table: a pair of 7s over a pair of 5s, then four 3s over the
        // 7s although their rank is lower.
        assertPlayed(leader, new int[] { card(5, 0), card(5, 1) }, 2, 5, 0);
        assertPlayed(follower, new int[] { card(7, 0), card(7, 1) }, 2, 7, 0);
        assertPlayed(bomber, new int[] { card(3, 0), card(3, 1), card(3, 2), card(3, 3) }, 11, 3, 0);
    }

    @Test
    public void theComputerFollowsLowUnlessTheNextSeatIsAboutToGoOut()
    {
        game.setCurrentPlayer(1);
        // Seat 3 leads a single 5 and keeps five cards; the computer, holding ranks 2, 7 and 10,
        // must answer with the 7.
        hand(3, card(5, 0), card(0, 0), card(0, 1), card(1, 0), card(1, 1), card(2, 0)).findMeld(new int[] { card(5, 0) });
        AiPlayer computer = hand(1, card(2, 1), card(7, 0), card(10, 0));
        assertEquals(1, computer.playTurn(true));
        assertEquals("lowest single that beats", 7, game.nowCards.rank);

        newTable();
        game.setCurrentPlayer(2);
        // Seat 2 keeps one of its two cards, as getCardsOf(1) confirms; with the same lead and
        // hand the computer now plays its 10.
        hand(2, card(0, 0), card(12, 0)).findMeld(new int[] { card(0, 0) });
        assertEquals(1, game.getCardsOf(1));
        hand(3, card(5, 0), card(0, 1), card(0, 2), card(1, 0), card(1, 1), card(2, 0)).findMeld(new int[] { card(5, 0) });
        computer = hand(1, card(2, 1), card(7, 0), card(10, 0));
        assertEquals(1, computer.playTurn(true));
        assertEquals("highest single, the next seat holds one card", 10, game.nowCards.rank);

        newTable();
        game.setCurrentPlayer(1);
        // A lead of rank 11 is above every card the computer holds, so it passes and seat 3 stays
        // the last to play.
        hand(3, card(11, 0), card(0, 0), card(0, 1), card(1, 0), card(1, 1), card(2, 0)).findMeld(new int[] { card(11, 0) });
        computer = hand(1, card(2, 1), card(7, 0), card(10, 0));
        assertEquals("passes when nothing beats", 0, computer.playTurn(true));
        assertEquals(3, computer.getCardCount());
        assertEquals(3, game.nowCards.lastSeat);
    }

    @Test
    public void twoDecksTheComputerAnswersTriplesWithPairsFromEitherDeck()
    {
        // Two triples (ranks 0 and 1) with two pairs (ranks 2 and 3), ten cards in all.
        int[] led = { card(0, 0), card(0, 1), card(0, 2), card(1, 0), card(1, 1), card(1, 2),
            card(2, 0), card(2, 1), card(3, 0), card(3, 1) };
        int second = 54;

        newTable(2);
        game.setCurrentPlayer(4);
        hand(4, led).findMeld(led);
        AiPlayer computer = hand(1, card(4, 0), card(4, 1), card(4, 2), card(5, 0), card(5, 1), card(5, 2),
            card(6, 0), card(6, 1), second + card(10, 0), second + card(10, 1), second + card(10, 2));
        // The answer takes the 4s, 5s, the pair of 6s and two of the three second-deck 10s: 11
        // cards less 10 leaves 1.
        assertEquals(1, computer.playTurn(true));
        assertEquals(14, game.nowCards.kind);
        assertEquals(4, game.nowCards.rank);
        assertEquals("two kings of the second deck make up the pairs", 1, computer.getCardCount());

        newTable(2);
        game.setCurrentPlayer(4);
        hand(4, led).findMeld(led);
        computer = hand(1, second + card(4, 0), second + card(4, 1), second + card(4, 2), second + card(5, 0),
            second + card(5, 1), second + card(5, 2), card(6, 0), card(6, 1), card(12, 0), card(12, 1), card(12, 2));
        // Only the three 2s could make the second pair, and the expected pass shows they are held
        // back; afterwards the round state is 0 and none of the 11 slots holds 255.
        assertEquals("the 2s are kept, so it passes", 0, computer.playTurn(true));
        assertEquals(0, computer.getRoundState());
        assertEquals(11, computer.getCardCount());
        for (int i = 0; i < 11; i++)
            assertTrue("card " + i + " is back in the hand", computer.tiles[i] != 255);
    }
}
