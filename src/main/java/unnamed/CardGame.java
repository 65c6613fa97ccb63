/*
 * Holds the deck, the hands, the scores and the table settings for one card game. configure turns
 * a numeric game type into seat, deck, hand, kitty and multiplier counts and allocates the deck,
 * score and player arrays. The players array starts full of nulls, so its TileGrid entries must be
 * set before dealCards or takeKitty run. shuffle fills deck with ids 0..cardCount-1 and mixes
 * them, and dealCards hands them out seat by seat, recording in state.startIndex who got card 0.
 * The cards left after the dealt hands form the kitty, which getKitty reads and takeKitty gives to
 * one player.
 */
package unnamed;

import java.util.Random;

public class CardGame{
	/**
	 * Replaced by every configure call; dealCards, clearRound and takeKitty write to it.
	 */
	public GameState state;
	protected int variant;
	protected int gameType;
	protected int multiplier;
	protected int playerCount;
	protected int kittySize;
	protected int cardCount;
	protected int cardsPerPlayer;
	/**
	 * Card ids in dealing order, length cardCount; the first cardsPerPlayer*playerCount entries
	 * are dealt and the rest are the kitty.
	 */
	protected int[] deck;
	public int[] scores;
	public TileGrid[] players;
	
	public CardGame() {}
	
	/**
	 * Resets deck to the identity order, then makes 400 random pair swaps (a swap with r == s
	 * changes nothing). If cardCount is 0, as after an unlisted game type, the modulo throws
	 * ArithmeticException.
	 */
	public void shuffle() {
		Random rand = new Random();
		for (int i = 0; i < cardCount; i++) {
			deck[i] = i;
		}
		for (int i = 0; i < 400; i++) {
			int r = Math.abs(rand.nextInt()) % cardCount;
			int s = Math.abs(rand.nextInt()) % cardCount;
			int temp = deck[r];
			deck[r] = deck[s];
			deck[s] = temp;
		}
	}
	
	/**
	 * Deals one card to each seat in turn for cardsPerPlayer rounds, so seat j gets deck[j],
	 * deck[j+playerCount] and so on; with 4 seats and 13 cards, seat 2 gets deck[2], deck[6], ...,
	 * deck[50]. startIndex is 0-based and keeps its old value if card 0 stays in the kitty.
	 */
	public void dealCards() {
		int cardIdx = 0;
		for (int i = 0; i < cardsPerPlayer; i++) {
			for (int j = 0; j < playerCount; j++) {
				players[j].addTile(deck[cardIdx]);
				if (deck[cardIdx]==0) {
					state.startIndex = j;
				}
				cardIdx++;
			}
		}
	}
	
	/**
	 * Sets state.phase to 0 and has every seat's grid refresh its candidates.
	 */
	public void clearRound() {
		for (int i = 0; i < playerCount; i++) {
			state.phase = 0;
			players[i].refreshCandidates();
		}
	}
	
	/**
	 * playerNum is 1-based. Every undealt card is added to that seat and also returned; for type
	 * 1, 54 - 17*3 leaves 3 cards, deck[51..53]. The kitty length comes from the counts, not from
	 * kittySize.
	 */
	public int[] takeKitty(int playerNum) {
		int cardIdx = 0;
		int kittCount = cardCount - cardsPerPlayer * playerCount;
		// k equals cardsPerPlayer*playerCount, the index of the first undealt card.
		int k = cardCount - kittCount;
		int[] kitty = new int[kittCount];
		for (int i = k; i < cardCount; i++) {
			players[playerNum-1].addTile(deck[i]);
			kitty[cardIdx] = deck[i];
			cardIdx++;
		}
		state.phase = 0;
		players[playerNum-1].refreshCandidates();
		return kitty;
	}
	
	public int getKittySize() {
		return kittySize;
	}
	
	public int getPlayerCount() {
		return playerCount;
	}
	
	public int getMultiplier() {
		return multiplier;
	}
	
