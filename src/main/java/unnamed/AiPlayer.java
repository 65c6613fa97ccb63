/*
 * Recognises, rates and picks card combinations (melds) for one seat against the meld held in
 * game2.nowCards. findMeld tallies a set of card values in markGrid and hands the first enabled
 * meld kind that fits to evaluateMeld. evaluateMeld tests that meld against the table, moves its
 * cards from tiles to exposedTiles and calls recordMeld. playTurn answers the table meld and
 * chooseDiscard picks a meld to lead with; both read the hand counts in grid, pick cards while
 * keeping roundState and savedCount in step, and call recordMeld only when their flag argument is
 * true. recordMeld stores the meld as the table meld, may raise the shift, notifies the listener
 * and calls endRound.
 */
package unnamed;

public class AiPlayer extends TileGrid
{

	/**
	 * The same reference is handed to the superclass constructor. Every decision reads nowCards,
	 * state.slotFlags, the multiplier and the player queries from it.
	 */
	public CardLayout game2;
	/**
	 * May be null; every call on it is guarded by a null check.
	 */
	protected GameEventListener listener;

	protected boolean enabled;

/**
 * Keeps game2 both in the superclass and in this class's own field.
 */
public AiPlayer( CardLayout game2, GameEventListener listener )
{
	super(game2);
	this.game2 = game2;
	this.listener = listener;
}

//Recognises the combination formed by the given cards and evaluates it.
//The combinations are tried one after another, the first one that fits is taken.
public int[] findMeld( int[] t )
{
	// Kind codes handed to evaluateMeld: 1 single, 2 pair, 3 run of pairs, 4 triple, 5 run of
	// triples, 6 triple with a single, 7 run of triples with singles, 8 quad with a single, 9 quad
	// with two cards, 10 run of singles, 11 four or more of one rank, 12 joker pair, 13 triple
	// with a pair, 14 run of triples with pairs. Each kind is gated by a slot flag of game2.state,
	// and the first check that fits returns, so the order of the checks settles overlapping
	// shapes.
	int[] m = { 0, 0, 0 }; // new meld
	int cs = 0, cp = 0, n = 0, l = 0, i; // cs - card singles, cp - card pairs,
										// n - number of cards, l - start rank

	for ( i = 0; i < 14; i++ )
	 // clear markers
		for ( int k = 0; k < game2.getMultiplier() * 4 + 1; k++ )
			markGrid[i][k] = 0;

	// Each value is one card: t % 54 is its place within a deck, and values from 54 up belong to
	// the second deck. Rank is place/4, which is 13 for the two jokers at places 52 and 53. Suit
	// is place%4 plus 1, and the column is the suit plus 4 for the second deck, so markGrid[r][0]
	// becomes the number of given cards of rank r. Example: 61 gives place 7, rank 1, suit 4, deck
	// 1, column 8.
	for ( i = 0; i < t.length; i++ )
	{
		int r = (t[i] % 54) / 4; // rank
		int s = ((t[i] % 54) % 4)+ 1; // suit
		int d = (t[i] >= 54 ? 1 : 0); // deck
		markGrid[r][s + d * 4] = 1; // set marker
		markGrid[r][0]++; // counter
		n++;
	}
	
	//A single card, the second joker of a deck is marked with 1
	if ( game2.state.slotFlags[GameState.ID_ONE] && n == 1 )
	{
		// Only the first value matters here. d becomes p: 1 for place 53, the second joker, and 0
		// otherwise, which lets evaluateMeld rank that joker above the other one.
		int r = (t[0] % 54) / 4;
		int d = (t[0] % 54 == 53 ? 1 : 0);
		return evaluateMeld( n, 1, r, d, t );
	}
	if ( n == 2 ) // pairs
	{
		// Looks for two cards of one rank from 0 to 12. When none is found the loop leaves i at
		// 13, and the same-joker tests below depend on that.
		if ( game2.state.slotFlags[GameState.ID_TWO] )
			for ( i = 0; i < 13; i++ )
				if ( markGrid[i][0] == 2 )
					return evaluateMeld( n, 2, i, 0, t );
		// With the joker-pair kind enabled, any two jokers become kind 12, so the same-joker tests
		// below only run when it is off.
		if ( game2.state.slotFlags[GameState.ID_NINE] )
			if ( markGrid[13][0] == 2 ) // joker pair
				return evaluateMeld( n, 12, 0, 0, t );

		// With two decks, two low jokers (columns 1 and 5) form an ordinary pair of rank 13 with p
		// 0, and two high jokers (columns 2 and 6) form one with p 1.
		if ( game2.getMultiplier() == 2 )
		{
			// i is 13 only when the pair search above ran through
			if ( i == 13 && ( ( markGrid[13][0] == 2 ) && ( markGrid[13][1] == 1 && markGrid[13][5] == 1 ) ) )
				return evaluateMeld( n, 2, i, 0, t );

			if ( i == 13 && ( ( markGrid[13][0] == 2 ) && ( markGrid[13][2] == 1 && markGrid[13][6] == 1 ) ) )
				return evaluateMeld( n, 2, i, 1, t );
		}

	}
	// Exactly three cards of one rank from 0 to 12.
	if ( game2.state.slotFlags[GameState.ID_FOUR] && n == 3 )
	{
		for ( int r = 0; r < 13; r++ )
			if ( markGrid[r][0] == 3 )
				return evaluateMeld( n, 4, r, 0, t );
	}
	if ( n == 4 ) // triples
	{
		// Three of one rank plus any fourth card is tried as a triple with a single before four
		// equal cards are tried.
		if ( game2.state.slotFlags[GameState.ID_SIX] )
		{
			for ( int r = 0; r < 13; r++ )
			{
				if ( markGrid[r][0] == 3 )
				{
					return evaluateMeld( n, 6, r, 0, t );
				}
			}
		}
		if ( game2.state.slotFlags[GameState.ID_TWELVE] )
		{
			// The loop runs up to 13, so four jokers are accepted. They are passed with p 1, and
			// evaluateMeld lets a joker quad beat any meld of the same kind.
			for ( int r = 0; r <= 13; r++ )
			{
				if ( markGrid[r][0] == 4 ) // quad, jokers included
					return evaluateMeld( n, 11, r, ( r == 13 ? 1 : 0 ), t );
			}
		}
	}
	if ( n > 4 )
	{
		// Five cards: four of a rank plus one is kind 8. Three of a rank plus a pair of ranks
		// 0..12, or with two decks a same-joker pair, is kind 13.
		if ( n == 5 ) // quads
		{
			for ( int r = 0; r < 13; r++ )
			{
				if ( game2.state.slotFlags[GameState.ID_TEN] && markGrid[r][0] == 4 )
					return evaluateMeld( n, 8, r, 0, t );
				if ( game2.state.slotFlags[GameState.ID_THIRTEEN] && markGrid[r][0] == 3 )
				{
					// l stops at the first pair. If there is none, l ends at 13 and the joker test
					// below reads row 13.
					for ( l = 0; l < 13; l++ )
						if ( markGrid[l][0] == 2 )
							return evaluateMeld( n, 13, r, 0, t );
					if ( game2.getMultiplier() == 2
							&& l == 13
							&& markGrid[l][0] == 2
							&& ( ( markGrid[l][1] == 1 && markGrid[l][5] == 1 ) || ( markGrid[l][2] == 1 && markGrid[l][6] == 1 ) ) )
						return evaluateMeld( n, 13, r, 0, t );
				}
			}
		}
		// Six cards that include four of one rank form a quad with two cards.
		if ( n == 6 && game2.state.slotFlags[GameState.ID_ELEVEN] )
			for ( int r = 0; r < 13; r++ )
				if ( markGrid[r][0] == 4 )
					return evaluateMeld( n, 9, r, 0, t );

		// All n cards share one rank. p = n - 4 records how many cards exceed four, so six equal
		// cards give p 2. The upper limit allows four cards per deck.
		if ( game2.state.slotFlags[GameState.ID_TWELVE] && n >= 4 && n <= game2.getMultiplier() * 4 ) // possible n of cards of one rank
			for ( int r = 0; r < 13; r++ )
				if ( markGrid[r][0] == n ) // n cards of one rank
					return evaluateMeld( n, 11, r, n - 4, t );

		if ( game2.state.slotFlags[GameState.ID_EIGHT] )
		{
			cs = 0;
			// l is the lowest rank holding exactly one card, searched only up to rank 7. A run of
			// at least five cards that starts later would not end below rank 12.
			for ( l = 0; l < 8; l++ )
				if ( markGrid[l][0] == 1 ) // first single
					break;
			// The run must end at rank 11 or below. Example: n 5 with the first single at rank 3
			// checks ranks 3..7, succeeds only if each holds exactly one card, and passes the run
			// length as p.
			if ( l + n - 1 < 12 )
			{ // Joker and 2 excluded + n cards
				for ( int k = 0; k < n; k++ )
					if ( markGrid[l + k][0] == 1 )
						cs++;
				if ( cs == n )
					return evaluateMeld( n, 10, l, n, t );
			}
		}
		if ( game2.state.slotFlags[GameState.ID_THREE] )
		{
			cp = 0;
			// l is the first rank up to 9 that holds exactly two cards.
			for ( l = 0; l < 10; l++ )
				if ( markGrid[l][0] == 2 ) // first pair
					break;
			// n must be even, and the n/2 ranks from l must all be pairs ending at rank 11 or
			// below. Example: six cards with pairs at ranks 4, 5 and 6 give kind 3, rank 4, p 3.
			if ( ( n % 2 == 0 ) && ( l + n / 2 - 1 < 12 ) )
			{ // Joker and 2 excluded + n/2
				// cards
				for ( int k = 0; k < n / 2; k++ )
					if ( markGrid[l + k][0] == 2 )
						cp++;
				if ( cp == n / 2 )
					return evaluateMeld( n, 3, l, n / 2, t );
			}
		}
		if ( game2.state.slotFlags[GameState.ID_FOURTEEN] )
		{
			cp = 0;
			for ( l = 0; l < 11; l++ )
				if ( markGrid[l][0] == 3 )
					break;
			// Kind 14 takes n/5 triples in a row from the first triple. It also needs exactly n/5
			// pairs among ranks 0..12, where a same-joker pair counts as one when two decks are
			// used. Example: ten cards with triples at 2 and 3 plus two pairs give p 2.
			if ( ( n % 5 == 0 ) && ( l + n / 5 - 1 < 12 ) )
			{
				for ( int k = 0; k < n / 5; k++ )
					if ( markGrid[l + k][0] == 3 )
						cp++;
				if ( cp == n / 5 )
				{
					cs = 0;
					// This loop leaves i at 13, so the joker-pair test below reads row 13.
					for ( i = 0; i < 13; i++ )
					{
						if ( markGrid[i][0] == 2 )
							cs++;
					}
					if ( game2.getMultiplier() == 2
							&& i == 13
							&& markGrid[i][0] == 2
							&& ( ( markGrid[i][1] == 1 && markGrid[i][5] == 1 ) || ( markGrid[i][2] == 1 && markGrid[i][6] == 1 ) ) )
						cs++; // joker pair
					if ( cs == n / 5 )
						return evaluateMeld( n, 14, l, n / 5, t );
				}
			}
		}
		// The remaining shapes start at the first rank below 11 holding three or more cards.
		cp = 0;
		for ( l = 0; l < 11; l++ )
			if ( markGrid[l][0] >= 3 )
				break; // check for first
						// triple
		if ( l < 11 )
		{
			// cp counts the consecutive ranks from l, up to 11, that hold at least three cards. If
			// n is three per counted rank, the meld is a run of triples. If n is four per counted
			// rank, the extra cards are singles. Example: eight cards with triples at 4 and 5 give
			// kind 7, rank 4, p 2.
			for ( int k = l; k < 12; k++ )
				if ( markGrid[k][0] >= 3 )
					cp++;
				else
					break; // count multiple
							// triples
			if ( game2.state.slotFlags[GameState.ID_FIVE] && ( n == cp * 3 ) )
				return evaluateMeld( n, 5, l, n / 3, t );
		if ( game2.state.slotFlags[GameState.ID_SEVEN] && ( n == cp * 4 ) )
				return evaluateMeld( n, 7, l, n / 4, t );
		}
	}
	// Status 1 when no enabled kind fits; the other two entries stay 0.
	m[0] = 1; // impossible combination
	return m;
}

//Evaluate function is to evaluate a meld and confirm that it can
//beat the combination on the table or not.
public int[] evaluateMeld( int n, int type, int r, int p, int[] t )
{
	// s holds the verdict. 0 means no beat and 1 means the meld beats the table. 2 means the
	// player leads, because nobody has played (lastSeat 0) or the table meld is this seat's own.
	int s = 0;
	// m[0] is the status: 0 played, 1 no kind fits (set by findMeld), 2 same kind but not higher,
	// 3 a different kind while another seat holds the table. m[1] is 1 when recordMeld raised the
	// shift. m[2] is 1 when the player led with an ordinary kind.
	int[] m = new int[3]; // meld

	for ( int i = 0; i < m.length; i++ )
		m[i] = 0;

	if ( game2.nowCards.lastSeat == 0 || game2.nowCards.lastSeat == seat )
		s = 2;
	// Only a meld of the same kind as the table is compared; other kinds fall through with s
	// unchanged.
	if ( type == game2.nowCards.kind )
	{

		if ( type == 11 ) // try to beat quads
		{
			// For kind 11, more cards win first (higher p), then a higher rank when the sizes are
			// equal. Example: five of rank 3 (p 1) beat four of rank 10 (p 0).
			if ( p > game2.nowCards.count || ( p == game2.nowCards.count && r > game2.nowCards.rank ) )
				s = 1;
		    if ( r == 13 ) // joker quad
				s = 1;
		}
		else if ( type == 1 && p == 1 && game2.nowCards.count == 0 )
			s = 1;
		else if ( type == 2 && p == 1 && game2.nowCards.count == 0 )
			s = 1;
		else if ( p == game2.nowCards.count && r > game2.nowCards.rank )
			s = 1;
		// s is still 2 when the player leads, so this refusal only applies to a player answering
		// another seat.
		if ( s == 0 ) // no beat
		{
			m[0] = 2;
			return m;
		}
	}
	// Kinds 11 and 12 beat any other kind. This also turns a leading 2 into 1, so m[2] is not set
	// for them.
	if ( type == 11 || type == 12 ) // always beat quads
		s = 1;
	
	//If it cant, you cant show
	if ( s != 1 && s != 2)
	{
		// A different kind while another seat holds the table.
		m[0] = 3;
		return m;
	}
	
	// The cards move only after the meld has passed. savedCount counts the cards left in tiles and
	// roundState the cards picked into exposedTiles.
	for ( int i = 0; i < t.length; i++ )
	{
		removeValue( t[i], tiles ); // delete from finding area
		insertSorted( t[i], exposedTiles ); // insert into show/pass area
		savedCount--; // decrement finding area counter
		roundState++; // increment show/pass area counter
	}
	if ( s == 2 )
		m[2] = 1; // set control for new meld
	// recordMeld returns 1 when this meld raised the shift.
	if ( 1 == recordMeld( n, type, r, p ) )
		m[1] = 1; // try to add to show/pass area
	m[0] = 0; // successful evaluation
	return m;
}	

/**
 * Tries to answer the table meld from this seat's hand. grid gives per-rank counts in column 0 and
 * per-card flags in its other columns, in the layout findMeld builds in markGrid; markGrid here
 * flags and counts the cards picked this turn. Positions into tiles are the sum of grid counts of
 * all lower ranks, so tiles is treated as ordered by rank. With b true the pick is recorded
 * through recordMeld. Returns 1 when nowCards.lastSeat is this seat at the end, else 0.
 */
public int playTurn( boolean b ){
 int sm, i, j, k, k2, h, l, t, cs, cp, ct, cq, flg = 0;
 //sm - seat of player that must move,
 //flg - 1 when the cards must be played to stop a player from going out
 try{
 	// sm is 0 when this seat is the first player and this seat otherwise. The pass filter below
 	// applies when sm has no cards or the current player is not sm+1, this seat is not current,
 	// and the current player did not play the table meld. Each return 0 in it gives up before any
 	// card is picked.
 	if( seat==game2.getFirstPlayer() ) sm = 0; else	sm = seat;
	//Nobody is about to go out and nobody has just led
 if( ( game2.getCardsOf( sm )==0 || game2.getCurrentPlayer()!=sm+1 ) && seat!=game2.getCurrentPlayer() && game2.nowCards.lastSeat!=game2.getCurrentPlayer() ){
	 //Take into account card types for the plays
	 switch( game2.nowCards.kind ){
	 // A single is answered only when it is this seat's last card or the table rank is below 10.
	 case 1 : if( !(cardCount==1) && game2.nowCards.rank>=10 ) return 0; break;
	    // Unless the hand is exactly two cards, a pair is answered only if the hand holds a pair
	    // from the table rank up to rank 9.
	    case 2 : if( !(cardCount==2) ){ for( i=game2.nowCards.rank; i<10; i++ ) if( grid[i][0]==2 ) break; if( i>=10 ) return 0; } break;
	    // A run of pairs is answered only when the hand holds exactly two cards per table pair
	    // plus one.
	    case 3 : if( !(cardCount==2*game2.nowCards.count+1) ) return 0; break;
	    // Unless the hand is exactly three cards, a triple is answered only if the hand holds a
	    // triple from the table rank up to rank 6.
	    case 4 : if( !(cardCount==3) ){ for( i=game2.nowCards.rank; i<7; i++ ) if( grid[i][0]==3 ) break; if( i>=7 ) return 0; } break;

	    case 6:
		// With seven or more cards, a triple with a single is answered only if a triple sits from
		// the table rank up to rank 6.
		if( !(cardCount<7) )
		{
		    for( i=game2.nowCards.rank; i<7; i++ )
			if( grid[i][0]==3 )
			    break;
		    if( i>=7 )
			return 0;
		}
		break;

	    // A triple with a pair is answered from a five-card hand, or if a triple sits from the
	    // table rank up to rank 6.
	    case 13 : if( !(cardCount==5) ){ for( i=game2.nowCards.rank; i<7; i++ ) if( grid[i][0]==3 ) break; if( i>=7 ) return 0; }
		break;

	    // While the filter applies, these kinds are never answered.
	    case 5 : case 7 : case 8 : case 9 : case 10 : case 11 : case 12 : return 0;
	    // A run of triples with pairs is answered only when the hand is exactly five cards per
	    // table triple.
	    case 14 : if( !(cardCount==5*game2.nowCards.count) ) return 0; break;
	    case 15 : case 16 : case 17 : case 18 : case 19 : return 0;
	    default : break;
	 }
 }
 
 //Based on last type played, choose the most relative combination
 decide:
 {
 // Each case picks cards and ends with break decide, which jumps to the bomb section. Case 14 uses
 // a plain break, so it continues into the search after the switch. Kinds without a case,
 // including joker pairs, stop at once.
 switch( game2.nowCards.kind )
 {
 case 1:

     	//The high joker can not be beaten
     	if( game2.nowCards.rank==13 && game2.nowCards.count==1) break decide;

	    //The low joker is only beaten by the high joker
	    if( game2.nowCards.rank==13 && game2.nowCards.count==0 )
	    {
		    // Looks for a high joker (column 2 or 6) in each deck. The card taken is the last one
		    // in tiles, at position savedCount-1.
		    for( i=0; i<game2.getMultiplier(); i++ )
			if( grid[13][i*4+2]!=0 )
			{
			    // markGrid flags and counts the picked card, so the return step at the end can
			    // clear it.
			    markGrid[13][i*4+2] = 1;
			    markGrid[13][0]++; // discard it
			    insertSorted( removeAt( savedCount-1, tiles ), exposedTiles );
			    roundState++;
			    savedCount--;
			    if( b ) recordMeld( 1, 1, 13, 1 );
			    break;
			}
		    break decide;
		}
	    if( seat==game2.getFirstPlayer() ) sm = 0;else	sm = seat;
	    // && binds tighter than ||. flg is 1 in three cases: sm still has cards and sm+1 or this
	    // seat is current; the table player still has cards and is current while this seat is not;
	    // or this seat is current and the table player still has cards.
	    if( game2.getCardsOf( sm )!=0 && ( game2.getCurrentPlayer()==sm+1 || game2.getCurrentPlayer()==seat ) ||
			seat!=game2.getCurrentPlayer() && game2.nowCards.lastSeat==game2.getCurrentPlayer() && game2.getCardsOf( game2.nowCards.lastSeat-1 )!=0 ||
			seat==game2.getCurrentPlayer() && game2.getCardsOf( game2.nowCards.lastSeat-1 )!=0 )
		  flg = 1;
	    
	    // Under pressure the highest card above the table rank is played. Ranks holding one card
	    // are tried first, then triples, then pairs; ranks with four or more cards are never used
	    // here.
	    if( flg==1 ) // play the highest card that beats
	    {
		// highest single
			for( i=13; i>game2.nowCards.rank; i-- )
			if( grid[i][0]==1 )
			    break;
		// The downward loop can stop on the table rank itself, so both the count and i > rank are
		// checked again.
		if( grid[i][0]==1 && i>game2.nowCards.rank )
		{
		    // cs sums the cards of all lower ranks, which is the index of the first card of rank
		    // i. Example: counts 2, 1 and 3 at ranks 0..2 put the first card of rank 3 at index 6.
		    for( cs=0, k=0; k<i; k++ )
			cs+=grid[k][0]; // position in hand
		    t = removeAt( cs, tiles );
		    insertSorted( t, exposedTiles );
		    // Values up to 53 are first-deck cards at row t/4 and column t%4+1. Second-deck values
		    // are shifted down by 54 and land in columns 5..8.
		    if ( t <= 53)
			markGrid[ t / 4 ][ t % 4 + 1 ] = 1;
		    else
				markGrid[ ( t - 54 ) / 4 ][ ( t - 54  ) % 4 + 5 ] = 1;
		    markGrid[i][0]++;
		    roundState++;
		    savedCount--;
		    if( b ) reportTile( i, t );
		    break decide;
		}
		// highest triple
		for( i=13; i>game2.nowCards.rank; i-- )
		    if( grid[i][0]==3 )
			break;
		if( grid[i][0]==3 && i>game2.nowCards.rank )
		{
		    for( cs=0, k=0; k<i; k++ )
			cs+=grid[k][0]; // position in hand
		    t = removeAt( cs, tiles );
		    insertSorted( t, exposedTiles );
		    if ( t <= 53)
			markGrid[ t / 4 ][ t % 4 + 1 ] = 1;
	            else
			markGrid[ ( t - 54 ) / 4 ][ ( t - 54  ) % 4 + 5 ] = 1;
		    markGrid[i][0]++;
		    roundState++;
		    savedCount--;
		    if( b ) reportTile( i, t );
		    break decide;
		}
		// highest pair
		for( i=13; i>game2.nowCards.rank; i-- ){

		    if( grid[i][0]==2 )
			break;
		}

		if( grid[i][0]==2 && i>game2.nowCards.rank )
		{
		    for( cs=0, k=0; k<i; k++ )
			cs+=grid[k][0]; // position in hand
		    t = removeAt( cs, tiles );
		    insertSorted( t, exposedTiles );
		    if ( t <= 53)
			markGrid[ t / 4 ][ t % 4 + 1 ] = 1;
		    else
				markGrid[ ( t - 54 ) / 4 ][ ( t - 54  ) % 4 + 5 ] = 1;
		    markGrid[i][0]++;
		    roundState++;
		    savedCount--;
		    if( b ) reportTile( i, t );
                    break decide;
		}
		break decide;
}
	    // Try to find a following suitable single move	    

	    for( i = game2.nowCards.rank+1; i<13; i++ ) 
	    {
		// j counts ranks upward from i and k counts ranks downward from i that hold one or two
		// cards below rank 12. Both include i, so the run through i is k+j-1 ranks. Example: one
		// card at each of ranks 3..7 and i 5 give j 3 and k 3, a run of 5, so that single is
		// skipped. At rank 12 both loops stop at once, giving -1, so a single there is always
		// taken.
		if( grid[i][0]==1 )
		{
		    // Without the run-of-singles kind, the first single is taken at once.
		    if( !game2.state.slotFlags[10] ) // no sequences, take it
			break;
			for( j=0; (i+j)<12; j++ )
			    if( grid[i+j][0]>2 || grid[i+j][0]<=0 )
				break; // count singles, pairs
			for( k=0; (i-k)>=0 && i<12; k++ )
			    if( grid[i-k][0]>2 || grid[i-k][0]<=0 )
				break; // count singles, pairs
			if( k+j-1<5 ) // not part of a sequence of 5
			    break;
		}
		// A rank with two cards is chosen only when it lies inside a run of at least five ranks
		// holding one or two cards each.
		if( grid[i][0]==2 && game2.state.slotFlags[10] )
		{
			for( j=0; (i+j)<12; j++ )
			    if( grid[i+j][0]>2 || grid[i+j][0]<=0 )
				break; // count singles, pairs 
			for( k=0; (i-k)>=0 && i<12; k++ )
			    if( grid[i-k][0]>2 || grid[i-k][0]<=0 )
				break; // count singles, pairs 
			if( k+j-1>=5 )
			    break;
		}
		// A triple is chosen only when slotFlags[3] is set and the triple lies inside a run of at
		// least three ranks holding two or three cards each.
		if( grid[i][0]==3 && game2.state.slotFlags[3] )
		{
		    for( j=0; (i+j)<12; j++ )
			if( grid[i+j][0]>3 || grid[i+j][0]<=1 )
			    break; // count pairs, triples
		    for( k=0; (i-k)>=0 && i<12; k++ )
			if( grid[i-k][0]>3 || grid[i-k][0]<=1 )
			    break; // count pairs, triples
		    if( k+j-1>=3 )
			break;
		}
	    }
	    // No rank 0..12 qualified, so jokers are tried. A joker on the table has already ended
	    // this case above.
	    if( i>=13 ) // jokers are played last
	    {
		if( grid[13][0]<=0 )
		    break decide; // check whether you have a joker
		if( grid[13][0]==1 )
		{
		    // With i at 13, cs is the position of the first joker.
		    for( cs=0, k=0; k<i; k++ )
			cs+=grid[k][0]; // position in hand
		    t = removeAt( cs, tiles );
		    insertSorted( t, exposedTiles );
		    if ( t <= 53)
				markGrid[ t / 4 ][ t % 4 + 1 ] = 1;
		    else
				markGrid[ ( t - 54 ) / 4 ][ ( t - 54  ) % 4 + 5 ] = 1;
		    markGrid[i][0]++;
		    roundState++;
		    savedCount--;
		    if( b ) reportTile( i, t );
			break decide;
		}
		// Two jokers are split for a single only when the joker-pair kind is off.
		if( grid[13][0]==2 && !game2.state.slotFlags[12] ) // pair
		{
		    for( cs=0, k=0; k<i; k++ )
			cs+=grid[k][0]; // position in hand
		    t = removeAt( cs, tiles );
		    insertSorted( t, exposedTiles );
		    if ( t <= 53)
			markGrid[ t / 4 ][ t % 4 + 1 ] = 1;
		    else
			markGrid[ ( t - 54 ) / 4 ][ ( t - 54  ) % 4 + 5 ] = 1;
		    markGrid[i][0]++;
		    roundState++;
		    savedCount--;
		    if( b ) reportTile( i, t );
		    break decide;
		}
		// Three jokers always include both low jokers (columns 1 and 5) or both high jokers
		// (columns 2 and 6). With both high jokers the first joker in hand is played; with both
		// low jokers, the card two places further.
		if( grid[13][0]==3 ) // triple
		{
		 if( (grid[13][2]==1 && grid[13][6]==1) )
		 {
			for( cs=0, k=0; k<i; k++ )
			    cs+=grid[k][0]; // position in hand
			t = removeAt( cs, tiles );
			insertSorted( t, exposedTiles );
		  if ( t <= 53)
				markGrid[ t / 4 ][ t % 4 + 1 ] = 1;
		   else
				markGrid[ ( t - 54 ) / 4 ][ ( t - 54  ) % 4 + 5 ] = 1;
			markGrid[i][0]++;
			roundState++;
			savedCount--;
			if( b ) reportTile( i, t );
			break decide;
		 }
		 if( (grid[13][1]==1 && grid[13][5]==1) )
		 {
		   for( cs=0, k=0; k<13; k++ )
			cs+=grid[k][0]; // determine where to play
		   t = removeAt( cs+2, tiles );
		   insertSorted( t, exposedTiles );
		  if ( t <= 53)
				markGrid[ t / 4 ][ t % 4 + 1 ] = 1;
		else
				markGrid[ ( t - 54 ) / 4 ][ ( t - 54  ) % 4 + 5 ] = 1;
		markGrid[13][0]++;
		roundState++;
		savedCount--;
		if( b ) reportTile( i, t );
		break decide;
		 }
		}
	     }

		// A rank 0..12 above the table rank came out of the scan, and its first card is played.
		if( grid[i][0]!=0 && grid[i][0]<=3 && i<13 && i>game2.nowCards.rank )
		{
	    for( cs=0, k=0; k<i; k++ )
		cs+=grid[k][0]; // determine where to play
	    t = removeAt( cs, tiles );
	    insertSorted( t, exposedTiles );
		if ( t <= 53 )
		   markGrid[ t / 4 ][ t % 4 + 1 ] = 1;
		else
		   markGrid[ ( t - 54 ) / 4 ][ ( t - 54  ) % 4 + 5 ] = 1;
		markGrid[i][0]++;
		roundState++;
		savedCount--;
		if( b ) reportTile( i, t );
		}
break decide;

 case 2:

     // A high joker pair cannot be beaten.
     if( game2.nowCards.rank==13 && game2.nowCards.count==1 ) // high joker pair
				break decide;

     if( game2.nowCards.rank==13 && game2.nowCards.count==0 && grid[13][0]==2 )
	{ // low joker pair, take own joker pair
				     
		// cs sums ranks 0..12, the position of the first joker. The same position is given to
		// takeTile for both cards, and the pair is recorded as rank 13 with p 1.
		for( cs=0, i=0; i<13; i++ )
		    cs+=grid[i][0];
 	    takeTile( cs );
 	    takeTile( cs );
		    markGrid[13][0]++;
		    markGrid[13][0]++;
		    roundState+=2;
		    savedCount-=2;
		    if( b ) recordMeld( 2, 2, 13, 1 );

		    break decide;

		}
     // No other holding answers a low joker pair.
     if( game2.nowCards.rank==13 && game2.nowCards.count==0 && grid[13][0]!=2 )
		break decide;

	    // k widens the search to every rank in two cases. First, when this seat or the table
	    // player is current and the table player has 8 points or less. Second, when sm still holds
	    // cards, is next and has exactly 2 points.
	    k = 0;
	    if( ( game2.getCurrentPlayer()==seat || game2.nowCards.lastSeat==game2.getCurrentPlayer() ) && game2.getPlayerPoints(game2.nowCards.lastSeat-1)<=8 )
			k = 14;
	    if( seat==game2.getFirstPlayer() ) sm = 0; else	sm = seat;
	    if( game2.getCardsOf( sm )!=0 && game2.getCurrentPlayer()==sm+1 && game2.getPlayerPoints(sm)==2 )
		k = 14;

	    // The limit is the table rank plus 4, capped at 13 and raised to at least 8. k or a
	    // two-card hand raises it to 14, and the scan stops below it. Example: table rank 2 with k
	    // 0 gives a limit of 8, so ranks 3..7 are scanned.
	    j = game2.nowCards.rank+4; // highest rank to look at
	    if( j>13 ) j=13; // jokers
	    if( j>8 ) i=j; else i=8;
	    j = ( k>i ? k : i );
	    if( cardCount==2 ) j = 14;
	    for( i=game2.nowCards.rank+1; i<j; i++ )
	    {
		// Two or three jokers end the scan at rank 13.
		if( i==13 && ( grid[i][0]==2 || grid[i][0]==3 ) ) break;
		    // A pair is taken unless it lies in a run of three or more ranks holding two or three
		    // cards (checked only when slotFlags[3] is set). It is also skipped if it lies in a
		    // run of five or more ranks holding one or two cards (checked only when slotFlags[10]
		    // is set). A check that is off leaves its counts at 0, giving a run of -1, which
		    // passes.
		    if( grid[i][0]==2 && i!=13 && ( game2.state.slotFlags[3] || game2.state.slotFlags[10] ) ) // there is pair
		    {
			cp=0;
			cs=0;
			if( game2.state.slotFlags[3] )
			{
			    for( cp=0; (i+cp)<12; cp++ )
				if( grid[i+cp][0]>3 || grid[i+cp][0]<=1 ) break; // count pairs, triples
			    for( cs=0; (i-cs)>=0 && i<12; cs++ )
				if( grid[i-cs][0]>3 || grid[i-cs][0]<=1 ) break; // count pairs, triples
			}
			if( cp+cs-1<3 ) // less than 3 duplicates
			{
			    ct = 0;
			    cq = 0;
			    if( game2.state.slotFlags[10] )
			    {
				for( ct=0; (i+ct)<12; ct++ )
				    if( grid[i+ct][0]>2 || grid[i+ct][0]<=0 ) break; // count singles, pairs
			    for( cq=0; (i-cq)>=0 && i<12; cq++ )
					if( grid[i-cq][0]>2 || grid[i-cq][0]<=0 ) break; // count singles, pairs
			    }
			    if( ct+cq-1<5 ) break; // not part of a sequence of 5
			}
		}
	    }
	    // Nothing in range beats the table.
	    if( i>=j ) break decide;
	    if( i==13 && ( grid[i][0]>=2 && grid[i][0]<=3 ) )
	    {
		// Exactly two jokers are played as kind 12 when that kind is enabled.
		if( game2.state.slotFlags[12] && grid[i][0]==2 ) // joker pair
		{
		    for( cs=0, k=0; k<i; k++ )
			cs+=grid[k][0]; // position in hand
		    takeTile( cs );
		    takeTile( cs );
		    markGrid[i][0]+=2;
		    roundState+=2;
		    savedCount-=2;
		    if( b ) recordMeld( 2, 12, 0, 0 );
		    break decide;
		} 
		if( grid[i][0]!=2 && grid[i][0]!=3 ) break decide;
		// Two low jokers are taken from the first joker position as a pair of rank 13 with p 0.
		if( (grid[i][1]==1 && grid[i][5]==1) )
		{
		    for( cs=0, k=0; k<13; k++ )
			cs+=grid[k][0]; // position in hand
		    takeTile( cs );
		    takeTile( cs );
		    markGrid[i][0]+=2;
		    roundState+=2;
		    savedCount-=2;
		    if( b ) recordMeld( 2, 2, i, 0 );
		    break decide;
		}
		if( (grid[i][2]==1 && grid[i][6]==1) )
		{
		    for( cs=0, k=0; k<13; k++ )
		    	cs+=grid[k][0]; // position in hand
		    // For two high jokers, a low joker sitting in front of them is skipped.
		    if( grid[13][1]==1 || grid[13][5]==1 ) cs++;
		    takeTile( cs );
		    takeTile( cs );
		    markGrid[i][0]+=2;
		    roundState+=2;
		    savedCount-=2;
		    if( b ) recordMeld( 2, 2, i, 1 );
                }
		break decide;
	    }
	    // An ordinary pair: the first two cards of rank i.
	    if( i!=13 )
	    {
		for( cs=0, k=0; k<i; k++ )
		    cs+=grid[k][0]; // position in hand
		takeTile( cs );
		takeTile( cs );
		markGrid[i][0]+=2;
		roundState+=2;
		savedCount-=2;
		if( b ) recordMeld( 2, 2, i, 0 );
	    }
 break decide;

 case 3: // sequence of pairs
     // Finds the lowest start above the table rank where count consecutive ranks each hold two or
     // three cards. The loop limit keeps i+count below 12.
     for( i=game2.nowCards.rank+1; i<12-game2.nowCards.count; i++ )
	{
	    for( k=0; k<game2.nowCards.count && (i+k)<12;   k++ )
		if( grid[i+k][0]<=1 || grid[i+k][0]>=4 ) break; // needs a pair or triple
	    if( k>=game2.nowCards.count ) break; // potential solution
	}
    // No start fits.
    if( i>=12-game2.nowCards.count ) break decide;
	for( k=0; k<game2.nowCards.count; k++ )
	    {
		for( cs=0, j=0; j<i+k; j++ )
		    cs+=grid[j][0];
		// The position is the count of lower ranks minus the two cards already taken for each
		// earlier rank of the run (k<<1 is 2k).
		cs-=k<<1;
		takeTile( cs );
		takeTile( cs );
		markGrid[i+k][0]+=2;
		roundState+=2;
		savedCount-=2;
	}
	if( b ) recordMeld( 2*game2.nowCards.count, 3, i, game2.nowCards.count );
 break decide;
	    
case 4: // triple

     // The lowest rank above the table holding exactly three cards; ranks with four are left
     // alone.
     for( i=game2.nowCards.rank+1; i<13; i++ )
		if( grid[i][0]==3 )
		    break;
	if( i>=13 ) break decide; // Nothing to beat 3
		for( cs=0, k=0; k<i; k++ )
		    cs+=grid[k][0]; // position in hand
		takeTile( cs );
		takeTile( cs );
		takeTile( cs );
		markGrid[i][0]+=3;
		roundState+=3;
		savedCount-=3;
		if( b ) recordMeld( 3, 4, i, 0 );
 break decide;

 case 5: // sequence of triples
	// Works like the run of pairs, but each rank must hold exactly three cards and three per
	// earlier rank come off the position.
	for( i=game2.nowCards.rank+1; i<12-game2.nowCards.count; i++ )
	{
	    for( k=0; k<game2.nowCards.count && (i+k)<=11; k++ )
		if( grid[i+k][0]!=3 ) break;
	    if( k>=game2.nowCards.count ) break; // potential solution
	}
	if( i>=12-game2.nowCards.count )
	    break decide;
	for( k=0; k<game2.nowCards.count; k++ )
	{
	    for( cs=0, j=0; j<i+k; j++ )
		cs+=grid[j][0];
	    cs-=k*3;
	    takeTile( cs );
	    takeTile( cs );
	    takeTile( cs );
	    markGrid[i+k][0]+=3;
	    roundState+=3;
	    savedCount-=3;
	}
	if( b ) recordMeld( 3*game2.nowCards.count, 5, i, game2.nowCards.count );
 
 break decide;	    

 case 6: // triple with a single
	// The lowest triple above the table rank.
	for( i=game2.nowCards.rank+1; i<13; i++ )
	    if( grid[i][0]==3 )
		    break;
	if( i>=13 ) break decide; // Nothing to beat
	for( j=0; j<14; j++ )
	    if( grid[j][0]==1 || grid[j][0]==2 || (grid[i][0]==3 && i!=j) )
		    break;
	if( j>13 ) break decide; // nothing to add
	for( cs=0, k=0; k<i; k++ )
	    cs+=grid[k][0]; // position in hand
	takeTile( cs );
	takeTile( cs );
	takeTile( cs );
	markGrid[i][0]+=3;
	roundState+=3;
	savedCount-=3;
	j = i; // for less clutter

	// The fourth card comes from the first rank holding one card. Failing that it comes from the
	// first rank holding two, and otherwise from another triple through takeTriple.
	for( k=0; k<14; k++ )
	    if( grid[k][0]==1 ) // first single
		break;
	if( k>=14 )
	{
	for( k=0; k<14; k++ )
	    if( grid[k][0]==2 ) // first pair
		break;
	if( k>=14 )
	{
	    // take a card from another triple
	    if( takeTriple( j ) || !b ) break decide;
	    // Recorded only when takeTriple found a card and b is true.
	    recordMeld( 4, 6, j, 0 );
	    break decide;
	}
	// k2 is the first column of rank k that holds a card.
	for( k2=1; k2<game2.getMultiplier()*4+1; k2++ )
	    if( grid[k][k2]!=0 ) break;
	    discardTile( k, k2 );
	    roundState++;
	    savedCount--;
		if( b ) recordMeld( 4, 6, j, 0 );

	    break decide;
	}
	for( k2=1; k2<game2.getMultiplier()*4+1; k2++ )
	    if( grid[k][k2]!=0 ) break;
	discardTile( k, k2 );
	roundState++;
	savedCount--;
	if( b ) recordMeld( 4, 6, j, 0 );

	break decide;

case 7: // sequence of triples with singles
     // Looks for count consecutive exact triples above the table rank, keeping i+count below 12.
     for( i=game2.nowCards.rank+1; i<12-game2.nowCards.count; i++ )
		{
		    for( k=0; k<game2.nowCards.count && (i+k)<12; k++ )
			if( grid[i+k][0]!=3 ) break;
		    if( k>=game2.nowCards.count ) break; // potential solution
		}

		if( i==12-game2.nowCards.count ) break decide; // triple can not be in the range

		// cs counts spare cards from singles, pairs and triples outside the run, stopping once it
		// reaches count. One extra card is needed per triple.
		for( cs=0, k=0; k<14 && cs<game2.nowCards.count; k++ )
		{
		    if( grid[k][0]==1 )
			cs++;
		    if( grid[k][0]==2 )
			cs+=2;
		    if( grid[k][0]==3 && (k<i || k>=i+game2.nowCards.count) )
			cs+=3;
		}
		if( cs<game2.nowCards.count ) break decide; // not enough cards to add
		for( k=0; k<game2.nowCards.count; k++ )
		{
		    for( cs=0, j=0; j<i+k; j++ )
			cs+=grid[j][0];
		    cs-=k*3;
		    takeTile( cs );
		    takeTile( cs );
		    takeTile( cs );
		    markGrid[i+k][0]+=3;
		    roundState+=3;
		    savedCount-=3;
		}
		j = i; // for less clutter
		// k counts the extra cards still needed.
		k = game2.nowCards.count; // cards still to add
		for( i=0; i<12; i++ )
		{
		    // Extras come first from ranks 0..11 with exactly one unpicked card (grid count minus
		    // markGrid count is 1), then from pairs, then from triples outside the run. Columns
		    // already flagged in markGrid are skipped.
		    if( grid[i][0]-markGrid[i][0]==1 ) // a single left
			for( k2=1; k2<game2.getMultiplier()*4+1; k2++ )
			    if( grid[i][k2]!=0 && markGrid[i][k2]==0 )
			    {
				discardTile( i, k2 );
				roundState++;
				savedCount--;
				k--; // discard single
				if( k==0 ) // enough singles were discarded
				{
				    if( b ) recordMeld( 4*game2.nowCards.count, 7, j, game2.nowCards.count );
				    break;
				}
			    }
		    if( k==0 ) break;
		}
		if( k==0 ) break decide;
		for( i=0; i<12; i++ )
		{
		    if( grid[i][0]==2 ) // cards from pairs
			for( k2=1; k2<game2.getMultiplier()*4+1; k2++ )
			    if( grid[i][k2]!=0 && markGrid[i][k2]==0 )
			    {
				discardTile( i, k2 );
				roundState++;
				savedCount--;
				k--; // discard single
				if( k==0 ) // enough singles were discarded
				{
				    if( b ) recordMeld( 4*game2.nowCards.count, 7, j, game2.nowCards.count );
				    break;
				}
			    }
		    if( k==0 ) break;
		}

		if( k==0 ) break decide;
		for( i=0; i<12; i++ )
		{
		    if( grid[i][0]==3 ) // cards from triples
			if( i<j || i>=j+game2.nowCards.count ) // that is outside the combination
			    for( k2=1; k2<game2.getMultiplier()*4+1; k2++ )
				if( grid[i][k2]!=0 && markGrid[i][k2]==0 )
				{
				    discardTile( i, k2 );
				    roundState++;
				    savedCount--;
				    k--; // discard single
				    if( k==0 ) // enough singles were discarded
				    {
					    if( b ) recordMeld( 4*game2.nowCards.count, 7, j, game2.nowCards.count );
					break;
				    }
				}
		    if( k==0 ) break;
		}
 break decide;

case 8: // quad with a single
	// The lowest rank above the table holding exactly four cards.
	for( i=game2.nowCards.rank+1; i<13; i++ )
	    if( grid[i][0]==4 )
		break;
		if( i>=13 ) break decide; // nothing to beat
		// The fifth card needs some rank holding one to three cards.
		for( j=0; j<14; j++ ) // singles, pairs, triples
		    if( 1<=grid[j][0] && grid[j][0]<=3 )
			break;
		if( j==14 ) break decide; // nothing to add
		for( cs=0, k=0; k<i; k++ )
		    cs+=grid[k][0]; // position in hand
		takeTile( cs );
		takeTile( cs );
		takeTile( cs );
		takeTile( cs );
		markGrid[i][0]+=4;
		roundState+=4;
		savedCount-=4;
		j = i; // for less clutter
		// The fifth card is the first single among ranks 0..12. Failing that it is the first pair,
		// and otherwise a card of another triple below rank 12 through takeTripleLimited.
		for( k=0; k<13; k++ )
		    if( grid[k][0]==1 ) // first single
			break;
		if( k>=13 )
		{
		for( k=0; k<13; k++ )
		    if( grid[k][0]==2 ) // first pair
			break;
		if( k>=13 )
		{
		    // take a card from another triple
		    if( takeTripleLimited( j ) || !b ) break decide;
		    recordMeld( 5, 8, j, 0 );
		    break decide;
		}
		for( k2=1; k2<game2.getMultiplier()*4+1; k2++ )
		    if( grid[k][k2]!=0 ) break;
		discardTile( k, k2 );
		roundState++;
		savedCount--;
		if( b ) recordMeld( 5, 8, j, 0 );
		break decide;
		}
		for( k2=1; k2<game2.getMultiplier()*4+1; k2++ )
		    if( grid[k][k2]!=0 ) break;
		discardTile( k, k2 );
		roundState++;
		savedCount--;
		if( b ) recordMeld( 5, 8, j, 0 );
		break decide;

case 9: // quad with two cards
	for( i=game2.nowCards.rank+1; i<13; i++ ) // quadruple
	    if( grid[i][0]==4 )
		break;

	if( i>=13 ) break decide; // nothing to beat

	// Counts spare cards from ranks holding one to three cards until two are found; fewer than two
	// ends the search.
	for( cs=0, k=0; k<14 && cs<2; k++ )
	{
	    if( grid[k][0]==1 )
		cs++;
	    if( grid[k][0]==2 )
		cs+=2;
	    if( grid[k][0]==3 )
		cs+=3;
	}
	    if( cs<=1 ) break decide; // not enough cards to add

	for( cs=0, k=0; k<i; k++ )
	    cs+=grid[k][0]; // position in hand
	takeTile( cs );
	takeTile( cs );
	takeTile( cs );
	takeTile( cs );
	markGrid[i][0]+=4;
	roundState+=4;
	savedCount-=4;
	j = i; // for less clutter

	// cs is the number of extras still needed. They come from leftover singles, then pairs, then
	// triples, all among ranks 0..11.
	for( cs=2, i=0; i<12; i++ )
	{
	    if( grid[i][0]-markGrid[i][0]==1 ) // a single left
		for( k=1; k<game2.getMultiplier()*4+1; k++ )
		    if( grid[i][k]!=0 && markGrid[i][k]==0 )
		    {
				discardTile( i, k );
				roundState++;
				savedCount--;
				cs--; // discard single
				if( cs==0 ) // enough singles were discarded
				{
				    if( b ) recordMeld( 6, 9, j, 0 );
				    break;
				}
			}
	    if( cs==0 ) break;
	}

		if( cs==0 ) break decide;

		for( i=0; i<12; i++ )
		if( grid[i][0]==2 ) // cards from pairs
		{
			for( k=1; k<game2.getMultiplier()*4+1; k++ )
			if( grid[i][k]!=0 && markGrid[i][k]==0 )
			{
				discardTile( i, k );
				markGrid[i][0]++;
				roundState++;
				savedCount--;
				cs--; // discard single
				if( cs==0 ) // enough singles were discarded
				{
				if( b ) recordMeld( 6, 9, j, 0 );
					break;
				}
			}
			if( cs==0 ) break;
		}
		if( cs==0 ) break decide;
		for( i=0; i<12; i++ )
		if( grid[i][0]==3 ) // cards from triples
		{
			for( k=1; k<game2.getMultiplier()*4+1; k++ )
			if( grid[i][k]!=0 && markGrid[i][k]==0 )
			{
				discardTile( i, k );
				markGrid[i][0]++;
				roundState++;
				savedCount--;
				cs--; // discard
				if( cs==0 ) // enough singles were discarded
				{
				    if( b ) recordMeld( 6, 9, j, 0 );
					break;
				}
			}
			if( cs==0 ) break;
		}
		break decide;

case 10: // sequence of singles

	// The lowest start above the table rank for count consecutive ranks holding one or two cards
	// each, with i+count below 12.
	for( i=game2.nowCards.rank+1; i<12-game2.nowCards.count; i++ )
	{
	    for( k=0; k<game2.nowCards.count &&  grid[i+k][0]!=0 && grid[i+k][0]<3; k++ )
		; // from singles and pairs
	    if( k>=game2.nowCards.count ) break;
	}
	// Failing that, ranks holding three cards are allowed too, and the run may reach one rank
	// higher (j+count below 13).
	if( i>=12-game2.nowCards.count ) // try again with triples
	{
	    for( j=game2.nowCards.rank+1; j<13-game2.nowCards.count; j++ )
	{
	    for( k=0; k<game2.nowCards.count &&  grid[j+k][0]!=0 && grid[j+k][0]<4; k++ )
		;
	    if( k>=game2.nowCards.count ) break;
	}
	if( j>=13-game2.nowCards.count ) break decide;
	// One card per rank: the first occupied column, after which the break leaves the column loop.
	for( k=0; k<game2.nowCards.count; k++ )
	for( k2=1; k2<game2.getMultiplier()*4+1; k2++ )
	    if( grid[j+k][k2]!=0 )
	    {
		discardTile( j+k, k2 );
		roundState++;
		savedCount--;
		break;
	    }
	if( b ) recordMeld( game2.nowCards.count, 10, j, game2.nowCards.count );
	break decide;
	}
	for( k=0; k<game2.nowCards.count; k++ )
	    for( k2=1; k2<game2.getMultiplier()*4+1; k2++ )
		if( grid[i+k][k2]!=0 )
		{
		    discardTile( i+k, k2 );
		    roundState++;
		    savedCount--;
		    break;
		}
	if( b ) recordMeld( game2.nowCards.count, 10, i, game2.nowCards.count );
 break decide;

case 11: // four or more of one rank
     // First tries ranks above the table, up to 13, holding exactly the table's size of 4 + count
     // cards.
     for( i=game2.nowCards.rank+1; i<14 && grid[i][0]!=4+game2.nowCards.count; i++ )
		;
	// Otherwise it takes any rank with more cards, lowest first and whatever its rank, and plays
	// all of them with p = size - 4. Example: against four of rank 9 (count 0), a hand with five
	// of rank 2 plays all five with p 1.
	if( i>=14 ) // none of the same size, look for a bigger one
	{
	    for( j=0; j<14 && grid[j][0]<4+game2.nowCards.count+1; j++ )
		;
	    if( j>=14 ) break decide;
	    k = grid[j][0];
	    for( cs=0, h=0; h<j; h++ )
		cs+=grid[h][0];
	    // All k cards of rank j are taken from the same position.
	    for( h=0; h<k; h++ )
		takeTile( cs );
	    markGrid[j][0]+=k;
	    roundState+=k;
	    savedCount-=k;
	    if( b ) recordMeld( k, 11, j, k-4 );

     break decide;
	}
	for( cs=0, h=0; h<i; h++ )
	  cs+=grid[h][0];

	for( h=0; h<4+game2.nowCards.count; h++ )
	  takeTile( cs );

	markGrid[i][0]+=4+game2.nowCards.count;
	roundState+=4+game2.nowCards.count;
	savedCount -=4+game2.nowCards.count;

	if( b ) recordMeld( 4+game2.nowCards.count, 11, i, game2.nowCards.count );

 break decide;

case 13: // triple with a pair
	// The lowest triple above the table rank.
	for( i=game2.nowCards.rank+1; i<13; i++ )
	    if( grid[i][0]==3 )
		break;

	if( i>=13 ) break decide; // no bet by triple

	// A partner is needed among ranks 0..11.
	for( j=0; j<12; j++ )
	    if( grid[j][0]==2 || (grid[j][0]==3 && i!=j) )
		break;

	if( j>=12 ) // no triple + pair
	    break decide;

	for( cs=0, k=0; k<i; k++ )
	 cs+=grid[k][0]; // position in hand
	takeTile( cs );
	takeTile( cs );
	takeTile( cs );
	markGrid[i][0]+=3;
	roundState+=3;
	savedCount-=3;
	j = i; // for less clutter
	// cs is the two cards still needed. They come from the first pair with unpicked columns, else
	// from triples below rank 12.
	for( cs=2, k=0; k<13; k++ )
	    if( grid[k][0]==2 ) // cards from pairs
	    {
		for( k2=1; k2<game2.getMultiplier()*4+1; k2++ )
		    if( grid[k][k2]!=0 && markGrid[k][k2]==0 )
		    {
			discardTile( k, k2 ); // fill the discard area
			roundState++;
			savedCount--;
			cs--;
		    if( (cs==0) ) // enough singles were discarded
		    {
			if( b ) recordMeld( 5, 13, j, 0 );
			break;
		    }
		}
		if( cs==0 ) break;
	    }
	if( cs==0 ) break decide;
	for( k=0; k<12; k++ )
	{
	    if( grid[k][0]==3 ) // cards from triples
		for( k2=1; k2<game2.getMultiplier()*4+1; k2++ )
		    if( grid[k][k2]!=0 && markGrid[k][k2]==0 )
		    {
			discardTile( k, k2 );
			roundState++;
			savedCount--;
			cs--; // discard single
		    if( (cs==0) ) // enough singles were discarded
		    {
			if( b ) recordMeld( 5, 13, j, 0 );
			break;
		    }
		}
	    if( cs==0 ) break;
	}
	break decide;

// The plain break leaves only the switch, so the search right after it handles this kind.
case 14: // sequence of triples with pairs
	break;

// Other table kinds pick nothing here; only the sections after the decide block can still act.
default:
	break decide;
 }

	// triples with pairs
	for( i=game2.nowCards.rank+1; i<12-game2.nowCards.count; i++ )
		{
		    // Counts consecutive exact triples above the table rank; reaching count marks a usable
		    // start.
		    for( k=0; k<game2.nowCards.count && (i+k)<12; k++ )
			if( grid[i+k][0]!=3 ) break;
		    if( k==game2.nowCards.count ) break; // potential solution
		}

		if( i<12-game2.nowCards.count )
		{
		// j counts ranks 0..12 holding two or three cards, the run's own triples included. At
		// least two such ranks per triple are required before anything is taken.
		j = 0;
		for( k=0; k<=12; k++ ) // triplets or pairs
		    if( grid[k][0]==2 || grid[k][0]==3 )
			j++;
		if( j>=2*game2.nowCards.count )
		{
		    for( j=0; j<game2.nowCards.count; j++ )
		    {
			for( cs=0, k=0; k<i+j; k++ )
			    cs+=grid[k][0];
			cs-=j*3;
			takeTile( cs );
			takeTile( cs );
			takeTile( cs );
			markGrid[i+j][0]+=3;
			roundState+=3;
			savedCount-=3;
		    }
		    j = i; // to make the code less cluttered
		    // h is the 2*count extra cards still needed. They come from pairs first, then up to
		    // two from each triple below rank 12.
		    h = 2*game2.nowCards.count; // cards still to add
		    for( i=0; i<13; i++ )
		    {
		if( grid[i][0]==2 ) // cards from pairs
			    for( k=1; k<game2.getMultiplier()*4+1; k++ )
				if( grid[i][k]!=0 && markGrid[i][k]==0 )
				{
				    discardTile( i, k ); // fill discard area
				    roundState++;
				    savedCount--;
				    h--; // discard single
				if( h==0 ) // enough singles were discarded
				{
				    if( b ) recordMeld( 5*game2.nowCards.count, 14, j, game2.nowCards.count );
				    break;
				}
				}
				if( h==0 ) break; // enough singles were discarded
		    }
				if( h!=0 )
				for( i=0; i<12; i++ )
				{
				if( grid[i][0]==3 ) // two cards from a triple
				{
				for( k2=0, k=1; k<game2.getMultiplier()*4+1 && k2!=2; k++ )
				if( grid[i][k]!=0 && markGrid[i][k]==0 )
				{
					discardTile( i, k ); // fill discard area
					roundState++;
					savedCount--;
					h--;
					k2++; // discard single
				    if( h==0 ) // enough singles were discarded
				    {
					if( b ) recordMeld( 5*game2.nowCards.count, 14, j, game2.nowCards.count );
					break;
				    }
				}
				}
				if( h==0 ) break; // enough singles were discarded
				}
		}
		}
 }

	// bombs when the last player is low on cards
	if( ( game2.getCurrentPlayer()==seat || game2.nowCards.lastSeat==game2.getCurrentPlayer() ) && game2.nowCards.lastSeat!=seat )
	{
		// This section runs when this seat or the table player is current and another seat holds
		// the table. If the table player has six points or fewer and the table is not already kind
		// 11 or 12, the first rank with exactly four cards is played as kind 11.
		if( game2.getPlayerPoints( game2.nowCards.lastSeat-1 )<=6 && game2.nowCards.lastSeat!=seat && game2.nowCards.kind!=11 && game2.nowCards.kind!=12 )
		{
			// Rank 13 is included, so four jokers qualify.
			for( i=0; i<=13 && grid[i][0]!=4; i++ );
			if( i<=13 )
			{
				for( cs=0, k=0; k<i; k++ )
					cs+=grid[k][0];
				takeTile( cs );
				takeTile( cs );
				takeTile( cs );
				takeTile( cs );
				markGrid[i][0]+=4;
				roundState+=4;
				savedCount-=4;
				if( b ) recordMeld( 4, 11, i, 0 );
			}
		}
		// && binds tighter than ||. The joker-pair kind must be on and the hand must hold exactly
		// the two first-deck jokers, 52 and 53. In addition, either this seat has fewer than four
		// cards while another seat holds the table, or the table player has six points or fewer.
		if( game2.state.slotFlags[12] && ( game2.nowCards.lastSeat!=seat && cardCount<4 || game2.getPlayerPoints( game2.nowCards.lastSeat-1 )<=6 ) && grid[13][0]==2
				&& grid[13][1]==1 && grid[13][2]==1 )
		{
			removeValue( 52, tiles );
			insertSorted( 52, exposedTiles );
			markGrid[13][1] = 1;
			removeValue( 53, tiles );
			insertSorted( 53, exposedTiles );
			markGrid[13][2] = 1;
			markGrid[13][0] = 2;
			roundState+=2;
			savedCount-=2;
			if( b ) recordMeld( 2, 12, 0, 0 );
		}
	}
	// This is the last resort when nothing was picked. It uses the same pressure test as flg in
	// the single case to decide whether to answer at any cost.
	if( seat==game2.getFirstPlayer() ) sm = 0; else	sm = seat;
	// nothing found although a player is about to go out
	if( roundState==0 && game2.nowCards.lastSeat!=seat && ( game2.getCardsOf( sm )!=0 && ( game2.getCurrentPlayer()==sm+1 || game2.getCurrentPlayer()==seat )
			|| seat!=game2.getCurrentPlayer() && game2.nowCards.lastSeat==game2.getCurrentPlayer() && game2.getCardsOf( game2.nowCards.lastSeat-1 )!=0
			|| seat==game2.getCurrentPlayer() && game2.getCardsOf( game2.nowCards.lastSeat-1 )!=0 ) )
	{
		switch( game2.nowCards.kind )
		{
		case 1:
			// The highest rank 0..12 above the table that holds any card.
			for( i=12; i>game2.nowCards.rank && grid[i][0]<=0; i-- );
			if( i<=game2.nowCards.rank ) break;
			for( cs=0, k=0; k<i; k++ )
				cs+=grid[k][0];
			takeTile( cs );
			markGrid[i][0]++;
			roundState++;
			savedCount--;
			if( b ) recordMeld( 1, 1, i, 0 );
			break;
		case 2:
			// The highest rank above the table holding two or three cards.
			for( i=12; i>game2.nowCards.rank && ( grid[i][0]<=1 || grid[i][0]>3 ); i-- );
			if( i<=game2.nowCards.rank ) break;
			for( cs=0, k=0; k<i; k++ )
				cs+=grid[k][0];
			takeTile( cs );
			takeTile( cs );
			markGrid[i][0]++;
			roundState++;
			savedCount--;
			markGrid[i][0]++;
			roundState++;
			savedCount--;
			if( b ) recordMeld( 2, 2, i, 0 );
			break;
		default:
			break;
		}
		if( roundState==0 && game2.nowCards.kind!=11 && game2.nowCards.kind!=12 )
		{
			// Still nothing: the highest rank 0..12 with four or more cards is played whole as
			// kind 11, which evaluateMeld lets beat any other kind.
			for( i=12; i>=0 && grid[i][0]<4; i-- );
			if( i>=0 )
			{
				for( cs=0, k=0; k<i; k++ )
					cs+=grid[k][0];
				k = grid[i][0];
				for( l=0; l<k; l++ )
				{
					takeTile( cs );
					markGrid[i][0]++;
					roundState++;
					savedCount--;
				}
				if( b ) recordMeld( k, 11, i, k-4 );
			}
		}
	}
	// return the cards still in the show/pass area
	if( roundState!=0 )
	{
		// The cards still counted in roundState are moved back from the front of exposedTiles into
		// tiles. Their markGrid flag and count are cleared, with row and column taken from the
		// same encoding findMeld uses.
		for( i=0; i<roundState; i++ )
		{
			t = removeAt( 0, exposedTiles );
			insertSorted( t, tiles );
			markGrid[t%54/4][t%54%4+1+t/54*4] = 0;
			markGrid[t%54/4][0]--;
		}
		savedCount+=roundState;
		roundState = 0;
	}
 } catch(IndexOutOfBoundsException ex) {
    // An index error is sent to the listener when one is set and printed, and the method then
    // returns as usual.
    if(listener != null) {
        listener.onError();
    }
    ex.printStackTrace();
 }
 // 1 means this seat now holds the table.
 if( game2.nowCards.lastSeat==seat )
	return 1;
 return 0;
}

