/*
 * Blinks the wait icon on a CardTable from a thread that the constructor starts. Each pass
 * alternates the WaitOn and WaitOff icons, plus the arrow once GameState.loaded is set. It then
 * sleeps delay seconds and parks while waiting is true, until setPanel sets a panel, clears
 * waiting and notifies.
 */
package unnamed;

public class WaitIconThread implements Runnable {
    public int delay;
    public CardTable panel;
    public boolean on;
	public boolean waiting;

    public WaitIconThread(int iconDelay, CardTable p) {
        super();
        panel = p;
        waiting = false;
        delay = iconDelay;
        new Thread(this).start();
    }

    public synchronized void setPanel(CardTable p) {
        panel = p;
        waiting = false;
        notify();
    }
    public synchronized void stopAnimation() {
        waiting = true;
        panel.drawIcon("background");
    }

    public void run() {
			while(true) {
				synchronized(this) {
					try
					{
						if(on) {
							panel.drawIcon("/images/WaitOn.png");
							if(GameState.loaded) 
								panel.drawArrow(true);
							
							on = false;
	
						} else {
							panel.drawIcon("/images/WaitOff.png");
							if(GameState.loaded) 
								panel.drawArrow(false);
							if(GameState.paused) {
								panel.drawArrow(false);
								GameState.paused = false;
							}
							on = true;
						}
					 } catch (Exception e1) {
					            e1.printStackTrace();
					 }
					try {
						// wait releases this object's lock, so setPanel and stopAnimation can run
						// during the pause.
						wait(delay * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(waiting) {
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}				
				}
			}
    }
    	
}
