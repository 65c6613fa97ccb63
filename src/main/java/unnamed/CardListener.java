/*
 * Callback interface for drawing a score, showing result rows and refreshing.
 */
package unnamed;

public interface CardListener
{
  void drawScore(int base, int times1, int times2);

  void showRows(String[][] rows);

  void refresh();
}
