/*
 * Handles one seat's input and turn flow, routing keys by the shared GameManager's phase field:
 * one phase plays cards, one picks a bid, and two wait for a press after a hand ends. Hand logic
 * goes to the seat's AiPlayer (state), and selection and drawing go to its CardTable (turns). The
 * GameManager reference is static, so every constructor call replaces it for all players, and
 * selectedIndex is likewise shared. createPlayers needs gc.gameState and the saved scores to be
 * available.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class Player {
   /**
    * Index of the highlighted call button in the bid strip. drawSelector keeps it between 0 and 3
    * minus the current bid.
    */
   private static int selectedIndex = 0;
   private int seat;
   private boolean waiting = false;
   private static GameManager context;
   public AiPlayer state;
   public CardTable turns;

   /**
    * Creates playerCount players seated 1 to playerCount. Each is set up for the current game
    * type, gets hand state 0 and takes its score from PlayerInfoForm.loadScores, which must return
    * at least playerCount entries.
    */
   public static Player[] createPlayers(GameManager gc, StringTable parent, int playerCount) {
      Player[] result = new Player[playerCount];
      int[] m = new int[4];
      int[] scores = PlayerInfoForm.loadScores();

      for(int i = 0; i < playerCount; ++i) {
         result[i] = new Player(gc);
         result[i].turns.setValue(i + 1);
         result[i].applyChoice(gc.gameState.getGameType());
         result[i].turns.setState(0);
         result[i].state.setScore(scores[i]);
      }

      return result;
   }

   /**
    * Phase 3 waits for FIRE, phase 5 takes any press, phase 2 drives the bid selector, and phases
    * 1 and 6 drive card play. Releases do nothing. key is compared against both game-action
    * constants and raw codes such as -7, -5 and KEY_NUM1.
    */
   public void handleKey(int key, boolean pressed) {
      if (context.phase == 3 && pressed) {
         switch(key) {
         case Canvas.FIRE:
            context.phase = 0;
            // If the game is not over, a new hand starts. Otherwise the saved scores are
            // overwritten with a fresh array of zeros, the manager is stopped and phase 5 waits
            // for one more press.
            if (!context.renderer.checkGameEnd()) {
               context.resetGame();
            } else {
               int[] scores = new int[4];
               PlayerInfoForm.saveScores(scores, true);
               context.setStopped(true);
               context.phase = 5;
            }

            return;
         }
      }

      if (context.phase == 5 && pressed) {
         context.phase = 0;
         context.onCommand();
      } else if (context.phase != 1 && context.phase != 6 || !pressed) {
         if (context.phase == 2 && pressed) {
            switch(key) {
            case -7:
               drawSelector(0);
               break;
            case -5:
               drawSelector(5);
               break;
            case Canvas.LEFT:
               drawSelector(4);
               break;
            case Canvas.RIGHT:
               drawSelector(6);
               break;
            case Canvas.FIRE:
               drawSelector(5);
               break;
            case Canvas.GAME_A:
               drawSelector(0);
               break;
            case Canvas.GAME_B:
               drawSelector(1);
               break;
            case Canvas.GAME_C:
               drawSelector(2);
               break;
            case Canvas.GAME_D:
               drawSelector(3);
            }
         }

      } else {
         // In phase 6 the cursor and selection keys still work, but the play and reset keys only
         // log a waiting message.
         switch(key) {
         case -7:
            if (context.phase == 1) {
               handleAction(5);
            } else {
               context.renderer.log("\u6b63\u7b49\u5f85\u5176\u4ed6\u73a9\u5bb6\u51fa\u724c(WaitingOtherPlayerOutCards)");
            }
            break;
         case -5:
            if (context.phase == 1) {
               handleAction(6);
            } else {
               context.renderer.log("\u6b63\u7b49\u5f85\u5176\u4ed6\u73a9\u5bb6\u51fa\u724c(WaitingOtherPlayerOutCards)");
            }
            break;
         case 0:
            context.renderer.onError();
            break;
         case Canvas.UP:
            handleAction(3);
            break;
         case Canvas.LEFT:
            handleAction(1);
            break;
         case Canvas.RIGHT:
            handleAction(2);
            break;
         case Canvas.DOWN:
            handleAction(4);
            break;
         case Canvas.FIRE:
            if (context.phase == 1) {
               handleAction(6);
            } else {
               context.renderer.log("\u6b63\u7b49\u5f85\u5176\u4ed6\u73a9\u5bb6\u51fa\u724c(WaitingOtherPlayerOutCards)");
            }
            break;
         case Canvas.GAME_A:
            context.renderer.showDialog(1, turns);
            break;
         case Canvas.GAME_B:
            context.renderer.hideDialog();
            break;
         case Canvas.KEY_NUM1:
            if (context.phase == 1) {
               handleAction(5);
            } else {
               context.renderer.log("\u6b63\u7b49\u5f85\u5176\u4ed6\u73a9\u5bb6\u51fa\u724c(WaitingOtherPlayerOutCards)");
            }
         }

      }
   }

   public String getStatusText() {
      return "";
   }

   public void finish() {
      resetState();
      turns.clearSelection();
      turns.updateSelectionStart();
   }

   public Player(GameManager gc) {
      context = gc;
      state = new AiPlayer(gc.gameState, gc.renderer);
      turns = new CardTable(state, gc.renderer);
      seat = gc.getPlayerCount();
   }

   /**
    * With hand state 0 the AiPlayer plays. If nowCards.lastSeat is set and differs from
    * turns.getFocus(), playTurn decides, and a result of 0 shows a pass; otherwise
    * chooseDiscard(true) runs. In that case it returns the seat number once the hand is empty,
    * else 0. Any other state hands the turn to the user: the dialog shows, phase becomes 1, and 99
    * tells the caller to wait for input.
    */
   public int takeTurn() {
      turns.refreshPage();
      if (turns.getState() == 0) {
         if (context.gameState.nowCards.lastSeat != 0 && context.gameState.nowCards.lastSeat != turns.getFocus()) {
            context.phase = 0;
            if (tryWin(true) == 0) {
               turns.showPass();
            }
         } else {
            context.renderer.refreshAll();
            context.phase = 0;
            setPassed(true);
         }

         // a player without cards left has finished; report the seat
         if (state.getCardCount() == 0) {
            return state.getSeat();
         }

         return 0;
      } else {
         turns.clearSelectedFlags();
         context.renderer.showDialog(1, turns);
         turns.redraw();
         context.phase = 1;
         return 99;
      }
   }

   /**
    * Actions 1 and 2 move the cursor, 3 and 4 set or clear the selection flag, 5 rebuilds the hand
    * order via refreshCandidates, and 6 plays the selection or passes.
    */
   private void handleAction(int action) {
      switch(action) {
      case 1:
         turns.moveCursorUp();
         turns.redraw();
         break;
      case 2:
         turns.moveCursorDown();
         turns.redraw();
         break;
      case 3:
         turns.setSelected(true);
         break;
      case 4:
         turns.setSelected(false);
         break;
      case 5:
         resetPlayer();
         turns.redraw();
         break;
      case 6:
         // With cards selected, element 0 of findMeld's result decides. A 0 plays the cards and
         // passes 90 plus the seat to startTurn if this empties the hand. Values 1 to 4 show an
         // error and return to phase 1 for another try. While animating, the phase only drops to
         // 0.
         if (turns.hasPositive(turns.getSelectedCards())) {
            context.phase = 0;
            if (!context.animating) {
               switch(getOptions()[0]) {
               case 0:
                  if (state.getCardCount() == 0) {
                     context.startTurn(90 + state.getSeat());
                  } else {
                     context.startTurn(0);
                  }
                  break;
               case 1:
                  context.renderer.showErrorCode(StringTable.invalidTypeMsg);
                  context.phase = 1;
                  break;
               case 2:
                  context.renderer.showErrorCode(StringTable.illogicMsg);
                  context.phase = 1;
                  break;
               case 3:
                  context.renderer.showErrorCode(StringTable.mustBiggerMsg);
                  context.phase = 1;
                  break;
               case 4:
                  context.showMessage("sudden error :ReturnOutCardsInviadPlayer");
                  context.phase = 1;
               }
            }
         } else if (context.animating) {
            context.phase = 0;
         } else {
            // With nothing selected, a pass is refused when no seat is recorded as last to play or
            // this seat played last.
            if (context.gameState.nowCards.lastSeat == 0 || context.gameState.nowCards.lastSeat == state.getSeat()) {
               context.renderer.showErrorCode(StringTable.mustOutMsg);
               return;
            }

            turns.showPass();
            context.startTurn(0);
         }
      default:
      }
   }

   /**
    * In hand state 1, the call strip is drawn and phase 2 hands control to drawSelector. Otherwise
    * the bid is the combined count of grid rows 12 and 13, capped at 3, and is taken only if it
    * beats the current bid. For example, counts 1 and 1 give 2: with bid 1 this seat bids 2 and
    * becomes bidder, and with bid 2 it shows choice 4.
    */
   public void arrangeTiles() {
      int i = 0;
      if (turns.getState() == 1) {
         selectedIndex = 0;
         context.drawShowCalls(context.getBid());
         context.phase = 2;
      } else {
         i += state.getGridValue(12, 0) + state.getGridValue(13, 0);
         if (i > context.getBid()) {
            if (i >= 1 && i < 2) {
               context.setBid(1);
               turns.drawPoints(1);
            }

            if (i >= 2 && i < 3) {
               context.setBid(2);
               turns.drawPoints(2);
            }

            if (i >= 3) {
               context.setBid(3);
               turns.drawPoints(3);
            }

            context.setBidder(state.getSeat());
         } else {
            turns.drawPoints(4);
         }

         // Seats start at 1, so the last seat passes 0 and seat n passes n. With 3 players, seat 3
         // gives 0 and seat 2 gives 2.
         int k;
         if (state.getSeat() == context.getPlayerCount()) {
            k = 0;
         } else {
            k = state.getSeat();
         }

         context.advanceTurn(k);
      }

   }

   /**
    * Keys 0 to 3 pick a call directly, with 1 and 2 falling back to choice 4 unless they beat the
    * current bid. Keys 4 and 6 move the red highlight, and key 5 confirms the highlighted button.
    */
   private void drawSelector(int key) {
      int arcWidth = 15;
      int arcHeight = 15;
      switch(key) {
      case 0:
         context.renderer.redrawRegion(Globals.callX, Globals.callY, 192, 14);
         chooseDiscard(4);
         break;
      case 1:
         context.renderer.redrawRegion(Globals.callX, Globals.callY, 192, 14);
         if (1 > context.getBid()) {
            chooseDiscard(1);
         } else {
            chooseDiscard(4);
         }
         break;
      case 2:
         context.renderer.redrawRegion(Globals.callX, Globals.callY, 192, 14);
         if (2 > context.getBid()) {
            chooseDiscard(2);
         } else {
            chooseDiscard(4);
         }
         break;
      case 3:
         context.renderer.redrawRegion(Globals.callX, Globals.callY, 192, 14);
         chooseDiscard(3);
         break;
      case 4:
         context.drawShowCalls(context.getBid());
         --selectedIndex;
         if (selectedIndex <= 0) {
            selectedIndex = 0;
         }

         context.renderer.graphics.setColor(16711680);
         context.renderer.graphics.drawRoundRect(Globals.callX + (Globals.callSpacing + Globals.callWidth) * selectedIndex, Globals.callY + 2, Globals.callWidth - 2, Globals.callHeight - 3, arcWidth, arcHeight);
         context.renderer.canvas.repaintRegion(Globals.callX + (Globals.callSpacing + Globals.callWidth) * selectedIndex, Globals.callY - 1, Globals.callWidth - 1 + 2, Globals.callHeight - 1 + 5);
         break;
      case 5: {
         context.renderer.redrawRegion(Globals.callX, Globals.callY, 192, 14);
         int j = selectedIndex;
         // The buttons list the bids above the current one, with choice 4 last. With bid 1, 4 -
         // bid is 3, so index 0 gives 2, index 1 gives 3 and index 2 gives 4. With bid 0, indexes
         // 0 to 3 give 1, 2, 3 and 4.
         if (j + 1 == 4 - context.getBid()) {
            chooseDiscard(4);
         } else {
            if (j + 2 == 4 - context.getBid()) {
               chooseDiscard(3);
            }

            if (j + 3 == 4 - context.getBid()) {
               chooseDiscard(2);
            }

            if (j + 4 == 4 - context.getBid()) {
               chooseDiscard(1);
            }
         }
         break;
      }
      case 6:
         context.drawShowCalls(context.getBid());
         ++selectedIndex;
         if (selectedIndex >= 4 - context.getBid() - 1) {
            selectedIndex = 4 - context.getBid() - 1;
         }

         context.renderer.graphics.setColor(16711680);
         context.renderer.graphics.drawRoundRect(Globals.callX + (Globals.callSpacing + Globals.callWidth) * selectedIndex, Globals.callY + 2, Globals.callWidth - 2, Globals.callHeight - 3, arcWidth, arcHeight);
         context.renderer.canvas.repaintRegion(Globals.callX + (Globals.callSpacing + Globals.callWidth) * selectedIndex, Globals.callY - 1, Globals.callWidth - 1 + 2, Globals.callHeight - 1 + 5);
      }

   }

   /**
    * Applies a bid choice and passes the turn the same way arrangeTiles does. Choice 4 only draws
    * its marker and leaves bid and bidder unchanged. While context.animating is set, only the
    * phase reset happens.
    */
   private void chooseDiscard(int choice) {
      context.phase = 0;
      if (!context.animating) {
         if (choice != 4) {
            context.setBid(choice);
            context.setBidder(state.getSeat());
         }

         turns.drawPoints(choice);
         int j;
         if (state.getSeat() == context.getPlayerCount()) {
            j = 0;
         } else {
            j = state.getSeat();
         }

         context.advanceTurn(j);
      }

   }

   /**
    * Reallocates the hand arrays for game type choice and resets the CardTable selection to match.
    */
   public void applyChoice(int choice) {
      state.initForMode(choice);
      turns.resetSelectionArray();
   }

   public void resetPlayer() {
      state.refreshCandidates();
   }

   public void resetState() {
      state.reset();
   }

   public void setPassed(boolean pass) {
      state.chooseDiscard(pass);
   }

   public int tryWin(boolean flag) {
      return state.playTurn(flag);
   }

   public void setReady(boolean ready) {
      state.setEnabled(ready);
   }

   /**
    * handleAction reads element 0 of this result as the verdict on the selected cards.
    */
   public int[] getOptions() {
      return state.findMeld(turns.getSelectedCards());
   }

   public void refreshHand() {
      turns.initSelection(context.gameState.getGameType());
   }
}
