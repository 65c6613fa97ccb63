package unnamed;

import MainPackage.SpecifyCloseableCanvas;

public class Globals {
   public static boolean debugMode;
   public static boolean soundEnabled;
   public static int pageIndex;
   public static int scrollOffset;
   public static int hoverIndex;
   public static int bestScore = 0;
   public static int winCount = 0;
   public static int errorCode = 0;
   public static int volume = 0;
   public static int columnIndex = 0;
   public static int noneTile = 255;
   public static int emptyMarker = 255;
   public static int emptyIndex = 255;
   public static int lastX;
   public static int bankerSeat = 0;
   public static int turnCount = 0;
   public static int menuIndex = 0;
   public static int animFrame = 0;
   public static int elapsedTicks = 0;
   public static int zoneIndex = 0;
   public static int wallIndex = 0;
   public static int gameState = 0;
   public static int level = 0;
   public static int boxX = 0;
   public static int boxY = 0;
   public static int scoreX = 0;
   public static int cellWidth = 0;
   public static int cellHeight = 0;
   public static int advance = 0;
   public static int viewY = 0;
   public static int numPlayers = 0;
   public static int lineIndex = 0;
   public static int spacing = 0;
   public static int queueIndex = 0;
   public static int pressCount = 0;
   public static int focusIndex = 0;
   public static int gapSize = 0;
   public static int zeroFlag = 0;
   public static int iterIndex = 0;
   public static int tileWidth = 30;
   public static int yOffset = 0;
   public static int bonus = 0;
   public static int playerCount = 2;
   public static int abIndex = 0;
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