				//Records a single card as the current meld.
				private void reportTile( int r, int t )
				{
				int k = 0;
				// p is 1 for the second joker of either deck, values 53 and 107, and recordMeld
				// stores it as the table count.
				if( t==53 || t==107 ) k = 1;
				recordMeld( 1, 1, r, k );
				}

//Discards a card of another triple than the given rank; true when there is none.
private boolean takeTriple( int skip )
{
	int r, k2;
	// Finds the lowest rank 0..13 other than skip with exactly three cards. Returns true when
	// there is none; otherwise discards that rank's first occupied column and counts the card in
	// roundState.
	for( r=0; r<14 && ( grid[r][0]!=3 || r==skip ); r++ );
	if( r>=14 )
		return true;
	for( k2=1; k2<game2.getMultiplier()*4+1 && grid[r][k2]==0; k2++ );
	discardTile( r, k2 );
	roundState++;
	savedCount--;
	return false;
}

//Like takeTriple, but without the 2 and the jokers.
private boolean takeTripleLimited( int skip )
{
	int r, k2;
	// The same search, limited to ranks 0..11.
	for( r=0; r<12 && ( grid[r][0]!=3 || r==skip ); r++ );
	if( r>=12 )
		return true;
	for( k2=1; k2<game2.getMultiplier()*4+1 && grid[r][k2]==0; k2++ );
	discardTile( r, k2 );
	roundState++;
	savedCount--;
	return false;
}


/**
 * Chooses a meld to lead with and returns after the first shape played. The order is: the two
 * first-deck jokers as a last pair, a run of pairs, a run of singles, then triples. Next come
 * leads aimed at a player with one or two cards, the lowest pair or single, and finally jokers and
 * large groups. Cards go to addMeld by rank and column, roundState and savedCount follow every
 * card, and recordMeld runs only when b is true.
 */
public void chooseDiscard(boolean b ){
//b - record the chosen meld
int cs = 0, cp = 0, i, j, k, k2, l, h;
try{
	// Applies only when these two jokers are the whole hand.
	if( game2.state.slotFlags[12] && cardCount==2 && grid[13][0]==2 && grid[13][1]==1 && grid[13][2]==1 )
		{
		markGrid[13][1] = 1;
		markGrid[13][2] = 1;
		markGrid[13][0] = 2;
		removeValue( 53, tiles );
		insertSorted( 53, exposedTiles );
		removeValue( 52, tiles );
		insertSorted( 52, exposedTiles );
		roundState+=2;
		savedCount-=2;
		if( b ) recordMeld( 2, 12, 0, 0 );
		return;
		}

	// sequence of pairs
	for( i=0; i<10; i++ )
		{
		// A run must start on a rank holding exactly two cards and continue over ranks below 12
		// holding two or three; cs is its length and three ranks are enough. Example: counts 2, 3
		// and 2 at ranks 4..6, with rank 7 outside that range, give three ranks and six cards.
		cs=0;
		if( grid[i][0]==2 )
			for( k=i; k<12 && grid[k][0]>=2 && grid[k][0]<4; k++ ) cs++;
		if( cs>=3 ) break;
		}
	if( game2.state.slotFlags[3] && i<10 )
		{
		// Two cards per rank: the first occupied column, then the next occupied one after it.
		for( k=i; k<i+cs; k++ )
	{
		for( k2=1; grid[k][k2]==0; k2++ );
		addMeld( k, k2 );
		for( k2++; grid[k][k2]==0; k2++ );
		addMeld( k, k2 );
	}
		roundState+=2*cs;
		savedCount-=2*cs;
		if( b ) recordMeld( 2*cs, 3, i, cs );
		return;
	}

	// sequence of singles
	if( game2.state.slotFlags[10] )
		{
		// Works like the run of pairs: start on a rank 0..7 with one card and continue while ranks
		// below 12 hold one or two. Five ranks are needed, and one card per rank is played.
		for( i=0; i<8; i++ )
		{
		    cs=0;
		    if( grid[i][0]==1 )
			for( k=i; k<12 && grid[k][0]!=0 && grid[k][0]<3; k++ )
			    cs++;
		    if( cs>=5 ) break;
		}
			if( i<8 )
			{
		for( k=i; k<i+cs; k++ )
		    {
			for( k2=1; grid[k][k2]==0; k2++ );
			addMeld( k, k2 );
		    }
		    roundState+=cs;
		    savedCount-=cs;
		    if( b ) recordMeld( cs, 10, i, cs );
		    return;
		}
	}

	// l - highest rank for triples
	if( game2.getMultiplier()==1 )
		{
		// l bounds the ranks searched for triples and widens as the hand shrinks. With one deck it
		// is 8, 12 under seven cards and 13 under five; with two decks it is 10, 12 under twelve
		// cards and 13 under eight.
		l = 8;
		if( cardCount<7 ) l = 12;
		if( cardCount<5 ) l = 13;
		}
		    else
		{
		l = 10;
		if( cardCount<12 ) l = 12;
		if( cardCount<8 ) l = 13;
		}
		// When the player at k still has cards and is next, or this seat is current, all ranks
		// below 13 are allowed.
		if( seat==game2.getFirstPlayer() ) k = 0; else	k = seat;
		if( game2.getCardsOf( k )!=0 && ( game2.getCurrentPlayer()==k+1 || game2.getCurrentPlayer()==seat ) )
		l = 13;
		// i is the lowest rank below l with exactly three cards; cs counts the consecutive exact
		// triples from there.
		for( i=0; i<l; i++ )
		{
		for( cs=0, k=i; k<l && grid[k][0]==3; k++ ) cs++;
		if( cs!=0 ) break;
		}
		// Acts only if some triple-based kind is enabled, and gives three cards per rank to
		// addMeld.
		if( i<l && ( game2.state.slotFlags[4] ||
				game2.state.slotFlags[5] ||
				game2.state.slotFlags[6] ||
				game2.state.slotFlags[7] ||
				game2.state.slotFlags[13] ||
				game2.state.slotFlags[14] ) )
		{
		for( k=i; k<i+cs; k++ )
	{
		for( k2=1; grid[k][k2]==0; k2++ );
		addMeld( k, k2 );
	for( k2++; grid[k][k2]==0; k2++ );
		addMeld( k, k2 );
	for( k2++; grid[k][k2]==0; k2++ );
		addMeld( k, k2 );
	}
		roundState+=3*cs;
		savedCount-=3*cs;
		// Fewer cards left than triples means no extras can be attached, so the move ends as a
		// plain triple or a run of triples.
		if( cs>savedCount && ( game2.state.slotFlags[4] || game2.state.slotFlags[5] ) )
		{
		if( b )
		{
		if( cs==1 && game2.state.slotFlags[4] )
		{
		recordMeld( 3, 4, i, 0 );
		return;
		}
		if( cs>1 && game2.state.slotFlags[5] )
		{
		recordMeld( 3*cs, 5, i, cs );
		return;
		}
		}
		return;
		}
		if( cs==1 && ( game2.state.slotFlags[13] || game2.state.slotFlags[4] || game2.state.slotFlags[6] ) )
		{
		// j stops at the first rank below 13 with a pair (when kind 13 is on) or a single (when
		// kind 6 is on). A stop always satisfies one of the two tests below, and j of 13 means
		// neither was found.
		for( j=0; j<13 && ( ( grid[j][0]!=2 || !game2.state.slotFlags[13] ) && ( grid[j][0]!=1 || !game2.state.slotFlags[6] ) ); j++ );
		if( grid[j][0]==2 && game2.state.slotFlags[13] && j!=13 )
		{
		for( k2=1; grid[j][k2]==0; k2++ );
		addMeld( j, k2 );
		roundState++;
		savedCount--;
		for( k2++; grid[j][k2]==0; k2++ );
		addMeld( j, k2 );
		roundState++;
		savedCount--;
		if( b ) recordMeld( 5, 13, i, 0 );
		return;
		}
		if( grid[j][0]==1 && game2.state.slotFlags[6] )
		{
		for( k2=1; grid[j][k2]==0; k2++ );
		addMeld( j, k2 );
		roundState++;
		savedCount--;
		if( b ) recordMeld( 4, 6, i, 0 );
		return;
		}
		if( j>=13 && game2.state.slotFlags[4] ) // plain triple
		{
		if( b ) recordMeld( 3, 4, i, 0 );
		return;
		}
		}
		else
		{
		// cp counts pairs among ranks 0..12, stopping once it reaches cs.
		for( j=0, cp=0; j<13 && cp!=cs; j++ ) // count pairs
		if( grid[j][0]==2 ) cp++;
		if( cp==cs && game2.state.slotFlags[14] ) // a pair for every triple
		{
		    for( h=0, j=0; j<13 && h!=cs; j++ )
		if( grid[j][0]==2 )
		{
			h++;
			for( k2=1; grid[j][k2]==0; k2++ );
			addMeld( j, k2 );
			roundState++;
			savedCount--;
			for( k2++; grid[j][k2]==0; k2++ );
			addMeld( j, k2 );
			roundState++;
			savedCount--;
		}
			    if( b ) recordMeld( 5*cs, 14, i, cs );
			    return;
		}
		// h counts singles and pair cards over ranks 0..13 until it reaches cs. When the extras
		// are handed out below, each rank gives its single or its pair cards in rank order until
		// cs is reached.
		for( h=0, j=0; j<=13 && h<cs; j++ ) // singles and cards of pairs
		{
		if( grid[j][0]==1 ) h++;
		if( grid[j][0]==2 ) h+=2;
		}
		if( h>=cs && game2.state.slotFlags[7] )
		{
		for( h=0, j=0; j<=13 && h<cs; j++ )
		{
		    if( grid[j][0]==1 ) // 1x singles
		    {
			for( k2=1; grid[j][k2]==0; k2++ );
			addMeld( j, k2 );
			roundState++;
			savedCount--;
			h++;
		    }
		    if( h==cs )
		    {
			if( b ) recordMeld( 4*cs, 7, i, cs );
			return;
		    }
		    if( grid[j][0]==2 ) // 2x pairs
		    {
			for( k2=1; grid[j][k2]==0; k2++ );
			addMeld( j, k2 );
			roundState++;
			savedCount--;
			if( ++h==cs )
			{
			    if( b ) recordMeld( 4*cs, 7, i, cs );
				return;
			}
			for( k2++; grid[j][k2]==0; k2++ );
			addMeld( j, k2 );
			roundState++;
			savedCount--;
			if( ++h==cs )
			{
			    if( b ) recordMeld( 4*cs, 7, i, cs );
				return;
			}
		    }
		}
		}
		else if( game2.state.slotFlags[5] )
		{
		if( b ) recordMeld( 3*cs, 5, i, cs );
		return;
		}
	}
	}
		// If the player at k has one card left and is next, or this seat is current, the lowest
		// pair is led. With no pair, a joker is led, else the highest single; a joker pair is led
		// only when kind 12 is enabled.
		if( seat==game2.getFirstPlayer() ) k = 0; else	k = seat;
		if( game2.getCardsOf( k )==1 && ( game2.getCurrentPlayer()==k+1 || game2.getCurrentPlayer()==seat ) )
		{
		// i is the first rank 0..13 with exactly two cards, or 14 when there is none.
		for( i=0; i<14 && grid[i][0]!=2; i++ );
		if( i>13 ) // there are no pairs
		{
		if( grid[13][0]>0 ) // Joker
		{
		for( k2=1; grid[13][k2]==0; k2++ );
		addMeld( 13, k2 );
		roundState++;
		savedCount--;
		// p is 1 when the joker sits in column 2 or 6, the high joker.
		if( b ) if( k2==2 || k2==6 ) recordMeld( 1, 1, 13, 1 ); else recordMeld( 1, 1, 13, 0 );
		return;
		}
		// Search maximum single
		for( i=12; i>=0 && grid[i][0]!=1; i-- );
		if( i>=0 )
		{
		for( k2=1; k2<game2.getMultiplier()*4+1 && (grid[i][k2]==0); k2++ );
		addMeld( i, k2 );
		roundState++;
		savedCount--;
		if( b ) recordMeld( 1, 1, i, 0 );
		return;
		}
		}
		else if( i<=12 ) // lowest pair
		{
		for( k2=1; grid[i][k2]==0; k2++ );
		addMeld( i, k2 );
		for( k2++; grid[i][k2]==0; k2++ );
		addMeld( i, k2 );
		roundState+=2;
		savedCount-=2;
		if( b ) recordMeld( 2, 2, i, 0 );
		return;
		}
		else if( i==13 && game2.state.slotFlags[12] ) // joker pair
		{
		for( k2=1; grid[i][k2]==0; k2++ );
		addMeld( i, k2 );
		for( k2++; grid[i][k2]==0; k2++ );
		addMeld( i, k2 );
		roundState+=2;
		savedCount-=2;
		if( b ) recordMeld( 2, 12, i, 0 );
		return;
		}
		}
		// If that player holds two cards, the lowest single (jokers included) is led, else the
		// highest pair below 13.
		if( game2.getCardsOf( k )==2 && ( game2.getCurrentPlayer()==k+1 || game2.getCurrentPlayer()==seat ) )
		{
		for( i=0; i<14 && grid[i][0]!=1; i++ );
		if( i<=13 )
		{
		for( k2=1; k2<game2.getMultiplier()*4+1 && grid[i][k2]==0; k2++ );
		addMeld( i, k2 );
		roundState++;
		savedCount--;
		if( b ) if( i==13 && (k2==2 || k2==6) ) recordMeld( 1, 1, i, 1 ); else recordMeld( 1, 1, i, 0 );
		return;
		}
		for( i=12; i>=0 && grid[i][0]!=2; i-- );
		if( i>=0 && grid[i][0]==2 )
		{
		for( k2=1; grid[i][k2]==0; k2++ );
		addMeld( i, k2 );
		for( k2++; grid[i][k2]==0; k2++ );
		addMeld( i, k2 );
		roundState+=2;
		savedCount-=2;
		if( b ) recordMeld( 2, 2, i, 0 );
		return;
		}
		}
		// Otherwise singles and pairs among ranks 0..12 are counted. With at least as many pairs
		// as singles and some pair, the lowest pair is led; else the lowest single. This returns
		// whenever those ranks hold a single or a pair, so the code below only runs when they hold
		// neither.
		for( cs=0, i=0; i<13; i++ )
		if( grid[i][0]==1 ) cs++; // singles
		cp = 0;
		for( i=0; i<13; i++ )
		if( grid[i][0]==2 ) cp++; // pairs
		if( cp>=cs && cp!=0 ) // More pairs or equal than singles and pair exists at all
		{
		for( i=0; i<13 && grid[i][0]!=2; i++ );
		if( i<13 )
		{
		for( k2=1; grid[i][k2]==0; k2++ );
		addMeld( i, k2 );
		for( k2++; grid[i][k2]==0; k2++ );
		addMeld( i, k2 );
		roundState+=2;
		savedCount-=2;
		if( b ) recordMeld( 2, 2, i, 0 );
		return;
		}
		}
		else
		{
		for( i=0; i<13 && grid[i][0]!=1; i++ );
		if( i!=13 ) // Single
		{
		for( k2=1; k2<game2.getMultiplier()*4+1 && grid[i][k2]==0; k2++ );
		addMeld( i, k2 );
		roundState++;
		savedCount--;
		if( b ) recordMeld( 1, 1, i, 0 );
		return;
		}
		}
		// Four jokers are led together as kind 11 of rank 13; i walks the joker columns and skips
		// empty ones.
		if( grid[13][0]==4 )
		{
		for( i=1, k2=1; k2<5; k2++ )
		{
		for( ; grid[13][i]==0; i++ );
		addMeld( 13, i );
		i++;
		}
		roundState+=4;
		savedCount-=4;
		if( b ) recordMeld( 4, 11, 13, 0 );
		return;
		}
		// From three jokers the odd one is led. With both low jokers, the remaining high joker
		// goes with p 1; with both high jokers, the remaining low one goes with p 0.
		if( grid[13][0]==3 )
		{
		if( (grid[13][1]==1 && grid[13][5]==1) ) // pair of low jokers
		{
		    if( grid[13][2]==1 )
			{
			addMeld( 13, 2 );
			roundState++;
			savedCount--;
			if( b ) recordMeld( 1, 1, 13, 1 );
			return;
			}
			addMeld( 13, 6 );
			roundState++;
			savedCount--;
			if( b ) recordMeld( 1, 1, 13, 1 );
			return;
		}
		if( (grid[13][2]==1 && grid[13][6]==1) ) // pair of high jokers
		{
			if( grid[13][1]==1 )
			{
			addMeld( 13, 1 );
			roundState++;
			savedCount--;
			if( b ) recordMeld( 1, 1, 13, 0 );
			return;
			}
			addMeld( 13, 5 );
			roundState++;
			savedCount--;
			if( b ) recordMeld( 1, 1, 13, 0 );
			return;
		}
		}
		// Two jokers are led as kind 12 when it is enabled, recorded with rank 13. Otherwise two
		// of the same joker form an ordinary pair of rank 13, with p 1 for high jokers, and a
		// mixed pair leads its first joker alone.
		if( grid[13][0]==2 )
		{
		if( game2.state.slotFlags[12] )
		{
		for( i=1; grid[13][i]==0; i++ );
		addMeld( 13, i );
		for( i++; grid[13][i]==0; i++ );
		addMeld( 13, i );
		roundState+=2;
		savedCount-=2;
		if( b ) recordMeld( 2, 12, 13, 0 );
		return;
		}
		if( grid[13][1]==1 && grid[13][5]==1 ) // pair of low jokers
		{
		addMeld( 13, 1 );
		addMeld( 13, 5 );
		roundState+=2;
		savedCount-=2;
		if( b ) recordMeld( 2, 2, 13, 0 );
		return;
		}
		if( grid[13][2]==1 && grid[13][6]==1 ) // pair of high jokers
		{
		addMeld( 13, 2 );
		addMeld( 13, 6 );
		roundState+=2;
		savedCount-=2;
		if( b ) recordMeld( 2, 2, 13, 1 );
		return;
		}
		// p is 0 for a low joker (column 1 or 5) and 1 otherwise.
		for( i=1; grid[13][i]!=1; i++ );
		addMeld( 13, i );
		roundState++;
		savedCount--;
		if( b ) if( i==1 || i==5 ) recordMeld( 1, 1, 13, 0 ); else recordMeld( 1, 1, 13, 1 );
		return;
		}
		if( grid[13][0]==1 )
		{
		for( i=1; grid[13][i]!=1; i++ );
		addMeld( 13, i );
		roundState++;
		savedCount--;
		if( b ) if( i==1 || i==5 ) recordMeld( 1, 1, 13, 0 ); else recordMeld( 1, 1, 13, 1 );
		return;
		}
		// Finally the smallest group size from 4 up to four per deck is found, lowest rank first.
		// That group is led whole as kind 11 with p = size - 4, and cs walks the occupied columns.
		for( i=4; i<game2.getMultiplier()*4+1; i++ )
		{
		for( j=0; j<14 && grid[j][0]!=i; j++ ); // i cards of one rank
		if( j<14 && grid[j][0]==i )
		{
		for( cs=1, k2=0; k2<i; k2++ )
		{
			for( ; grid[j][cs]==0; cs++ );
			addMeld( j, cs );
			cs++;
		}
			    roundState+=i;
			    savedCount-=i;
			    if( b ) recordMeld( i, 11, j, i-4 );
			return;
		}
	}
	return;

} catch(IndexOutOfBoundsException ex) {
    if(listener != null) {
        listener.onError();
    }
    ex.printStackTrace();
}
}
public void setEnabled( boolean enabled )
{
    this.enabled = enabled;
}

/**
 * Makes the given meld the table meld for this seat and reports it. Kinds 11, 12 and 15 or above
 * raise the shift by one if any of three conditions holds. The group has at least
 * game2.getVariant() cards (p + 4), it is made of jokers (rank 13), or it is a joker pair.
 * Example: five of one rank (p 1) raise it when getVariant() is 5 or less. Returns 1 when raised,
 * which evaluateMeld passes on in m[1].
 */
protected int recordMeld( int n, int type, int r, int p ){
int shifted = 0;

//Compute round shift

if( ( type==11 || type==12 ||type >= 15 ) && ( (p+4)>=game2.getVariant() || r==13 || type==12 ) )
{
    game2.setShift( game2.getShift()+1 );
    if(listener != null){
        listener.drawScore( game2.getUnit(), game2.getStep(), game2.getShift() );
    }
    shifted = 1;
}
// value holds the card count, and count holds p, which the answering code compares against.
game2.nowCards.value = n;
game2.nowCards.kind = type;       
game2.nowCards.rank = r;
game2.nowCards.count = p;
game2.nowCards.lastSeat = seat; 

if(listener != null){
    listener.showMeld( seat );
}
// endRound runs after nowCards has been set, so it sees the new table meld.
super.endRound();
if(listener != null){
    listener.refreshPlayer(seat);
}
return shifted;
}
}
