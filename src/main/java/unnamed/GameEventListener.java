package unnamed;

public interface GameEventListener {
    void onDrag(int card, int delay, int from);
    void onSelect(int key);
    void onChange(int action);
    void onReset();
}
