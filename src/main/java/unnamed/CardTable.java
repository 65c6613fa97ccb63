/*
 * Lays out and draws one player's panel in a card game: a head image at an anchor point, a
 * name-and-count line, a bracketed label line, the player's cards, and an off-screen strip of
 * exposed cards. One of the four layout methods sets every position and records layoutMode (0
 * left, 1 center, 2 right, 3 hand), and the drawing methods later switch on that mode. Card data
 * is read through small getters over the TileGrid game, and all drawing goes through the
 * renderer's graphics and canvas. The selection flags, cursor and pageStart live here.
 * initSelection must run before any method that indexes selected. drawIcon and drawArrow, which
 * WaitIconThread calls from its own thread, are synchronized like the other drawing methods, so
 * they share this instance's lock.
 */
package unnamed;

public class CardTable {
    public int labelX;
    public int labelY;
    public int anchorX;
    public int anchorY;
    /**
     * Left edge of a centered row of overlapping cards; layoutHand and drawCards both recompute
     * it.
     */
    public int cardAreaX = 130;
    public int rightX;
    public int topY;
    public int rightTextX;
    public int bottomY;

    public int startX;
    public int bottomCardY;
    public int cardX;
    public int cardY;
    public int messageX;
    public int messageY;
    public int listY;
    public int endY;
    /**
     * Null until initSelection or resetSelectionArray runs; indexed by card position in
     * game.tiles.
     */
    public boolean [] selected;
    public boolean [] highlighted;
    public GameImage backBuffer;
    public GameImage cursorImage;
    public GameGraphics graphics;
    /**
     * cursor is the card index under the cursor; pageStart is the first index of the visible
     * window of Globals.cardsPerRow cards.
     */
    public int cursor = 0;
    public int pageStart = 0;
    
    private TileGrid game;
    public static int defaultInset = 2;
    public static int highlightWidth = 3;
    /**
     * initSelection sets this to 1, and refresh redraws the cards only in that state.
     */
    public int state;
    private GameManager2 renderer;
    public int layoutMode;
    
    /**
     * Index handed to renderer.loadIndexedImage for the head image.
     */
    public int count;


    public CardTable(TileGrid game, GameManager2 renderer) {
        this.renderer = renderer;
        this.game = game;
    }

