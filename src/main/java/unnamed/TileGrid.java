/*
 * Tracks one seat's hand as counts in a 14-row grid plus flat value arrays. tiles holds the hand,
 * exposedTiles the tiles picked to play, waitTiles those kept from the last round, and markGrid
 * the cells being played. A value v maps to row (v % 54) / 4 and column (v % 54) % 4 + 1, plus 4
 * for second-deck values from 54 up. 255 marks an empty slot throughout. initForMode must run
 * first because it allocates the arrays.
 */
package unnamed;

public abstract class TileGrid {
   protected int cardCount;
   protected int seat;
   /**
    * grid[row][0] is the row's tile count. Columns 1 to 4 hold the first deck's cells and 5 to 8
    * the second deck's, each 0 or 1.
    */
   protected int[][] grid;
   protected int[][] markGrid;
   protected int[] tiles;
   protected int[] originalTiles;
   protected int[] exposedTiles;
   protected int[] waitTiles;
   protected int phase;
   protected int pending;
   protected int savedCount;
   protected int roundState;
   public int[] tileCounts;
   public int[] sortedIndex;
   private String name;
   private String label;
   private String icon;
   private int score;
   private int turnOrder;
   public boolean visible = true;
   protected CardGame game;

   public int getCardCount() {
      return cardCount;
   }

   public int getSeat() {
      return seat;
   }

   public void setSeat(int seat) {
      this.seat = seat;
   }

   public int getGridValue(int i, int j) {
      return grid[i][j];
   }

   public int getExposedTile(int i) {
      return exposedTiles[i];
   }

   public void setWaitTile(int i, int j) {
      waitTiles[i] = j;
   }

   public void setExposedTile(int i, int j) {
      exposedTiles[i] = j;
   }

   public int getRoundState() {
      return roundState;
   }

   public void setRoundState(int s) {
      roundState = s;
   }

   public void setPhase(int s) {
      phase = s;
   }

   public void setPending(int p) {
      pending = p;
   }

   public TileGrid(CardGame g) {
      game = g;
   }

   /**
    * Sets the value's cell, recounts its row and the whole hand, and stores the value at the last
    * used slot of tiles. For example, 57 gives k = 3, row 0 and column 3 + 4 + 1 = 8. A value
    * already held leaves the total unchanged, so it overwrites the last slot.
    */
   public void addTile(int value) {
      int l = 0;
      int k = value % 54;
      if (value == 255) {
         return;
      }

      // values from 54 upwards belong to the second deck, stored in columns 5..8
      grid[k / 4][k % 4 + (value >= 54 ? 1 : 0) * 4 + 1] = 1;

      for(int i = 1; i < 4 * game.getMultiplier() + 1; ++i) {
         l += grid[k / 4][i];
      }

      grid[k / 4][0] = l;

      int j = 0;

      for(int i = 0; i < 14; ++i) {
         j += grid[i][0];
      }

      tiles[j - 1] = value;
      cardCount = j;
   }

   /**
    * Removes every marked cell from grid and cardCount, then clears the marks. It always returns
    * 0.
    */
   public int clearMarked() {
      for(int i = 0; i < 14; ++i) {
         for(int j = 1; j < game.getMultiplier() * 4 + 1; ++j) {
            if (markGrid[i][j] != 0) {
               grid[i][j] = 0;
               grid[i][0]--;
               markGrid[i][j] = 0;
               markGrid[i][0]--;
               cardCount--;
            }
         }
      }

      return 0;
   }

