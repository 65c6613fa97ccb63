/*
 * Draws the card table into an off-screen back buffer and pushes changed regions to the canvas.
 * initGame must run first: it creates the screen-sized buffer and its graphics, measures the
 * avatar size into Globals and allocates the images cache that most drawing methods index. players
 * and playerCount must be set before the per-seat methods run. Card faces are built once, on a
 * low-priority thread or directly, into the static cardImages array. cardsState tells drawCard
 * when it may use them, and errors go to ErrorAlert with text from the StringTable.
 */
package unnamed;

public class GameManager2
implements GameEventListener{
	
	public String resourcePath;
	public GameFont font;
	public boolean initialized;
	/**
	 * Fixed slots: 4 holds landlord.png, 5 Iwin1.png, 6 Ifail1.png, 7 and 8 the wait images, and
	 * 36 the background used by redrawRegion and drawPanel.
	 */
	public GameImage[] images;
	public volatile CanvasHolder canvas;
	public volatile GameImage backBuffer;
	public volatile GameGraphics graphics;
	private static GameFont sharedFont = new GameFont();
	/**
	 * 55 entries: ids 0..53 are faces and slot 54 is drawn for id -1.
	 */
	public static GameImage[] cardImages;
	/**
	 * 0 means loading has not started, 1 building, 2 ready.
	 */
	public static int cardsState;
	public WaitIconThread dialog;
	public final StringTable strings;
	private int playerCount;
	public CardTable[] players;
	private CardListener table;

	public GameManager2(final StringTable strings, final CanvasHolder canvas, final CardListener table) {
		this.font = new GameFont();
		this.initialized = false;
		this.strings = strings;
		this.canvas = canvas;
		this.table = table;
	}
	
	public void setPlayerCount(final int pCount) {
		this.playerCount = pCount;
	}
	
	/**
	 * Scans seats from last to first. A seat with a negative hand value whose focus equals
	 * playerCount ends the game with the fail banner. Otherwise every seat with a negative hand
	 * value is counted, and when all but one seat count, the win banner shows. For example, with 3
	 * seats, two negative seats whose focus is not 3 give activeCount 2 and a win. Returns true
	 * when a banner is shown.
	 */
	public synchronized boolean checkGameEnd() {
		final int startX = 35;
		final int startY = 80;
		int activeCount = 0;
		for (int idx = this.playerCount - 1; idx >= 0; --idx) {
			if (this.players[idx].getHandValue() < 0 && this.players[idx].getFocus() == this.playerCount) {
				this.graphics.setColor(0);
				// On the first call loadImage both loads and draws the banner; later calls draw
				// the cached copy.
				if (this.images[6] == null) {
					this.images[6] = this.loadImage("/images/Ifail1.png", startX - 5, startY - 5);
				} 
				else {
					this.graphics.drawImage(this.images[6], startX - 5, startY - 5, 0);
					this.canvas.repaintRegion(startX - 5, startY - 5, this.images[6].getWidth(), this.images[6].getHeight());
				}
				this.canvas.repaint();
				return true;
			}
			if (this.players[idx].getHandValue() >= 0 || this.players[idx].getFocus() == this.playerCount) {
				continue;
			}
			++activeCount;
		}
		// With one seat the test is 0 == 0, so a win is reported once no seat hit the fail case.
		if (activeCount == this.playerCount - 1) {
			this.graphics.setColor(0);
			if (this.images[5] == null) {
				this.images[5] = this.loadImage("/images/Iwin1.png", startX - 5, startY - 5);
			}
			else {
				this.graphics.drawImage(this.images[5], startX - 5, startY - 5, 0);
				this.canvas.repaintRegion(startX - 5, startY - 5, this.images[5].getWidth(), this.images[5].getHeight());
			}
			return true;
		}
		return false;
	}
	
	public void refreshTable() {
		this.table.refresh();
	}
	
	/**
	 * Refreshes the table, restores the whole background, then draws each seat's status and
	 * selector on top. That order matters because redrawRegion paints over everything inside its
	 * clip.
	 */
	public synchronized void redraw() {
		this.refreshTable();
		this.redrawRegion(0, 0, Globals.screenWidth, Globals.screenHeight);
		for (int idx = 0; idx < this.playerCount; ++idx) {
			this.players[idx].drawStatus();
			this.players[idx].drawSelector();
		}
		this.canvas.repaint();
		this.canvas.repaintNow();
		
	}
	
	/**
	 * activeSeat goes to every seat and then to drawLandlordIcon, which treats it as 1-based.
	 */
	public synchronized void updatePlayers(final int activeSeat) {
		for (int idx = 0; idx < this.playerCount; ++idx) {
			this.players[idx].updateAt(activeSeat);
		}
		drawLandlordIcon(activeSeat);
	}
	
	/**
	 * seatIndex is 1-based. The icon goes at the seat's label position, and the repainted area
	 * uses the head size in Globals, not the icon size.
	 */
	public synchronized void drawLandlordIcon(final int seatIndex) {
		if (this.images[4] == null) {
			this.images[4] = this.loadImage(this.resourcePath + "landlord.png", 
					this.players[seatIndex - 1].GetLabelX(), this.players[seatIndex - 1].GetLabelY());
		}
		else {
			this.graphics.drawImage(this.images[4], this.players[seatIndex - 1].GetLabelX(), this.players[seatIndex - 1].GetLabelY(), 0);
			this.canvas.repaintRegion(this.players[seatIndex - 1].GetLabelX(), this.players[seatIndex - 1].GetLabelY(), 
					Globals.headWidth, Globals.headHeight);
		}
	}
	
	public void refreshHands() {
		for (int idx = 0; idx < this.playerCount; ++idx) {
			this.players[idx].drawStatus();
		}
	}
	
	/**
	 * Loads, draws at (x, y) and repaints that area in one step, returning the image so callers
	 * can cache it. If loading fails, it prints the path, runs an empty 1000 by 1000 loop and
	 * returns null without drawing. A drawing failure is reported, but the image is still
	 * returned.
	 */
	public synchronized GameImage loadImage(final String path, final int x, final int y) {
		final int dialogDelay = 1000;
		GameImage img = null;
		try {
			img = GameImage.loadImage(path);
		} 
		catch (Exception e) {
			e.printStackTrace();
			this.showErrorWithInfo(StringTable.imageShowError, "GameImage.createImage" + path);
		}
		if (img==null) {
			System.out.println("DrawImageFile:DrawImageFile:" + path);
			for (int a = 0; a < dialogDelay; ++a) {
				for (int b = 0; b < dialogDelay; ++b) {
					
				}
			}
			return null;
		}
		try {
			this.graphics.drawImage(img, x, y, 0);
		} 
		catch (Exception e) {
			e.printStackTrace();
			this.showErrorWithInfo(StringTable.imageShowError, "DrawImageFile:DrawImageFile:" + path);
		}
		this.canvas.repaintRegion(x, y, img.getWidth(), img.getHeight());
		this.canvas.repaintNow();
		System.gc();
		return img;
	}
	
	/**
	 * The path is the headPath string followed by idx and ".png"; idx 3 gives headPath + "3.png".
	 */
	public GameImage loadIndexedImage(final int idx, final int x, final int y) {
		return this.loadImage(this.strings.getString(StringTable.headPath) + idx + ".png", x, y);
	}
	
	/**
	 * -1 maps to slot 54 and other ids are taken modulo 54, so id 60 draws the same face as id 6.
	 */
	private synchronized GameImage drawCardImage(final int i, final int x, final int y) {
		final int cardId = (i == -1) ? 54 : (i % 54);
		this.graphics.drawImage(GameManager2.cardImages[cardId], x, y, 0);
		this.canvas.repaintRegion(x, y, GameManager2.cardImages[cardId].getWidth(), GameManager2.cardImages[cardId].getHeight());
		return GameManager2.cardImages[cardId];
	}
	
	/**
	 * Blocks the calling thread, checking once a second, until cardsState is 2. Card loading must
	 * therefore have been started beforehand.
	 */
	public GameImage drawCard(final int cardIdx, final int dx, final int dy) {
		if (GameManager2.cardsState != 2) {
			do {
				Thread.yield();
				try {
					Thread.sleep(1000L);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("CardsImg don't created,Please waiting!");
			} 
			while (GameManager2.cardsState != 2);
		}
		return this.drawCardImage(cardIdx, dx, dy);
	}
	
	/**
	 * Unlike the 1-based seat methods, seatIndex here indexes players directly.
	 */
	public void setPlayerMessage(final int seatIndex, final int messageId, final String messageText) {
		this.refreshTable();
		this.players[seatIndex].resetSelector(messageId);
		this.players[seatIndex].showMessage(messageText);
		this.canvas.repaint();
		this.canvas.repaintNow();
	}
	
	/**
	 * Creates the back buffer and its graphics, sets the font and stores its height in
	 * Globals.textHeight. The avatar size is measured from head image 1; if that fails, the error
	 * is reported and the earlier Globals values stay.
	 */
	public void initGame() {
		this.backBuffer = GameImage.createBlank(Globals.screenWidth, Globals.screenHeight);
		this.graphics = this.backBuffer.getGraphics();
		this.graphics.setFont(this.font);
		Globals.textHeight = this.font.getHeight();
		try {
			final String headDir = this.strings.getString(StringTable.headPath);
			final GameImage avatarSample = GameImage.loadImage(headDir + "1.png");
			Globals.headWidth = avatarSample.getWidth();
			Globals.headHeight = avatarSample.getHeight();
		}
		catch (Exception e) {
			e.printStackTrace();
			this.showErrorWithInfo(StringTable.headImgSizeError, "GameManager.GameInit" + this.strings.getString(StringTable.headPath) + "1.png");
		}
		// Replaces the whole cache, so every image loaded before this point is dropped.
		this.images = new GameImage[40];
		this.loadImageAt("/images/WaitOn.png", 7);
		this.loadImageAt("/images/WaitOff.png", 8);
		System.gc();
	}
	
	/**
	 * Loads into an empty slot without drawing anything. A failed load leaves the slot null, so a
	 * later call tries again.
	 */
	public synchronized void loadImageAt(final String path, final int slot) {
		if (this.images[slot] == null) {
			GameImage img = null;
			try {
				img = GameImage.loadImage(path);
			}
			catch (Exception e) {
				e.printStackTrace();
				this.showErrorWithInfo(StringTable.imageShowError, "Image.createImage" + path);
			}
			this.images[slot] = img;
		}
	}
	
	/**
	 * Draws the full background from slot 36 at the origin under a clip, so only the given
	 * rectangle changes. The clip is then reset to the full screen so later draws are not
	 * confined.
	 */
	public synchronized void redrawRegion(final int x, final int y, final int w, final int h) {
		this.graphics.setClip(x, y, w, h);
		this.graphics.drawImage(this.images[36], 0, 0, 0);
		this.canvas.repaintRegion(x, y, w, h);
		this.graphics.setClip(0, 0, Globals.screenWidth, Globals.screenHeight);
	}
	
	/**
	 * Draws the background shifted by (-dx, -dy), so a panel placed at (dx, dy) shows the matching
	 * piece of the table.
	 */
	public synchronized void drawPanel(final GameGraphics panelG, final int dx, final int dy, final int width, final int height) {
		panelG.drawImage(this.images[36], -dx, -dy, 0);
	}
	
	/**
	 * Lays the cards out from left to right starting at (kittyX, kittyY); the card at idx 2 lands
	 * at kittyX + 2*cardStep.
	 */
	public void drawCards(final int[] pack) {
		for (int idx = 0; idx < pack.length; ++idx) {
			this.drawCard(pack[idx], Globals.kittyX + idx * Globals.cardStep, Globals.kittyY);
		}
	}
	
	public void onError() {
	}
	
	/**
	 * hiddenSeat is 1-based; every other seat calls highlightLast.
	 */
	public void hidePlayersExcept(final int hiddenSeat) {
		for (int idx = 0; idx < this.playerCount; ++idx) {
			if (idx != hiddenSeat - 1) {
				this.players[idx].highlightLast();
			}
		}
	}
	
	/**
	 * Starts a build only when cardsState is 0. Priority 1 is Thread.MIN_PRIORITY, so the build
	 * runs behind the UI, and the thread moves cardsState to 1 and then to 2.
	 */
	public static synchronized void startCardLoading() {
		if (GameManager2.cardsState == 0) {
			final Thread loadThread = new Thread(){
				public void run() {
					synchronized (this) {
						cardsState = 1;
						GameManager2.buildCardImages(false, 0);
						cardsState = 2;
					}
				}
			};
			loadThread.setPriority(1);
			loadThread.start();
		}
	}
	
	/**
	 * Cuts every card image from one sheet, cards.gif when beforeRandom is set and cards.png
	 * otherwise. Each card is aligned so its bottom edge matches the sheet's bottom row of
	 * card-sized cells. For ids 0..51, cardFace is cn/4+1 and cardSuit is cn%4+1; cn 9 gives face
	 * 3, suit 2. Sheet rows 0 and 1 hold rank glyphs in two corner-width columns per rank, and
	 * rows 2 and 3 hold one suit glyph column per suit.
	 */
	public static synchronized void buildCardImages(final boolean beforeRandom, final int aceHigh) {
		if (GameManager2.cardsState == 2) {
			return;
		}
		// Builds all 55 card images into cardImages from the card sheet.
		int cw = 0;
		int ch = 0;
		int cardWidth = 0;
		int ficeHeight = 0;
		int bigImgWidth = 0;
		int bigImgHeight = 0;
		GameImage crLarge = null;
		GameImage[] decorCards = null;
		GameManager2.cardImages = new GameImage[55];
		decorCards = new GameImage[5];
		try {
			if (beforeRandom) {
				crLarge = GameImage.loadImage("/cards/cards.gif");
			} 
			else {
				crLarge = GameImage.loadImage("/cards/cards.png");
			}
			bigImgWidth = crLarge.getWidth();
			bigImgHeight = crLarge.getHeight();
			cw = Globals.cardWidth;
			ch = Globals.cardHeight;
			cardWidth = Globals.cornerWidth;
			ficeHeight = Globals.cornerHeight;
			decorCards[0] = GameImage.createBlank(cardWidth, ficeHeight);
			decorCards[1] = GameImage.createBlank(cardWidth, ficeHeight);
			decorCards[2] = GameImage.createBlank(cardWidth, ficeHeight);
			decorCards[3] = GameImage.createBlank(cardWidth, ficeHeight);
			if (Globals.cornerWidth == 11) {
				decorCards[4] = GameImage.createBlank(45, 74);
			}
		}
		catch (Exception e) {
			ErrorAlert.show("GameManager.CreateCardsImg() Error!");
			e.printStackTrace();
			return;
		}
		for (int cn = 0; cn < 55; ++cn) {
			// decorCards[1] is reused for every card, so it is first filled with white to clear
			// the previous card's glyph.
			decorCards[1].getGraphics().setColorRgb(255, 255, 255);
			decorCards[1].getGraphics().fillRect(0, 0, cardWidth, ficeHeight);
			final int cardFace = cn / 4 + 1;
			final int cardSuit = cn % 4 + 1;
			final int cardOffset = (cn == 54) ? 54 : cn;
			if (GameManager2.cardImages[cardOffset] == null) {
				try {
					GameManager2.cardImages[cardOffset] = GameImage.createBlank(cw, ch);
					final GameGraphics productGa = GameManager2.cardImages[cardOffset].getGraphics();
					// In the bottom strip, cell 0 serves slot 54, cells 1 and 2 serve ids 52 and
					// 53, and in png mode cell 3 is the plain face behind ids 0..51.
					if (cn == 54) {
						productGa.drawImage(crLarge, 0, ch - bigImgHeight, 0);
					}
					else if (cardFace == 14) {
						if (cardSuit == 1) {
							productGa.drawImage(crLarge, -cw + 1, ch - bigImgHeight, 0);
						}
						else {
							productGa.drawImage(crLarge, -2 * cw + 1, ch - bigImgHeight, 0);
						}
					}
					else {
						int f = 0;
						// With aceHigh 1, the ids of face 1 use rank column 13 and every other
						// face moves back one column; id 4, face 2, then uses column 1.
						if (aceHigh == 1 && cardOffset < 4) {
							f = 13;
						} 
						else if (aceHigh == 1) {
							f = cardFace - 1;
						} 
						else {
							f = cardFace;
						}
						switch (cardSuit) {
						case 1: {
							decorCards[0].getGraphics().drawImage(crLarge, -2 * cardWidth * (f - 1) - cardWidth, 0, 0);
							decorCards[1].getGraphics().drawImage(crLarge, -2 * cardWidth * (f - 1) - cardWidth, -ficeHeight, 0);
							decorCards[2].getGraphics().drawImage(crLarge, -cardWidth, -2 * ficeHeight, 0);
							decorCards[3].getGraphics().drawImage(crLarge, -cardWidth, -3 * ficeHeight, 0);
							break;
						}
						case 2: {
							decorCards[0].getGraphics().drawImage(crLarge, -2 * cardWidth * (f - 1), 0, 0);
							decorCards[1].getGraphics().drawImage(crLarge, -2 * cardWidth * (f - 1), -ficeHeight, 0);
							decorCards[2].getGraphics().drawImage(crLarge, 0, -2 * ficeHeight, 0);
							decorCards[3].getGraphics().drawImage(crLarge, 0, -3 * ficeHeight, 0);
							break;
						}
						case 3: {
							decorCards[0].getGraphics().drawImage(crLarge, -2 * cardWidth * (f - 1) - cardWidth, 0, 0);
							decorCards[1].getGraphics().drawImage(crLarge, -2 * cardWidth * (f - 1) - cardWidth, -ficeHeight, 0);
							decorCards[2].getGraphics().drawImage(crLarge, -2 * cardWidth, -2 * ficeHeight, 0);
							decorCards[3].getGraphics().drawImage(crLarge, -2 * cardWidth, -3 * ficeHeight, 0);
							break;
						}
						case 4: {
							decorCards[0].getGraphics().drawImage(crLarge, -2 * cardWidth * (f - 1), 0, 0);
							decorCards[1].getGraphics().drawImage(crLarge, -2 * cardWidth * (f - 1), -ficeHeight, 0);
							decorCards[2].getGraphics().drawImage(crLarge, -3 * cardWidth, -2 * ficeHeight, 0);
							decorCards[3].getGraphics().drawImage(crLarge, -3 * cardWidth, -3 * ficeHeight, 0);
							break;
						}
						}
						GameGraphics adornG = null;
						// This mode draws the face from the right edge of the sheet and overlays
						// the 45 by 74 piece cut from the sheet at (187, 77).
						if (beforeRandom) {
							decorCards[4].getGraphics().drawImage(crLarge, -187, -77, 0);
							adornG = GameManager2.cardImages[cardOffset].getGraphics();
							adornG.drawImage(crLarge, cw - bigImgWidth + 4, ch - bigImgHeight, 0);
							adornG.drawImage(decorCards[4], 13, 11, 0);
						}
						else {
							adornG = GameManager2.cardImages[cardOffset].getGraphics();
							adornG.drawImage(crLarge, -3 * cw, ch - bigImgHeight, 0);
						}
						// The corners go top-left, then bottom-right, then the suit piece under
						// the first and the second suit piece above the bottom-right rank.
						adornG.drawImage(decorCards[0], 2, 2, 0);
						adornG.drawImage(decorCards[1], cw - cardWidth - 2, ch - ficeHeight - 2, 0);
						adornG.drawImage(decorCards[2], 2, ficeHeight + 2, 0);
						adornG.drawImage(decorCards[3], cw - cardWidth - 1, ch - 2 * ficeHeight - 2, 0);
					}
				}
				catch (Exception e) {
					ErrorAlert.show("GameManager.CreateCardsImg() Error!");
					e.printStackTrace();
				}
			}
		}
		// Drops the sheet and scratch images so they can be collected, then marks the cards as
		// ready.
		crLarge = null;
		decorCards = null;
		GameManager2.cardsState = 2;
	}
	
	/**
	 * Adds 7 pixels to the font's width for each char of code 256 or above; "ab" followed by two
	 * such chars gets 14 extra. On an exception it returns the char count.
	 */
	public synchronized int stringWidth(final String str) {
		int nonCharCount = 0;
		try {
			if (this.font == null) {
				this.font = new GameFont();
			}
			int finalWidth = this.font.stringWidth(str);
			for (int idx = 0; idx < str.length(); ++idx) {
				if ((str.charAt(idx) & 0xFF00) != 0x0) {
					++nonCharCount;
				}
			}
			finalWidth += 7 * nonCharCount;
			return finalWidth;
		}
		catch (Exception exp) {
			System.out.println("GameManager.stringWidth: " + str);
			exp.printStackTrace();
			return str.length();
		}
	}
	
	/**
	 * playerOffset is 1-based.
	 */
	public void showMeld(final int playerOffset) {
		this.players[playerOffset - 1].createBackBuffer();
	}
	
	/**
	 * The thread object is kept, so showDialog can reuse it.
	 */
	public synchronized void hideDialog() {
		if (this.dialog != null) {
			this.dialog.stopAnimation();
		}
	}
	
	/**
	 * The WaitIconThread is created once with animFrames; later calls only move it to the new
	 * panel, and animFrames is then ignored.
	 */
	public synchronized void showDialog(final int animFrames, final CardTable anchorPlayer) {
		if (this.dialog == null) {
			this.dialog = new WaitIconThread(animFrames, anchorPlayer);
		}
		else {
			this.dialog.setPanel(anchorPlayer);
		}
		anchorPlayer.updateSelectionStart();
	}
	
	public int getPlayerCount() {
		return this.playerCount;
	}

	public void refreshAll() {
		for (int idx = 0; idx < this.playerCount; ++idx) {
			this.players[idx].shiftPage();
		}
	}
	
	public void reportError() {
		this.showErrorCode(StringTable.minPlayersMsg);
	}
	
	public void log(final String info) {
		ErrorAlert.show(info);
		System.out.println(info);
	}
	
	/**
	 * The alert shows the numeric id and its text, and only the text is printed to the console.
	 */
	public void showErrorCode(final int errorId) {
		ErrorAlert.show("Error No:" + errorId + "  Error Info:" + this.strings.getString(errorId));
		System.out.println(this.strings.getString(errorId));
	}
	
	public void showErrorWithInfo(final int errorId, final String extraInfo) {
		ErrorAlert.show("Error No:" + errorId + "  Error Info:" + this.strings.getString(errorId) + " Add Info:" + extraInfo);
		System.out.println(this.strings.getString(errorId));
	}
	
	/**
	 * playerOffset is 1-based.
	 */
	public void refreshPlayer(final int playerOffset) {
		this.players[playerOffset - 1].refresh();
	}
	
	public synchronized void drawScore(final int unit, final int bid, final int multiplier) {
		this.table.drawScore(unit, bid, multiplier);
	}
	
	public synchronized void showMessages(final String[][] msgData) {
		this.table.showRows(msgData);
	}
}