    /**
     * Places the head at the left edge, with its top headHeight above where a vertically centered
     * card would start. Cards stack downward from x 0. moving shifts the head right by one
     * headWidth, which moves labelX from -headWidth to 0.
     */
    public void layoutLeft(boolean moving) {
        layoutMode = 0;
        int spacing = 0;
        if(moving)
            anchorX = Globals.headWidth;
        else
            anchorX = 0;

        anchorY = (Globals.screenHeight - Globals.cardHeight)/2 - Globals.headHeight;

        labelX =  anchorX - Globals.headWidth;
        labelY =  anchorY;
        startX = 0;
        messageX =  spacing;

        // Text block under the head is two text lines but never shorter than the head; e.g.
        // textHeight 12 and headHeight 30 give ny 30, so cards start 32 px below anchorY.
        int ny = Globals.textHeight * 2;
        if(ny <= Globals.headHeight)
            ny = Globals.headHeight;

        bottomCardY = anchorY + ny + 2;
        cardX = startX;
        cardY = bottomCardY;
        messageY = cardY;
        rightX = anchorX + Globals.headWidth;
        topY = anchorY;
        rightTextX = rightX;
        bottomY = topY+ Globals.textHeight;
        this.listY = messageX;
        this.endY = messageY;
    }
    /**
     * Centers the head horizontally at the top of the screen and centers the cards under the text
     * block.
     */
    public void layoutCenter() {
        layoutMode = 1;
        int nw = renderer.stringWidth(getPrefix() + "(99)");
        int sw = renderer.stringWidth("[" + getSuffix() + "]");

        if(nw < sw)
            nw = sw;

        // Centering uses the bracketed label's width sw; e.g. screenWidth 240, headWidth 30, sw 50
        // gives anchorX 80.
        anchorX = (Globals.screenWidth - Globals.headWidth - sw)/2;
        anchorY = 0;

        labelX =  anchorX - Globals.headWidth;
        labelY =  anchorY;
        startX = (Globals.screenWidth - Globals.cardWidth)/2;
        messageX =  startX;

        int ny = Globals.textHeight * 2;
        if(ny <= Globals.headHeight)
            ny = Globals.headHeight;

        // Measured from the screen top because anchorY is 0 in this layout.
        bottomCardY = ny + 2;
        cardX = startX;
        cardY = bottomCardY;
        messageY = cardY;
        rightX = anchorX + Globals.headWidth;
        topY = anchorY;
        rightTextX = rightX;
        bottomY = topY+ Globals.textHeight;
        this.listY = messageX;
        this.endY = messageY;
    }
    /**
     * Mirrors layoutLeft at the right edge; moving pulls the head one headWidth inward, and the
     * label sits to the head's right.
     */
    public void layoutRight(boolean moving) {
        layoutMode = 2;
        if(moving)
            anchorX = Globals.screenWidth - 2*Globals.headWidth;
        else
            anchorX = Globals.screenWidth - Globals.headWidth;

        anchorY = (Globals.screenHeight - Globals.cardHeight)/2 - Globals.headHeight;

        labelX =  anchorX + Globals.headWidth;
        labelY =  anchorY;

        int ny = Globals.textHeight * 2;
        if(ny <= Globals.headHeight)
            ny = Globals.headHeight;

        bottomCardY =  anchorY + ny + 2;
        startX = Globals.screenWidth - Globals.cardWidth;
        cardX = startX;
        cardY = bottomCardY;
        messageX = startX;
        messageY = cardY;

        // Right-aligns both text lines so they end at the head's left edge; e.g. anchorX 210 and a
        // name-with-count width of 60 give rightX 150.
        int sw = renderer.stringWidth("(99)" + getPrefix());
        rightX = anchorX - sw;
        topY = anchorY;
        int nw = renderer.stringWidth("[" + getSuffix() + "]");

        rightTextX = anchorX - nw;
        bottomY = topY+ Globals.textHeight;
        listY = messageX;
        endY = messageY;
    }
    /**
     * Layout for the hand along the bottom of the screen, with the exposed-card row above it and
     * the head centered at the very bottom. It also sets the shared GameState arrow position 15 px
     * left of the head.
     */
    public void layoutHand() {
        layoutMode = 3;

        // Centers getCardCount overlapping cards; e.g. screenWidth 240, cardStep 15, 5 cards,
        // cardWidth 40 give (240-75-40)/2 = 62.
        cardAreaX = (Globals.screenWidth - Globals.cardStep *getCardCount() - Globals.cardWidth)/2;

        cardX = 200;
        int ny = Globals.textHeight * 2;
        if(ny <= Globals.headHeight)
            ny = Globals.headHeight;

        // Leaves the text block plus 2 px below the cards.
        cardY = Globals.screenHeight - ny - 2 - Globals.cardHeight;
        startX = (Globals.screenWidth - Globals.cardWidth)/2;
        // Exposed row sits a full card plus one cardStep above the hand, which leaves room for
        // raised selected cards.
        bottomCardY = cardY - Globals.cardHeight - Globals.cardStep;

        int nw = renderer.stringWidth(getPrefix() + "(99)");
        int sw = renderer.stringWidth("[" + getSuffix() + "]");

        if(nw < sw)
            nw = sw;

        anchorX = (Globals.screenWidth - Globals.headWidth - sw)/2;
        anchorY = Globals.screenHeight - Globals.headHeight;
        GameState.arrowX = anchorX - 15;
        GameState.arrowY = anchorY;

        labelX =  anchorX - Globals.headWidth;
        labelY =  anchorY;
        messageX =  startX;

        messageY = cardY - Globals.cardHeight - Globals.cardStep;
        rightX = anchorX + Globals.headWidth;
        topY = anchorY;
        rightTextX = rightX;
        bottomY = topY+ Globals.textHeight;
        this.listY = messageX;
        this.endY = messageY;
    }

    /**
     * Sizes both flag arrays at 20 entries for maxCards 1, otherwise at 33; every card index later
     * used with selected must stay below that length.
     */
    public void initSelection(int maxCards) {
        state = 1;
        if(maxCards == 1) {
               selected = new boolean[20];
               highlighted = new boolean[20];
        } else {
               selected = new boolean[33];
               highlighted = new boolean[33];
        }

        for(int i = 0; i < selected.length; i++) {
            selected[i] = false;
            highlighted[i] = false;
        }
    }
    /**
     * The first call only stores what loadIndexedImage returns for count at the anchor. Later
     * calls draw that cached image at the current anchor and repaint one head-sized area.
     */
    public synchronized void drawSelector() {
        if(cursorImage == null)
            cursorImage = renderer.loadIndexedImage(count, anchorX, anchorY);
        else {
            renderer.graphics.drawImage(cursorImage,anchorX,anchorY,0);
            renderer.canvas.repaintRegion( anchorX,anchorY, Globals.headWidth, Globals.headHeight);
        }
    }
    /**
     * Records the new index and replaces the cached image, so the next drawSelector shows it.
     */
    public synchronized void resetSelector(int index) {
        setCount(index);
        cursorImage = renderer.loadIndexedImage(index, anchorX, anchorY);
    }