   /**
    * Rebuilds tiles and originalTiles from grid in the order named by game.state.phase, then
    * advances that phase. Order 0 goes by row then column, 1 by column then row, and 2 by row
    * count. An order whose seatEnabled flag is off is skipped by falling into the next test.
    * cardCount is saved to savedCount.
    */
   public void refreshCandidates() {
      int j = 0;
      roundState = 0;
      savedCount = cardCount;

      for(int i2 = 0; i2 < tiles.length; ++i2) {
         tiles[i2] = 255;
         exposedTiles[i2] = 255;
      }

      int k = 0;
      int l = 0;
      int i1 = 0;
      if (game.state.phase == 0) {
         if (!game.state.seatEnabled[0]) {
            ++game.state.phase;
         } else {
            for(k = 0; k < 14; ++k) {
               for(l = 1; l < 5; ++l) {
                  for(i1 = 0; i1 < game.getMultiplier(); ++i1) {
                     if (grid[k][l + i1 * 4] != 0) {
                        // Turns a cell back into a value. For example, row 2, column 3 in the
                        // second deck gives 2 * 4 + 3 - 1 + 54 = 64.
                        tiles[j] = k * 4 + l - 1 + i1 * 54;
                        originalTiles[j] = tiles[j];
                        ++j;
                     }
                  }
               }
            }

            ++game.state.phase;
            return;
         }
      }

      if (game.state.phase == 1) {
         if (!game.state.seatEnabled[1]) {
            ++game.state.phase;
         } else {
            for(l = 1; l < 5; ++l) {
               for(k = 0; k < 14; ++k) {
                  for(i1 = 0; i1 < game.getMultiplier(); ++i1) {
                     if (grid[k][l + i1 * 4] != 0) {
                        tiles[j] = k * 4 + l - 1 + i1 * 54;
                        originalTiles[j] = tiles[j];
                        ++j;
                     }
                  }
               }
            }

            ++game.state.phase;
            return;
         }
      }

      if (game.state.phase == 2) {
         if (!game.state.seatEnabled[2]) {
            if (game.state.seatEnabled[1]) {
               for(l = 1; l < 5; ++l) {
                  for(k = 0; k < 14; ++k) {
                     for(i1 = 0; i1 < game.getMultiplier(); ++i1) {
                        if (grid[k][l + i1 * 4] != 0) {
                           tiles[j] = k * 4 + l - 1 + i1 * 54;
                           originalTiles[j] = tiles[j];
                           ++j;
                        }
                     }
                  }
               }

               game.state.phase = 0;
               return;
            }

            game.state.phase = 0;
            return;
         } else {
            for(k = 0; k < 14; ++k) {
               tileCounts[k] = grid[k][0];
            }

            int[] index = new int[2];

            // order the ranks by how many tiles of each are held, most first
            for(int i = 0; i < 14; ++i) {
               index[0] = 0;
               index[1] = 0;

               // The strict comparison keeps the lowest row on ties. Once only empty rows remain,
               // the pick stays 0, so the tail of sortedIndex is zeros.
               for(int x = 0; x < 14; ++x) {
                  if (index[0] < tileCounts[x]) {
                     index[0] = tileCounts[x];
                     index[1] = x;
                  }
               }

               tileCounts[index[1]] = 0;
               sortedIndex[i] = index[1];
            }

            int y = 0;

            // Stops at the first 0 entry, but accepts one 0 when row 0 holds tiles. For example,
            // counts of 3 in row 5, 2 in row 0 and 1 in row 9 give 5, 0, 9, 0. Rows 5, 0 and 9 are
            // emitted, and the next 0 stops the loop once y reaches 2.
            for(int i = 0; i < 14 && (sortedIndex[i] != 0 || grid[0][0] > 0 && ++y <= 1); ++i) {
               for(l = 1; l < 5; ++l) {
                  for(i1 = 0; i1 < game.getMultiplier(); ++i1) {
                     if (grid[sortedIndex[i]][l + i1 * 4] != 0) {
                        tiles[j] = sortedIndex[i] * 4 + l - 1 + i1 * 54;
                        originalTiles[j] = tiles[j];
                        ++j;
                     }
                  }
               }
            }

            game.state.phase = 0;
         }
      }
   }

