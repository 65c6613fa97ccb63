package unnamed;

/**
 * Denotes that implementing class is capable of representing
 * state of a controller.
 *
 * @see GameController
 */
public interface ControllerAware
{
  /** Accepts state from specified controller. */
  void setController(GameController controller);
}
