/*
 * Callbacks for score, meld, player-refresh and error events.
 */
package unnamed;

public interface GameEventListener {
    void drawScore(int unit, int bid, int multiplier);
    void showMeld(int seat);
    void refreshPlayer(int seat);
    void onError();
}