	public int getVariant() {
		return variant;
	}
	
	/**
	 * i is a 0-based seat; the value is that grid's card count.
	 */
	public int getPlayerPoints(int i) {
		return players[i].getCardCount();
	}
	
	/**
	 * Each call replaces state, deck and players, and for every type except 6 also scores, so
	 * earlier hands are lost. Only three seatEnabled entries exist; all start true, and types 1, 2
	 * and 12 switch some off. An unlisted type leaves every count at 0 and gives empty arrays.
	 */
	public void configure(int gameType) {
		int seats = 0;
		int cards = 0;
		int hand = 0;
		int kitty = 0;
		int mult = 0;
		state = new GameState();
		for (int i=0; i<3; i++) {
			state.seatEnabled[i] = true;
		}
		if (gameType == 6) {
			// no kitty size and no scores are set up for this type
			seats = 4;
			cards = 108;
			hand = 25;
			mult = 2;
			this.variant = 6;
			this.playerCount = seats;
			this.gameType = gameType;
			this.cardCount = cards;
			this.multiplier = mult;
			this.cardsPerPlayer = hand;
			deck = new int[cards];
			players = new TileGrid[seats];
			// Returning here skips the shared assignments below, so kittySize and scores keep
			// whatever an earlier configure call left.
			return;
		}
		else if (gameType == 5) {
			seats = 2;
		}
		else if (gameType == 4) {
			seats = 3;
		}
		else if (gameType == 3) {
			seats = 4;
		}
		// Types 3, 4 and 5 share a 52-card deck with 2-card hands and differ only in seats: 4, 3
		// and 2.
		if (gameType == 3 || gameType == 4 || gameType == 5) {
			cards = 52;
			hand = 2;
			kitty = 0;
			mult = 1;
			this.variant = 0;
		}
		if (gameType == 0) {
			seats = 4;
			cards = 52;
			hand = 13;
			kitty = 3;
			mult = 1;
		}
		// Same counts as type 0, with seats 0 and 2 disabled.
		if (gameType == 12) {
			state.seatEnabled[0] = false;
			state.seatEnabled[2] = false;
			seats = 4;
			cards = 52;
			hand = 13;
			kitty = 3;
			mult = 1;
		}
		if (gameType == 11) {
			seats = 4;
			cards = 28;
			hand = 5;
			kitty = 3;
			mult = 1;
		}
		if (gameType == 1) {
			state.seatEnabled[1] = false;
			seats = 3;
			cards = 54;
			hand = 17;
			kitty = 3;
			mult = 1;
			this.variant = 4;
		}
		// 108 - 4*25 leaves 8 undealt cards for getKitty and takeKitty.
		if (gameType == 2) {
			state.seatEnabled[1] = false;
			seats = 4;
			cards = 108;
			hand = 25;
			kitty = 6;
			mult = 2;
			this.variant = 6;
		}
		this.playerCount = seats;
		this.gameType = gameType;
		this.cardCount = cards;
		this.multiplier = mult;
		this.kittySize = kitty;
		this.cardsPerPlayer = hand;
		deck = new int[cards];
		this.scores = new int[this.playerCount];
		for (int i = 0; i < this.playerCount; i++) {
			scores[i] = 0;
		}
		players = new TileGrid[this.playerCount];
	}

	public int getScore(int i) {
		return scores[i];
	}
	
	public void setScore(int i, int s) {
		scores[i] = s;
	}
	
	/**
	 * Returns the undealt tail of deck in a new array without touching any hand; it uses the same
	 * arithmetic as takeKitty.
	 */
	public int[] getKitty() {
		int cardIdx = 0;
		int kittSize = cardCount - cardsPerPlayer * playerCount;
		int[] kitty = new int[kittSize];
		for (int i = (cardCount - kittSize); i < cardCount; i++) {
			kitty[cardIdx] = deck[i];
			cardIdx++;
		}
		return kitty;
	}
	
	public int getGameType() {
		return gameType;
	}
}
