package unnamed;

/**
 * Represents common game controller.
 */
public interface GameController
{
  /** Requests controller to paint its UI. */
  void paintScreen(GameGraphics g);

  /** Notification when the canvas is about to be hidden. */
  void onHide();

  /** Notification when a key is pressed. */ 
  void onKeyPressed(int keyCode);

  /** Notification when a key is released. */
  void onKeyReleased(int keyCode);

  /** Called when user selects a command. */
  void onCommand();
}
