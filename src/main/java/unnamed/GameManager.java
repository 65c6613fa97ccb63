/*
 * Runs a turn-based card game on a MIDP canvas. It owns the seat players, the shared CardLayout
 * state and the GameManager2 renderer, and it sends key input to the last seat. resetGame starts a
 * deal. Each advanceTurn call lets one seat arrange its tiles until every seat has acted or the
 * bid step reaches 3. endTurn then either starts play through startTurn or redeals when the bid is
 * 0. newGame must run before createPlayers, and createPlayers before any dealing, because those
 * methods read gameState and players.
 */
package unnamed;

import MainPackage.SpecifyCloseableCanvas;
import MainPackage.SpecifyGameEffects;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameManager implements GameController, CardListener {

    /**
     * stopped and interrupted end the startTurn ring early; resetGame clears both.
     */
    public boolean stopped = false;
    public boolean interrupted = false;
    private GameUi view;
    /**
     * Written under this object's lock in onHide and resume. A key press resumes play when this is
     * set and the canvas is shown.
     */
    private volatile boolean paused = false;
    private int pending = 0;
    /**
     * Set to 3 when startTurn shows results and to 0 before endTurn redeals.
     */
    public int phase;
    public Player[] players;
    public CardLayout gameState;
    public GameManager2 renderer;
    private EventHooks soundManager;
    public boolean animating = false;
	
	/**
	 * Starts a new deal: clears flags and scores, resets CardLayout, redraws the seats, then moves
	 * the first actor on by one seat. With 3 players and direction 2, (2 + 1) % 3 makes seat 0 act
	 * first. Count is zeroed just before advanceTurn, so that call hands the turn to that seat
	 * instead of closing the round.
	 */
	public void resetGame() {
		this.stopped = false;
        this.interrupted = false;
        this.renderer.initialized = false;    
        for (int i = 0; i < getPlayerCount(); i++) {
            this.gameState.scores[i] = 0;
        }
        this.soundManager.onUpdate();
        resetScores();
        this.gameState.reset();
        this.gameState.resetRound();
        this.gameState.clearTurns();
        this.renderer.redraw();
        updateSeats();
        this.gameState.setDirection(this.gameState.getDirection() + 1);
        this.gameState.setDirection(this.gameState.getDirection() % getPlayerCount());
        this.gameState.setStep(0);
        this.gameState.setCurrentPlayer(0);
        this.gameState.setCount(0);
        advanceTurn(this.gameState.getDirection());
	}

    /**
     * Runs play from seat, or shows a result directly when seat is at least the player count,
     * treating the value as 90 plus the result: startTurn(92) uses result 2. Within range, players
     * take turns in a ring, wrapping from the last seat to 0, until one returns nonzero or a stop
     * flag is set. A stop can leave the result at 0, and that result is still shown. Result 99
     * returns without showing or saving anything.
     */
    public void startTurn(int seat) {
		int turnOver = 0;
		int counter = 0;
        if (seat < getPlayerCount()) {
        	counter = seat;
            while (counter < getPlayerCount()) {
                turnOver = this.players[counter].takeTurn();
                if (turnOver == 99 || turnOver != 0 || this.stopped || this.interrupted){
                	break;
                }
                if (counter == getPlayerCount() - 1) {
                    counter = -1;
                }
                counter++;
            }
        } else {
            turnOver = seat - 90;
        }
        if (turnOver == 99) {
            return;
        }
        for (int i = getPlayerCount() - 1; i >= 0; i--) {
            this.players[i].turns.redraw();
        }
        this.phase = 3;
        String[][] turn = this.gameState.buildRows(turnOver);
        for (int i = 0; i < turn.length; i++) {
            // buildRows puts a seat index as text in column 0, and this swaps it for that seat's
            // display suffix before the rows are shown.
            turn[i][0] = this.players[Integer.parseInt(turn[i][0])].turns.getSuffix();
        }
        this.renderer.hideDialog();
        this.renderer.showMessages(turn);
        // Sized for four seats; with three players the last entry stays 0 when saved.
        int[] scores = new int[4];
        for (int i = getPlayerCount() - 1; i >= 0; i--) {
            scores[i] = this.players[i].turns.getHandValue();
        }
        PlayerInfoForm.saveScores(scores, false);
    }

    /**
     * Drops the references to old players and requests a collection before building new ones.
     * bindPlayers then links the new players to the renderer and CardLayout. Needs gameState in
     * place, since the player count comes from it.
     */
    public void createPlayers() {
        if (this.players != null) {
            for (int i = 0; i < this.players.length; i++) {
                this.players[i] = null;
            }
        }
        System.gc();
        this.players = Player.createPlayers(this, this.renderer.strings, getPlayerCount());
        bindPlayers();
    }

    /**
     * Image slots 0 to 3 hold the showcall images that drawShowCalls reuses, slot 4 the landlord
     * image, and slots 5 and 6 the Iwin1 and Ifail1 images. Players are not created here, so
     * createPlayers must run before dealing.
     */
    public GameManager() {   
        Globals.showCanvas();    
        this.renderer = new GameManager2(StringTable.getInstance(), new CanvasHolder(SpecifyCloseableCanvas.createCanvas()), this);
        this.renderer.initGame();
        this.renderer.resourcePath = "/Dalnoza/images/";
        this.renderer.loadImageAt(this.renderer.resourcePath + "landlord.png", 4);
        this.renderer.loadImageAt(this.renderer.resourcePath + "showcall1.png", 0);
        this.renderer.loadImageAt(this.renderer.resourcePath + "showcall2.png", 1);
        this.renderer.loadImageAt(this.renderer.resourcePath + "showcall3.png", 2);
        this.renderer.loadImageAt(this.renderer.resourcePath + "showcall4.png", 3);
        this.renderer.loadImageAt("/images/Iwin1.png", 5);
        this.renderer.loadImageAt("/images/Ifail1.png", 6);        
        this.soundManager = SpecifyGameEffects.getInstance();
        newGame(1);
    }

    public void paintScreen(GameGraphics gameGraphics) {
        gameGraphics.drawImage(this.renderer.backBuffer, 0, 0, 0);
    }    
    /**
     * Pauses first if needed, so the menu opens with play paused, and passes the stopped flag to
     * the menu.
     */
    public synchronized void onCommand() {
        if (!this.paused) {
            onHide();
        }
        this.view.showMenu(this.stopped);
    }

    /**
     * Keys go to the last seat's player. Key code -7 is passed raw; other codes are mapped to game
     * actions first. Any exception clears the renderer's canvas reference.
     */
    public synchronized void onKeyPressed(int key) {
        if (this.paused) {
            if (this.renderer.canvas.isShown()) {
                resume();
            }
        }
        try {
            switch (key) {
            case -7:
                this.players[getPlayerCount() - 1].handleKey(-7, true);
                return;
            default:
                this.players[getPlayerCount() - 1].handleKey(this.renderer.canvas.getGameAction(key), true);
                return;
            }
        } catch (Exception e) {            
            this.renderer.canvas = null;
            e.printStackTrace();
        }
    }
    public synchronized void onKeyReleased(int key){        
        try {
            switch (key) {
            case -7:
                this.players[getPlayerCount() - 1].handleKey(-7, false);
                return;
            // Releases of the 0 and 9 number keys are dropped; presses of them still reach the
            // player.
            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM9:
                return;
            default:
                this.players[getPlayerCount() - 1].handleKey(this.renderer.canvas.getGameAction(key), false);
                return;
            }
        } catch (Exception e) {        
            this.renderer.canvas = null;
            e.printStackTrace();
        }
    }
	/**
	 * Only the flag update is locked, and the sound hook runs outside the lock. Pausing calls the
	 * hooks' onShow, and resume calls onHide.
	 */
	public void onHide() {
        synchronized (this) {
            this.paused = true;
        }
        this.soundManager.onShow();
	}
    /**
     * Calls the same hook as onHide without changing paused.
     */
    public synchronized void resumeEffects() {
        this.soundManager.onShow();
    }
    public void resume() {
		synchronized (this){
            this.paused = false;
        }
        this.soundManager.onHide();
    }    
    public CanvasHolder getScreen() {
        return this.renderer.canvas;
    }    
    /**
     * While the count is below the player count and step is not 3, each call counts one action and
     * lets seat id arrange its tiles; otherwise it closes the round. With 3 players, calls made at
     * counts 0, 1 and 2 dispatch, and the next call runs endTurn.
     */
    public void advanceTurn(int id) {
        if (this.gameState.getCount() != getPlayerCount() && this.gameState.getStep() != 3) {
        	this.gameState.setCount(this.gameState.getCount() + 1);
            this.players[id].arrangeTiles();
        } else {
            endTurn();
        }
    }
    /**
     * Reads currentPlayer as a 1-based seat, since it indexes players[seat - 1], so a bidder must
     * have been set first. Resets shift and unit to 1, marks that seat ready, draws the score and
     * kitty, and in mode 1 calls hidePlayersExcept with the last card. A nonzero step starts play
     * from that seat; step 0 restarts the deal.
     */
    private void endTurn() {
        int seat = this.gameState.getCurrentPlayer();
        this.gameState.setShift(1);
        this.gameState.setUnit(1);
        this.players[seat - 1].setReady(true);
        this.renderer.updatePlayers(seat);
        this.renderer.drawScore(this.gameState.getUnit(), this.gameState.getStep(), this.gameState.getShift());
        if (this.gameState.getMode() == 1) {
            this.renderer.hidePlayersExcept(this.gameState.getLastCard());
        }
        this.gameState.setSeat(seat);
        this.renderer.drawCards(this.gameState.getKitty());
        if (this.players[seat - 1].turns.getState() == 1) {
            this.players[seat - 1].turns.redraw();
        }
        if (this.gameState.getStep() != 0) {
            this.renderer.refreshHands();
            startTurn(seat - 1);
        } else {
            this.phase = 0;
            resetGame();
        }
    }
    public void onIdle() {
    }

    /**
     * Writes one character per value, computed as value + 48, so 0 to 9 become '0' to '9' and
     * larger values give other characters. The order is: seat three, last played, seat two, seat
     * one, total, direction, current player, step, shift, player count, then each seat's status
     * text. A reader must use the same order.
     */
    public void saveGame() {
    	String text = "";
    	RecordStore recStore=null;  
    	
		text += (char)(this.gameState.nowCards.cardsSeatThree+48);
		text += (char)(this.gameState.nowCards.cardsLastPlayed+48);
		text += (char)(this.gameState.nowCards.cardsSeatTwo+48);
		text += (char)(this.gameState.nowCards.cardsSeatOne+48);
		text += (char)(this.gameState.nowCards.cardsTotal+48);
		text += (char)(this.gameState.getDirection()+48);
		text += (char)(this.gameState.getCurrentPlayer()+48);
		text += (char)(this.gameState.getStep()+48);
		text += (char)(this.gameState.getShift()+48);
		int tmp = this.gameState.getPlayerCount();
		text += (char)(tmp+48);
		for(int i=0; i<tmp; i++){
			text += this.players[i].getStatusText();
		}
		byte[] buffer = text.getBytes();
		
		try {     
			recStore = RecordStore.openRecordStore("SaveFile", true);
		} catch (RecordStoreException e) {                    
		}  
		try {      
			// Once the store holds more than four records, the lowest record ID is deleted before
			// adding. RMS assigns IDs in increasing order, so this is the earliest record, and the
			// store stays at five.
			if (recStore.getNumRecords() > 4) {
				RecordEnumeration saves = recStore.enumerateRecords(null, null, false);
				int oldest = saves.nextRecordId();
				while (saves.hasNextElement()) {
					oldest = Math.min(oldest, saves.nextRecordId());
				}
				recStore.deleteRecord(oldest);
			}

			recStore.addRecord(buffer, 0, buffer.length); 
		} catch (RecordStoreException e) {  
			System.out.println("fsdgdfgf");
		}                
		// The store is closed even when adding fails, and close errors are ignored.
		try {
			recStore.closeRecordStore();
		} catch (RecordStoreException e) {    
		}   
    }

    /**
     * The bid is kept as the CardLayout step: advanceTurn ends bidding at step 3, and endTurn
     * redeals at step 0.
     */
    public int getBid() {
		return this.gameState.getStep();
	}	

    /**
     * endTurn reads this value as a 1-based seat.
     */
    public void setBidder(int seat) {
		this.gameState.setCurrentPlayer(seat);
	}

    public void setBid(int bid) {
		this.gameState.setStep(bid);
	}

    public void showMessage(String action) {
		this.renderer.log(action);
	}

    public void setStopped(boolean value) {
		this.stopped = value;
	}

    /**
     * Replaces the whole CardLayout, discarding scores and turn state, and passes the configured
     * player count to the renderer. Existing players are not rebound, so createPlayers must
     * follow.
     */
    public void newGame(int players) {
        this.gameState = new CardLayout();
        this.gameState.configure(players);   
        this.renderer.setPlayerCount(this.gameState.getPlayerCount());
        if (players == 2) {
            SettingsList.doNothing();
        }
    }
    
    /**
     * Loads a saved table in which row 0 holds each seat's label and row 1 its numeric count. A
     * count that is not an integer throws NumberFormatException. With three players, seats 0, 1
     * and 2 are laid out left, right and in hand; with four, left, center, right and in hand. Only
     * the last seat's hand is refreshed, and any other player count reports an error.
     */
    public void setupPlayers() {
        int counter = 0;
        String[][] title_value = PlayerInfoForm.loadInfo();
        int players = getPlayerCount();
        if(players == 3){
        	counter = 0;
            this.players[counter].turns.setCount(Integer.parseInt(title_value[1][0]));
            this.players[counter].state.setTurnOrder(counter);
            this.players[counter].state.setName("\u4e00");
            this.players[counter].state.setLabel(title_value[0][0]);
            this.players[counter].state.setIcon("127.0.0.1");    
            this.players[counter].turns.layoutLeft(false);    
            counter++;
            this.players[counter].turns.setCount(Integer.parseInt(title_value[1][1]));            
            this.players[counter].state.setTurnOrder(counter);
            this.players[counter].state.setName("\u4e8c");
            this.players[counter].state.setLabel(title_value[0][1]);
            this.players[counter].state.setIcon("127.0.0.2");            
            this.players[counter].turns.layoutRight(false);
            counter++;
            this.players[counter].turns.setCount(Integer.parseInt(title_value[1][2]));
            this.players[counter].state.setTurnOrder(counter);
            this.players[counter].state.setName("\u4e09");  
            this.players[counter].state.setLabel(title_value[0][2]);
            this.players[counter].state.setIcon("127.0.0.3");              
            this.players[counter].turns.layoutHand();   
            this.players[counter].refreshHand();
        } else if(players == 4){
        	counter = 0;
            this.players[counter].turns.setCount(Integer.parseInt(title_value[1][0]));
            this.players[counter].state.setTurnOrder(counter);
            this.players[counter].state.setName("\u4e00");
            this.players[counter].state.setLabel(title_value[0][0]);
            this.players[counter].state.setIcon("127.0.0.1");    
            this.players[counter].turns.layoutLeft(false);    
            counter++;
            this.players[counter].turns.setCount(Integer.parseInt(title_value[1][1]));
            this.players[counter].state.setTurnOrder(counter);
            this.players[counter].state.setName("\u4e8c");
            this.players[counter].state.setLabel(title_value[0][1]);
            this.players[counter].state.setIcon("127.0.0.2");            
            this.players[counter].turns.layoutCenter();
            counter++;
            this.players[counter].turns.setCount(Integer.parseInt(title_value[1][2]));
            this.players[counter].state.setTurnOrder(counter);
            this.players[counter].state.setName("\u4e09");  
            this.players[counter].state.setLabel(title_value[0][2]);
            this.players[counter].state.setIcon("127.0.0.3");      
            this.players[counter].turns.layoutRight(false);       
            counter++;
            this.players[counter].turns.setCount(Integer.parseInt(title_value[1][3]));
            this.players[counter].state.setTurnOrder(counter);
            this.players[counter].state.setName("\u56db");  
            this.players[counter].state.setLabel(title_value[0][3]);
            this.players[counter].state.setIcon("127.0.0.4");     
            this.players[counter].turns.layoutHand();   
            this.players[counter].refreshHand();      
        } else{            
            this.renderer.reportError();            
        }        
    }

    public int getPlayerCount() {
    	return this.gameState.getPlayerCount();
    }
    
    /**
     * Finishes each player and zeroes the hand total; resetGame calls this before resetting
     * CardLayout.
     */
    public void resetScores() {
        for (int i = 0; i < getPlayerCount(); i++) {
            this.players[i].finish();
        }
        this.gameState.nowCards.cardsTotal = 0;
    }

    /**
     * A seat in state 0 gets card -1 drawn at its card position; every other seat redraws its own
     * table.
     */
    private void updateSeats() {
        for (int i = 0; i < getPlayerCount(); i++) {
            if (this.players[i].turns.getState() == 0) {
                this.renderer.drawCard(-1, this.players[i].turns.GetCardX(), this.players[i].turns.GetCardY());
            } else {
                this.players[i].turns.redraw();
            }
        }
    }    
    /**
     * Rebuilds the renderer's table array and the CardLayout entries from players, keeping each
     * seat at the same index in all three.
     */
    public void bindPlayers() {
        this.renderer.players = new CardTable[getPlayerCount()];
        for (int i = 0; i < this.players.length; i++) {
            this.renderer.players[i] = this.players[i].turns;
            this.gameState.setCard(i, this.players[i].state);
        }
    }    
    /**
     * Must run before input or drawing, because key handling and repaints use the canvas taken
     * from the UI here.
     */
    public void setView(GameUi gameUI) {
        this.view = gameUI;
        this.renderer.canvas = gameUI.getCanvas();
    }
    /**
     * Draws showcall images startRound + 1 through 4 side by side, starting at callX and moving
     * right by callWidth + callSpacing each step. With startRound 2, images 3 and 4 land at callX
     * and at callX + callWidth + callSpacing. An empty slot is filled through loadImage at that
     * position; a cached image is drawn and repainted with a one-pixel margin.
     */
    public synchronized void drawShowCalls(int startRound) {
		String flagNameBase = "/images/showcall";
    	int x = Globals.callX;
		int y = Globals.callY;
		
		this.renderer.graphics.setColor(0);
		String flagName;
		for (int flagNum = startRound + 1; flagNum <= 4; flagNum++) {
            flagName = flagNameBase + flagNum + ".png";            
            switch (flagNum) {
            case 1:
            	if(this.renderer.images[0]==null){
            		this.renderer.images[0] = this.renderer.loadImage(flagName, x, y);
            	} else{
            		this.renderer.graphics.drawImage(this.renderer.images[0], x, y, 0);     
            		this.renderer.canvas.repaintRegion(x, y, Globals.callWidth + 1, Globals.callHeight + 1);
            	}
            	break;
           case 2:
        	   if(this.renderer.images[1]==null){
        		   this.renderer.images[1] = this.renderer.loadImage(flagName, x, y);
        	   } else{
        		   this.renderer.graphics.drawImage(this.renderer.images[1], x, y, 0);
        		   this.renderer.canvas.repaintRegion(x, y, Globals.callWidth + 1, Globals.callHeight + 1);
        	   }
        	   break;
           case 3:
        	   if(this.renderer.images[2]==null){
        		   this.renderer.images[2] = this.renderer.loadImage(flagName, x, y);
        	   } else{
        		   this.renderer.graphics.drawImage(this.renderer.images[2], x, y, 0);
        		   this.renderer.canvas.repaintRegion(x, y, Globals.callWidth + 1, Globals.callHeight + 1);
        	   }
        	   break;  
           case 4:
        	   if(this.renderer.images[3]==null){
        		   this.renderer.images[3] = this.renderer.loadImage(flagName, x, y);
        	   } else{
        		   this.renderer.graphics.drawImage(this.renderer.images[3], x, y, 0);
        		   this.renderer.canvas.repaintRegion(x, y, Globals.callWidth + 1, Globals.callHeight + 1);
        	   }        	   
        	   break;
            }
            flagNameBase = "/images/showcall";
            x += (Globals.callWidth + Globals.callSpacing);
		}
	}	
	
    /**
     * Draws base * times1 right-aligned two font heights above the bottom. It then clears the
     * previous multiplier line by redrawing an area as wide as the text for times2 - 1, and draws
     * times2 on the bottom line. With times2 = 3, the width of the text for 2 is cleared and the
     * text for 3 is drawn.
     */
    public synchronized void drawScore(int base, int times1, int times2){
		String text1 = "底分:"+(base*times1);
		int x;
	    int y;
	    int width;
	    int height;

	    this.renderer.graphics.setColor(0);

	    x = Globals.screenWidth - this.renderer.stringWidth(text1);
	    y = Globals.screenHeight- 2*this.renderer.font.getHeight();
	    width = this.renderer.stringWidth(text1);
	    height = this.renderer.font.getHeight();
	    this.renderer.graphics.drawText(text1, x, y, 0);
	    this.renderer.canvas.repaintRegion(x, y, width, height);
	    
		String text2 = "倍数:"+(times2-1);
		x = Globals.screenWidth - this.renderer.stringWidth(text2);
        this.renderer.redrawRegion(x, Globals.screenHeight- (Globals.textHeight), this.renderer.stringWidth(text2), Globals.textHeight);
		String text = "倍数:"+times2;
		this.renderer.graphics.setColor(0);
		x = Globals.screenWidth - this.renderer.stringWidth(text);
	    y = Globals.screenHeight- this.renderer.font.getHeight();
		this.renderer.graphics.drawText(text, x, y, 0);
		this.renderer.canvas.repaintRegion(x, y, this.renderer.stringWidth(text), height);
	}

    /**
     * Draws a results box at (35, 80): a shadow rectangle one pixel to the right, then the panel 5
     * pixels up and left, then a title and one line per row. The height fits 3 or 4 rows plus the
     * title; any other row count gives height 0. Each line shows column 0, column 3 and column 2
     * in brackets.
     */
    public synchronized void showRows(String[][] text) {
    	String totle = "Totle Scores";
    	
    	int textLength = text.length;
    	this.renderer.graphics.setColor(0);
    
		int x = 35;
		int width = 3 * 20 + 30 + this.renderer.stringWidth("30") + 10;
		int y = 80;
		int height = 0;
		
		this.renderer.graphics.setColorRgb(77,75,51);
		
		if(textLength == 3){
			height = 4* (Globals.textHeight) + 10;
		} else if(textLength == 4){
			height = 5* (Globals.textHeight) + 10;
		}	
		
		this.renderer.graphics.fillRect(x+1, y, width, height);

		this.renderer.graphics.setColorRgb(13,97,115);
		this.renderer.graphics.fillRect(x-5, y-5, width, height);
		
		this.renderer.graphics.setColor(0);	
		this.renderer.graphics.drawText(totle, x+20, y, 0);  
		int rowY = y;
		for(int i=0; i<textLength; i++){
			rowY += Globals.textHeight;
			this.renderer.graphics.drawText(text[i][0], x, rowY, 0);  
			this.renderer.graphics.drawText(text[i][3], x+20+30, rowY, 0);  			
			// Column 2 must parse as an integer, and nonnegative values gain a '+' in the caller's
			// array, so "5" shows as "(+5)" and "-3" as "(-3)".
			if(Integer.parseInt(text[i][2]) >=0){
				text[i][2] = "+"+text[i][2];
			}
			this.renderer.graphics.drawText("("+text[i][2]+")", x+3*20+30-10, rowY, 0);  			
		}

		this.renderer.canvas.repaintRegion(x-5, y-5, width, height);
	}

    /**
     * Loads the background into slot 36 once; later calls do nothing while the image stays cached.
     */
    public void refresh() {
        if (this.renderer.images[36] == null) {
            this.renderer.loadImageAt("/images/background.png", 36);
        }
    }

}
