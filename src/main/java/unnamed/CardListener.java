package unnamed;

public interface CardListener
{
  void moveCard(int i, int k, int row);

  void showRows(String[][] rows);

  void refresh();
}