    /**
     * Clears the count area at the width of the name plus "(99)" before drawing the real count, so
     * a shorter count leaves no stale digits. It then clears the label area at the width of the
     * bracketed label, draws message there instead, and passes message on to game.setLabel.
     */
    public synchronized void showMessage(String message) {
        String format = getPrefix() + "(99)";
        int x = rightX;
        int y = topY;
        renderer.redrawRegion(x, y, renderer.stringWidth(format), Globals.textHeight);
        format = getPrefix() + "(" + getTotal() + ")";
        drawText(format, x, y, 0);
        format = "[" + getSuffix() + "]";
        x = rightTextX;
        y = bottomY;
        renderer.redrawRegion(x, y, renderer.stringWidth(format), Globals.textHeight);
        drawText(message, x, y, 0);
        renderer.canvas.repaintRegion( rightX, topY, renderer.stringWidth(message), Globals.textHeight);
        System.gc();
        game.setLabel(message);
    }
    public int getCount() {
        return count;
    }
    /**
     * Redraws the name-and-count line and the bracketed label, each over a freshly cleared area;
     * e.g. name "East" with total 5 gives "East(5)", and a negative total gives just "East".
     */
    public synchronized void drawStatus() {
        String s = getPrefix() + "(99)";
        int x = rightX;
        int y = topY;
        renderer.redrawRegion(x, y, renderer.stringWidth(s), Globals.textHeight +  2);
        s = getPrefix() + "(" + getTotal() + ")";
        if(getTotal() < 0)
            s = getPrefix();
        
        drawText(s, x, y, 0);
        s = "[" + getSuffix() + "]";
        x = rightTextX;
        y = bottomY;
        renderer.redrawRegion(x, y, renderer.stringWidth(s), Globals.textHeight);
        drawText(s, x, y, 0);
        renderer.canvas.repaintRegion( rightX, topY, renderer.stringWidth(s), Globals.textHeight);
        s = null;
    }
    /**
     * Draws in the configured text colour, repaints a box of the string's width and one text
     * height at x, y, and then resets the colour to 0 for later drawing.
     */
    public synchronized void drawText(String message, int x, int y, int anchor) {
        int w = renderer.stringWidth(message);
        int h = Globals.textHeight;
        renderer.graphics.setColorRgb(Globals.textRed,Globals.textGreen,Globals.textBlue);
        renderer.graphics.drawText(message, x, y, anchor);
        renderer.canvas.repaintRegion( x, y, w, h);
        renderer.graphics.setColor(0);
    }

