/*
 * Holds shared mutable values as public static fields that other classes read and write directly,
 * with no synchronization. showCanvas only delegates to SpecifyCloseableCanvas.initConfig.
 */
package unnamed;

import MainPackage.SpecifyCloseableCanvas;

public class Globals {
   public static boolean debugMode;
   public static boolean soundEnabled;
   public static int screenHeight;
   public static int scrollOffset;
   public static int textHeight;
   public static int headWidth = 0;
   public static int headHeight = 0;
   public static int errorCode = 0;
   public static int volume = 0;
   public static int columnIndex = 0;
   /**
    * The three text colour components each start at 255, which is white in RGB.
    */
   public static int textRed = 255;
   public static int textGreen = 255;
   public static int textBlue = 255;
   public static int screenWidth;
   public static int cardStep = 0;
   public static int cardWidth = 0;
   public static int cardHeight = 0;
   public static int cornerWidth = 0;
   public static int cornerHeight = 0;
   public static int zoneIndex = 0;
   public static int wallIndex = 0;
   public static int kittyX = 0;
   public static int kittyY = 0;
   /**
    * callX, callY, callWidth, callHeight and callSpacing lay out the row of call buttons that
    * Player.drawSelector highlights. Button n starts at x = callX + (callSpacing + callWidth) * n.
    */
   public static int callX = 0;
   public static int callY = 0;
   public static int scoreX = 0;
   public static int callWidth = 0;
   public static int callHeight = 0;
   public static int advance = 0;
   public static int viewY = 0;
   public static int numPlayers = 0;
   public static int lineIndex = 0;
   public static int callSpacing = 0;
   public static int queueIndex = 0;
   public static int pressCount = 0;
   public static int focusIndex = 0;
   public static int gapSize = 0;
   public static int zeroFlag = 0;
   public static int iterIndex = 0;
   public static int defaultScore = 30;
   public static int yOffset = 0;
   public static int bonus = 0;
   public static int playerCount = 2;
   public static int cardsPerRow = 0;
   public static int tileHeight = 28;
   public static int padding = 15;
   public static int maxTime = 100;
   public static int maxHealth = 100;
   public static int quitFlag = 0;
   public static int tick = 0;
   public static int panelWidth = 80;
   public static int lineHeight = 23;
   public static int acIndex = 0;
   public static int jIndex = 0;
   public static int panelHeight = 76;
   public static int fontHeight = 22;
   public static int kIndex = 0;
   public static int rowIndex = 0;

   public static void showCanvas() {
      SpecifyCloseableCanvas.initConfig();
   }
}
