package unnamed;

import Dalnoza.NowCards;

/**
 * Holds the turn scoring values; buildRows reads currentPlayer, step, shift and unit, while the
 * direction and count fields are only stored and returned here.
 */
public class CardLayout extends CardGame
{
  private int currentPlayer;
  private int step;
  private int shift;
  private int unit;

  private int direction;
  private int count;
  private int lastValue = -100;
  public NowCards nowCards;
  public AiPlayer[] cardArray;

  public CardLayout()
  {
	  if (nowCards != null)
	{
		nowCards.cardsSeatThree = 0;
		nowCards.cardsLastPlayed = 0;
		nowCards.cardsSeatTwo = 0;
		nowCards.cardsSeatOne = 0;
		nowCards.cardsTotal = 0;
	}
	else nowCards = new NowCards();
  }

  /* Builds one row per player: seat index, value before, offset applied
   * and value after applying the offset to the player. */
  public String[][] buildRows(int turn)
  {
	int k = 0;
    // Five columns, but only columns 0 to 3 are filled; column 4 stays null.
    String[][] rows = new String[getPlayerCount()][5];
	
	
	
	// This local shadows the direction field, so setDirection has no effect on the offsets.
	int direction;

	if (currentPlayer == turn)
	{
	  direction = 1;
	}
	else
	{
	  direction = -1;
	}

	// step is doubled shift times, then halved once
	int b = getShift();
	// The result is kept in the step field, so it compounds across calls. Example: step 3 with
	// shift 2 becomes 12, then 6.
	while (b > 0)
	{
	  step = step*2;
	  b--;
	}

	step = step/2;
	
	for (int i = 0; i < getPlayerCount() ; i++)
	{
	  rows[i][0] = Integer.toString(cardArray[i].getSeat()- 1);

	  if (cardArray[i].getSeat() == currentPlayer)
	  {
		// Offsets cancel out when exactly one seat matches currentPlayer: three players, unit 1,
		// step 4 and direction 1 give +8, -4, -4.
		k = getUnit()*step*(getPlayerCount()-1)*direction;
	  }
	  else
	  {
		k = -(direction)*getUnit()*step;
	  }
	  
	  rows[i][1] = Integer.toString(cardArray[i].getScore()); // before
	  rows[i][2] = Integer.toString(k); // offset

	  cardArray[i].addScore(k);
	  rows[i][3] = Integer.toString(cardArray[i].getScore()); // after
	}

    return rows;
  }

  public int getCurrentPlayer()
  {
    return currentPlayer;
  }

  public int getStep()
  {
    return step;
  }

  public void setCurrentPlayer(int i)
  {
    currentPlayer = i;
  }

  public void setStep(int i)
  {
    step = i;
  }

  public void setShift(int i)
  {
    shift = i;
  }

  public int getShift()
  {
    return shift;
  }

  public void setUnit(int i)
  {
    unit = i;
  }

  public int getUnit()
  {
    return unit;
  }

	public void configure(int players)
	{
		super.configure(players);

    // Sized from getPlayerCount(), so super.configure must run first.
    cardArray = new AiPlayer[getPlayerCount()];
	if (players==2)
		{
			state.slotFlags[GameState.ID_SIX] = false;
			state.slotFlags[GameState.ID_SEVEN] = false;
			state.slotFlags[GameState.ID_EIGHT] = false;
			state.slotFlags[GameState.ID_NINE] = false;
	}
   
	this.currentPlayer = 0;
    this.step = 0;
	this.shift = 1;
	this.unit = 1;
	this.direction = 1;
}

public void setDirection(int i)
{
  direction = i;
}

public int getDirection()
{
  return direction;
}

public void setCount(int i)
{
  count = i;
}

public int getCount()
{
  return count;
}
  
public void setCard(int i, AiPlayer a)
{
	players[i] = a;
	cardArray[i] = a;
}

/* Clears the last meld of the table for a new hand. */
public void reset()
{
	nowCards = new NowCards();
}

/* Shuffles and deals a new hand. */
public void resetRound()
{
	shuffle();
	dealCards();
}

/* Sorts every hand by rank. */
public void clearTurns()
{
	clearRound();
}

/* The landlord (1-based seat) takes the kitty. */
public void setSeat(int seat)
{
	takeKitty(seat);
}

/* Player i's warning: its number of cards once it holds fewer than the kitty, else 0. */
public int getCardsOf(int i)
{
	return scores[i];
}

public int getFirstPlayer()
{
	return getPlayerCount();
}

public int getMode()
{
	return getGameType();
}

/* The seat that played the last meld, 0 when nobody has yet. */
public int getLastCard()
{
	return nowCards.lastSeat;
}

}