    /**
     * Resets cursor, selection flags and pageStart, and repaints the panel background into the
     * back buffer's graphics at the exposed row when a buffer exists.
     */
    public synchronized void clearSelection() {
    	cursor = 0;
        for ( int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        if(backBuffer!= null) {
            renderer.drawPanel(graphics,
                    startX, bottomCardY, backBuffer.getWidth(), backBuffer.getHeight());
        }
        pageStart = 0;
    }
    public synchronized void redraw() {
        drawCards(false);
    }

    /**
     * Clears the layout's card area, picks the visible window start..end, draws each card
     * according to layoutMode, then repaints.
     */
    public synchronized void drawCards(boolean paintActiveOnly) {
        int x = 0;
        int y = 0;
        int j = 0;
        // Width the overlapping cards span beyond the first one; e.g. total 5, page count 0 and
        // cardStep 15 give 60.
        int aw = (getTotal() + getPageCount() - 1)*Globals.cardStep;
        if(aw <0)
            aw = 0;
        
        if( layoutMode == 3) {
            renderer.redrawRegion( cardAreaX, cardY - Globals.cardStep,
            	aw + Globals.cardWidth + 1, Globals.cardHeight + Globals.cardStep + 1);
        } else if( layoutMode == 1) {
                if( aw > 0) {
                    renderer.redrawRegion( cardX, cardY,
                                      aw + Globals.cardWidth , Globals.cardHeight);
                    int nn = getPageCount() - 1;
                        if(nn >= 0) {
                             renderer.redrawRegion(startX, bottomCardY,
                                      nn * Globals.cardStep + Globals.cardWidth, Globals.cardHeight);
                        }
                }
        } else if( layoutMode == 0) {
               renderer.redrawRegion( cardX, cardY, Globals.cardWidth, aw + Globals.cardHeight);
        } else if( layoutMode == 2) {
               renderer.redrawRegion( cardX, cardY, Globals.cardWidth, aw + Globals.cardHeight);
        }

        int start = pageStart;
        int end;
        // With more than cardsPerRow cards, it shows cardsPerRow cards from pageStart, and
        // pageStart returns to 0 if that window would run past the end. Otherwise it shows all
        // cards from 0. Example: cardsPerRow 10, total 12, pageStart 3 gives end 13 > 12, so the
        // window becomes 0..10.
        if(getTotal() > Globals.cardsPerRow) {
            end = pageStart + Globals.cardsPerRow;
            if(end > getTotal()) {
                start = pageStart = 0;
                end = pageStart + Globals.cardsPerRow;
            }
        } else {
            start = pageStart = 0;
            end = pageStart + getTotal();
        }

        // Centered on the full card total rather than the window size, and clamped at 0 on narrow
        // screens.
        cardAreaX = (Globals.screenWidth - Globals.cardStep * (getTotal() - 1) - Globals.cardWidth)/2;
        if(cardAreaX < 0)
            cardAreaX = 0;

        for (int i = start; i < end ; i++) {
            switch(layoutMode) {
            case 3:
            	// Selected cards in the hand are raised by one cardStep.
            	if(selected[i]) {
            		x = cardAreaX + j*Globals.cardStep;
            		y = cardY - Globals.cardStep;
            	} else {
            		x = cardAreaX + j*Globals.cardStep;
            		y = cardY;
            	}
                // Value 255 is handled as a bad entry, so it reports the index and value instead
                // of drawing.
                if(getCardValue(i) !=255) 
                    renderer.drawCard(getCardValue(i), x, y);
                else {
                    renderer.onError();
                    renderer.showErrorWithInfo(StringTable.spadeQ, "CardArray["+Integer.toString(i)+"]="+Integer.toString(getCardValue(i)));
                }
                
                // Outlines the cursor card in blue.
                if(cursor == i) {
                	// draw indicator at cursor location
                	renderer.graphics.setColorRgb(0, 0, 255);
                	renderer.graphics.drawRect(x, y, Globals.cardWidth, Globals.cardHeight);
                } 
                break;
            case 0:
                // With paintActiveOnly, the first card of the window is drawn face down (-1) and
                // the rest fan to the right. Otherwise all cards are face up and stacked downward
                // from cardX.
                if(paintActiveOnly) {
                    if(i == start)// show back of card
                        renderer.drawCard(- 1, cardX, cardY);
                    else
                        renderer.drawCard(getCardValue(i), cardX + j*Globals.cardStep, cardY);
                }
                else 
                    renderer.drawCard(getCardValue(i), cardX, cardY + j*Globals.cardStep);
               
               break;
            case 1:
                x = cardAreaX + j*Globals.cardStep;
                y = cardY;
                if( paintActiveOnly) {
                    if(i == start)// show back of card
                        renderer.drawCard(-1, x,y);
                    else
                    	
                        renderer.drawCard(getCardValue(i), x, y);
                }
                else
                    renderer.drawCard(getCardValue(i), x, y);
                break;
            // Fans leftward so the last card ends at cardX; e.g. a 4-card window, cardStep 15 and
            // cardX 200 give x 155, 170, 185, 200.
            case 2:
                if( paintActiveOnly) {
                    if(i == start)// show back of card
                        renderer.drawCard(-1, cardX -(end - start -1)
                            *Globals.cardStep + j*Globals.cardStep, cardY);
                    else
                        renderer.drawCard(getCardValue(i), cardX -(end - start -1)
                            *Globals.cardStep + j*Globals.cardStep, cardY);
                }
                else 
                    renderer.drawCard(getCardValue(i), cardX, cardY + j *Globals.cardStep);
                
                break;
            default:
                break;
            }
            // j is the position inside the window, while i is the card index.
            j++;
        }


       // The repaint rectangle is the hand-layout one whatever layoutMode is.
       renderer.canvas.repaintRegion( cardAreaX, cardY - Globals.cardStep,
              aw + Globals.cardWidth  + 1, Globals.cardHeight + Globals.cardStep + 1);
    }

    public int GetLabelX() {
       return labelX;
    }
    public int GetLabelY() {
       return labelY;
    }

    /**
     * Renders the exposed cards into an off-screen image. On screens narrower than 300 a
     * screen-wide buffer is made once and reused. Otherwise a fresh buffer is sized to the cards,
     * e.g. 4 cards, cardStep 15 and width 40 give 85. Each image returned by renderer.drawCard is
     * copied in at i*cardStep, and all selection flags end cleared.
     */
    public synchronized void createBackBuffer() {
        updateSelectionStart();
        System.gc();
        if(Globals.screenWidth < 300) {
            if(backBuffer == null) {
                backBuffer = GameImage.createBlank(Globals.screenWidth,Globals.cardHeight);
                graphics = backBuffer.getGraphics();
            }
        } else {
            backBuffer = null;
            System.gc();
            backBuffer = GameImage.createBlank((getCardCount() - 1)*Globals.cardStep + Globals.cardWidth,Globals.cardHeight);
            graphics = backBuffer.getGraphics();
        }

        // A failure while painting the background is printed, and drawing continues.
        try {
            renderer.drawPanel(graphics,
                startX, bottomCardY, backBuffer.getWidth(), backBuffer.getHeight());
        } catch(Exception e) {
            System.out.println("DrawOutCards: GraPutCards.fillRect... Fail!");
            e.printStackTrace();
        }
        graphics.setColorRgb(0, 0, 0);
        // Reports an error code when there are more exposed cards than game.exposedTiles slots.
        if(getCardCount() > getSlots()) {
            renderer.showErrorCode(StringTable.selArrayError);
        }
        for(int i = 0; i < getCardCount(); i++)
        {
            graphics.drawImage(renderer.drawCard(getCardSuit(i), startX + i*Globals.cardStep, bottomCardY),
        		i*Globals.cardStep, 0, 0);
        }

        // make sure at exit all cards are unselected
        for ( int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
	}

	/**
	 * Changes the flag at cursor and redraws only when the value actually changes.
	 */
	public void setSelected(boolean sel) {
        if(cursor >= selected.length) 
            renderer.showErrorCode(StringTable.selectCardError);
        
		if(sel != selected[cursor]) {
			selected[cursor] = sel;
			redraw();
		}
	}

	public int getMessageX() {
		return messageX;
	}

	public int getMessageY() {
        return messageY;
	}
    public int GetCardX() {
           return cardX;
    }
    public int GetCardY() {
           return cardY;
    }

    public int getState() {
        return state;
    }

    public void setState(int s) {
        state = s;
    }
    /**
     * Copies the back buffer onto the screen at the exposed row and repaints a span sized by the
     * page count.
     */
    public synchronized void highlightLast() {
        int nn = getPageCount() - 1;
        if(nn >= 0 && backBuffer != null) {
            renderer.graphics.drawImage(backBuffer,
                startX, bottomCardY, 0);
            renderer.canvas.repaintRegion( startX, bottomCardY,
                nn * Globals.cardStep + Globals.cardWidth, backBuffer.getHeight());
        }
    }
    /**
     * Acts only when the page count is at least 1, clearing the row and then hiding every player
     * but the focus seat.
     */
    public synchronized void refreshPage() {
        int nn = getPageCount() - 1;
        if(nn >= 0) {
             shiftPage();
             renderer.hidePlayersExcept(getFocus());
        }
    }
    /**
     * Clears at least one cardStep plus a card width. It hands the current phase to setPageOffset
     * before setPage(0) zeroes it, so that order must stay.
     */
    public synchronized void shiftPage() {
        int nn = getPageCount() - 1;
        if(nn <= 0)
            nn = 1;
        
        if(backBuffer != null) {
            renderer.drawPanel(graphics, startX, bottomCardY,
             backBuffer.getWidth(), backBuffer.getHeight());
        }
        setPageOffset(getPageCount());
        setPage(0);
        renderer.redrawRegion(startX, bottomCardY, nn * Globals.cardStep+ Globals.cardWidth,
            Globals.cardHeight);
    }

    /**
     * Only the side layouts react. The seat with focus gets moving=true, which shifts its head
     * inward, and the left layout first clears two full-width text lines.
     */
    public void updateAt(int seat) {
        if(layoutMode == 0) {
            renderer.redrawRegion(0,topY, Globals.screenWidth, Globals.textHeight*2);
            layoutLeft(seat == getFocus());
            drawSelector();
            drawStatus();
        }
        if(layoutMode == 2) {
            layoutRight(seat == getFocus());
            drawSelector();
            drawStatus();
        }
    }
    /**
     * Clears the exposed row, recomputes startX and makes sure a buffer exists. It then writes
     * message vertically centered into the buffer at the message position, sets the phase to 1 and
     * copies the buffer to the screen. x and y are read first, and updateSelectionStart changes
     * only startX.
     */
    public synchronized void showWaitMessage(String message) {
        int x = getMessageX();
        int y = getMessageY();
        int w = Globals.cardWidth;
        int h = Globals.cardHeight;
        refreshPage();
        updateSelectionStart();
        renderer.redrawRegion(startX, bottomCardY, Globals.cardWidth, Globals.cardHeight);

             System.gc();
        if(backBuffer == null) {
            backBuffer = GameImage.createBlank(Globals.screenWidth, Globals.cardHeight);
            graphics = backBuffer.getGraphics();
        }
        renderer.drawPanel(graphics, x, y, backBuffer.getWidth(), backBuffer.getHeight());

        graphics.drawText(message,0, (Globals.cardHeight - Globals.textHeight)/2, 0);
        setPage(1);
        renderer.graphics.drawImage(backBuffer,x,y,0);

        renderer.canvas.repaintRegion(x,y,w,h);
    }
    /**
     * Names are compared by reference, which matches the string literals WaitIconThread passes
     * because identical literals are interned. "background" clears the card-sized cell and
     * returns. Other names draw the chosen image centered in that cell, e.g. cardWidth 40 and a 16
     * px icon give a 12 px offset, and an unmatched name uses image 0.
     */
    public synchronized void drawIcon(String name) {
        int x = getMessageX();
        int y = getMessageY();
        int ind = 0;

        if(name == "/images/WaitOn.png")
            ind = 7;
        if(name == "/images/WaitOff.png")
            ind = 8;
        if(name == "/images/ok.png")
            ind = 9;
   
        if(name == "background") {
            renderer.redrawRegion(x, y, Globals.cardWidth, Globals.cardHeight);
            return;
         }
        x = x + (Globals.cardWidth - renderer.images[ind].getWidth())/2;
        y = y + (Globals.cardHeight - renderer.images[ind].getHeight())/2;
        renderer.graphics.drawImage(renderer.images[ind], x, y, 0);
          renderer.canvas.repaintRegion(x, y, renderer.images[ind].getWidth(), renderer.images[ind].getHeight());
    }
    /**
     * Draws image 24 when on and image 25 when off at the shared GameState arrow position.
     */
    public synchronized void drawArrow(boolean on) {
        if(on) {
            renderer.graphics.drawImage(renderer.images[24], GameState.arrowX, GameState.arrowY, 0);
            renderer.canvas.repaintRegion(GameState.arrowX, GameState.arrowY, renderer.images[24].getWidth(), renderer.images[24].getHeight());
        } else {
            renderer.graphics.drawImage(renderer.images[25], GameState.arrowX, GameState.arrowY, 0);
            renderer.canvas.repaintRegion(GameState.arrowX, GameState.arrowY, renderer.images[25].getWidth(), renderer.images[25].getHeight());
        }
    }
    public synchronized void showPass() {
        showWaitMessage("Pass");
    }
    /**
     * Centers the exposed row for layouts 1 and 3 and right-aligns it for layout 2, leaving layout
     * 0 unchanged. No cards counts as one card width.
     */
    public void updateSelectionStart() {
        int num = getCardCount() - 1;
        if(num < 0)
            num = 0;
        if(layoutMode == 1 || layoutMode == 3)
            startX = (Globals.screenWidth - (Globals.cardStep*num +
                Globals.cardWidth))/2;
        else if(layoutMode == 2)
            startX = Globals.screenWidth - (Globals.cardStep*num + Globals.cardWidth);
    }
    /**
     * Value 4 shows "PASS"; any other value shows the number with a fixed suffix character,
     * vertically centered in the card cell at the message position.
     */
    public synchronized void drawPoints(int num) {
        String message;
        int x = getMessageX();
        int y = getMessageY();

        renderer.graphics.setColor(0);
        if(num == 4)
        	message = "PASS";
        else
        	message = " " + Integer.toString(num) + "\u5206";
            
        renderer.graphics.drawText(message,x,
            y + (Globals.cardHeight - Globals.textHeight)/2, 0);
        renderer.canvas.repaintRegion(x, y +(Globals.cardHeight - Globals.textHeight)/2,
                 renderer.stringWidth(message), Globals.textHeight);
    }

	public void setCount(int value) {
		count = value;
	}
    
    /**
     * The accessors below map panel terms onto TileGrid: page count is game.phase, total is
     * game.cardCount, focus is game.seat, card values come from game.tiles and exposed cards from
     * getExposedTile.
     */
    public int getHandValue() {
        return game.getScore();
    }
    public String getSuffix() {
        return game.getLabel();
    }
    
    public String getPrefix() {
        return game.getName();
    }
    
    public int getCardCount() {
        return game.getRoundState();
    }
    
    public int getPageCount() {
        return game.phase;
    }
    
    public void setPage(int num) {
        game.setPhase(num);
    }

    public void setPageOffset(int num) {
        game.setPending(num);
    }
    public int getTotal() {
        return game.cardCount;
    }
    
    public int getFocus() {
        return game.seat;
    }
    
    public void setValue(int value) {
        game.setSeat(value);
    }
    public int getCardValue(int num) {
        return game.tiles[num];
    }
    public int getSlots() {
        return game.exposedTiles.length;
    }
    public int getCardSuit(int num) {
        return game.getExposedTile(num);
    }
    /**
     * Like clearSelection, but it keeps cursor and does no repaint.
     */
    public void clearSelectedFlags() {
        for ( int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        pageStart = 0;
    }
    /**
     * Wraps from 0 to the last card and shows the last cardsPerRow cards; e.g. total 12 with 10
     * per row gives cursor 11 and pageStart 2. Otherwise it steps back, scrolling the window by
     * one when the cursor leaves it.
     */
    public void moveCursorUp() {
		if(cursor == 0) {
			cursor = getTotal() - 1;
	    	int start = getTotal() - Globals.cardsPerRow;
	    	if(start < 0)
	            pageStart = 0;
	    	else
	        	pageStart = start;
		} else {
			cursor -= 1;
			if(cursor < pageStart)
				pageStart -= 1;
		}
    }
    /**
     * Wraps from the last card to 0. Otherwise it steps forward and scrolls when the cursor passes
     * pageStart+cardsPerRow-1; e.g. pageStart 0 with cursor 9 to 10 gives pageStart 1.
     */
    public void moveCursorDown() {
		if(cursor == getTotal() - 1) {
			cursor = 0;
	    	pageStart = 0;
		} else {
			cursor += 1;
			if(cursor > pageStart + Globals.cardsPerRow - 1)
				pageStart += 1;
		}
    }
	/**
	 * selected becomes a one-flag array; highlighted is left as it was.
	 */
	public void resetSelectionArray() {
		selected = new boolean[1];
        for ( int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
	}

	/**
	 * Makes two passes: the first counts selected flags, the second fills the card values in index
	 * order. No selection gives an empty array.
	 */
	public int [] getSelectedCards() {
		// Get Selected Cards
    	int num = 0;
    	int [] selectedCards = null;
		for(int i = 0; i < getTotal(); i++)
    		if(selected[i] == true)
    			num += 1;

    	selectedCards = new int[num];
    	num = 0;
		for(int i = 0; i < getTotal(); i++) {
			if(selected[i] == true) {
                selectedCards[num] = getCardValue(i);
				num = num + 1;
			}
		}
		
		return selectedCards;
	}
	/**
	 * Returns true at the first element that is zero or above; an empty array gives false.
	 */
	public boolean hasPositive(int [] array) {
        for(int i = 0; i < array.length; i++) {
            if(array[i] >=0) {
            	return true;
            }
        }
        return false;
	}

	/**
	 * Pulls the cursor back to the last index; with a total of 0 it becomes -1.
	 */
	public void clampCursor() {
        if(cursor >= getTotal()-1) {
        	cursor = getTotal()-1;
        }
	}
    public synchronized void refresh() {
        clampCursor();
        drawStatus();
        if(getState() == 1)
            redraw();
    }
}