   /**
    * Clears grid and marks up to the column bound of the current multiplier, and fills the value
    * arrays with 255.
    */
   public void reset() {
      for(int i = 0; i < 14; ++i) {
         for(int j = 0; j < game.getMultiplier() * 4 + 1; ++j) {
            grid[i][j] = 0;
            markGrid[i][j] = 0;
         }
      }

      phase = 0;
      savedCount = 0;
      roundState = 0;
      cardCount = 0;

      for(int i = 0; i < tiles.length; ++i) {
         tiles[i] = 255;
      }

      for(int i = 0; i < exposedTiles.length; ++i) {
         exposedTiles[i] = 255;
      }

      for(int i = 0; i < waitTiles.length; ++i) {
         waitTiles[i] = 255;
      }
   }

   /**
    * Modes 0, 1, 11 and 12 get 5 grid columns and modes 2 to 6 get 9. This count must match
    * game.getMultiplier() * 4 + 1, because the loops use that bound. Any other mode keeps the
    * earlier arrays; on a first call tiles is still null, so tiles.length below throws.
    */
   public void initForMode(int mode) {
      cardCount = 0;
      savedCount = 0;
      roundState = 0;
      if (mode == 0) {
         grid = new int[14][5];
         markGrid = new int[14][5];
         tiles = new int[13];
         exposedTiles = new int[13];
         waitTiles = new int[14];
      }

      if (mode == 12) {
         grid = new int[14][5];
         markGrid = new int[14][5];
         tiles = new int[13];
         exposedTiles = new int[13];
         waitTiles = new int[14];
      }

      if (mode == 11) {
         grid = new int[14][5];
         markGrid = new int[14][5];
         tiles = new int[5];
         exposedTiles = new int[5];
         waitTiles = new int[14];
      } else if (mode == 1) {
         grid = new int[14][5];
         markGrid = new int[14][5];
         tiles = new int[20];
         exposedTiles = new int[20];
         waitTiles = new int[20];
      } else if (mode == 2) {
         grid = new int[14][9];
         markGrid = new int[14][9];
         tiles = new int[33];
         exposedTiles = new int[33];
         waitTiles = new int[33];
      } else if (mode == 3) {
         grid = new int[14][9];
         markGrid = new int[14][9];
         tiles = new int[50];
         exposedTiles = new int[50];
         waitTiles = new int[33];
      } else if (mode == 5) {
         grid = new int[14][9];
         markGrid = new int[14][9];
         tiles = new int[50];
         exposedTiles = new int[50];
         waitTiles = new int[33];
      } else if (mode == 6) {
         grid = new int[14][9];
         markGrid = new int[14][9];
         tiles = new int[33];
         exposedTiles = new int[33];
         waitTiles = new int[33];
      } else if (mode == 4) {
         grid = new int[14][9];
         markGrid = new int[14][9];
         tiles = new int[50];
         exposedTiles = new int[50];
         waitTiles = new int[33];
      }

      originalTiles = new int[tiles.length];
      tileCounts = new int[14];
      sortedIndex = new int[14];
   }

   /**
    * Deletes the first occurrence of k by shifting later slots left and filling the end with 255.
    * If k is absent it prints a message and leaves arr unchanged.
    */
   public void removeValue(int k, int[] arr) {
      int j = 0;

      for(j = 0; j < arr.length && arr[j] != k; ++j) {
      }

      if (j == arr.length) {
         System.out.println("MsgErrOutLineValue");
      } else {
         for(int i = j; i < arr.length - 1; ++i) {
            arr[i] = arr[i + 1];
         }

         arr[arr.length - 1] = 255;
      }
   }

   /**
    * Returns arr[i] after shifting the rest left, or returns 255 with a message when i is past the
    * end.
    */
   public int removeAt(int i, int[] arr) {
      int j = 0;
      if (i >= arr.length) {
         System.out.println("MsgErrOutLine");
         return 255;
      } else {
         j = arr[i];

         for(int k = i; k < arr.length - 1; ++k) {
            arr[k] = arr[k + 1];
         }

         arr[arr.length - 1] = 255;
         return j;
      }
   }

   /**
    * Inserts k before the first slot that is empty or holds a higher value % 54, shifting the rest
    * right and dropping the last slot. For example, [3, 10, 255] with 7 yields [3, 7, 10]. If no
    * slot qualifies, the message prints and the store then throws ArrayIndexOutOfBoundsException.
    */
   public int insertSorted(int k, int[] arr) {
      int i = 0;

      for(i = 0; i < arr.length && (arr[i] % 54 <= k % 54 && arr[i] != 255); ++i) {
      }

      for(int j = arr.length - 1; j >= i + 1; --j) {
         arr[j] = arr[j - 1];
      }

      if (i == arr.length) {
         System.out.println("InLine Error");
      }

      arr[i] = k;
      return i;
   }

   /**
    * Moves tiles[i] into exposedTiles and flags its cell without changing the row's mark count.
    */
   protected void takeTile(int i) {
      int j = removeAt(i, tiles);
      insertSorted(j, exposedTiles);
      if (j >= game.getMultiplier() * 54) {
         System.out.println("MsgErrTurnMyCars out" + j);
      }

      if (j <= 53) {
         markGrid[j / 4][j % 4 + 1] = 1;
      } else {
         markGrid[(j - 54) / 4][(j - 54) % 4 + 5] = 1;
      }

   }

   /**
    * Converts cell (i, j) to a value: 4i + j - 1 in the first deck and 4i + j + 49 in the second,
    * so (2, 7) gives 64. It then moves that value to exposedTiles, flags the cell and bumps the
    * row's mark count.
    */
   protected void discardTile(int i, int j) {
      if (i >= 14 || j >= game.getMultiplier() * 4 + 1) {
         System.out.println("MsgErrTurnMyCars,i=" + i + ";j=" + j);
      }

      int x;
      if (j < 5) {
         x = i * 4 + j - 1;
      } else {
         x = i * 4 + 53 + j - 4;
      }

      removeValue(x, tiles);
      insertSorted(x, exposedTiles);
      if (x <= 53) {
         markGrid[x / 4][x % 4 + 1] = 1;
         markGrid[x / 4][0]++;
      } else {
         markGrid[(x - 54) / 4][(x - 54) % 4 + 5] = 1;
         markGrid[(x - 54) / 4][0]++;
      }

   }

   protected void addMeld(int i, int j) {
      if (j < 5) {
         removeValue(i * 4 + j - 1, tiles);
         insertSorted(i * 4 + j - 1, exposedTiles);
      } else {
         removeValue(i * 4 + j + 49, tiles);
         insertSorted(i * 4 + j + 49, exposedTiles);
      }

      markGrid[i][j] = 1;
      markGrid[i][0]++;
   }

   /**
    * Moves the first roundState exposed tiles into waitTiles and drops marked cells from the hand.
    * If the hand is now below getKittySize(), it reports the count at index seat - 1. roundState
    * is then moved into phase.
    */
   public void endRound() {
      for(int i = 0; i < waitTiles.length; ++i) {
         setWaitTile(i, 255);
      }

      for(int i = 0; i < getRoundState(); ++i) {
         setWaitTile(i, getExposedTile(i));
         setExposedTile(i, 255);
      }

      clearMarked();
      if (getCardCount() < game.getKittySize()) {
         game.setScore(getSeat() - 1, getCardCount());
      }

      setPhase(getRoundState());
      setRoundState(0);
   }

   public void setTurnOrder(int order) {
      turnOrder = order;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public void setIcon(String icon) {
      this.icon = icon;
   }

   public void setScore(int score) {
      this.score = score;
   }

   public void addScore(int delta) {
      score += delta;
   }

   public int getScore() {
      return score;
   }

   public String getLabel() {
      return label;
   }

   public String getName() {
      return name;
   }
}
