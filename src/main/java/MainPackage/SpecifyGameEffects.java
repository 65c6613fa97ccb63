/*
 * Plays tone sequences through the Nokia Sound API as the game's effects hook. getInstance returns
 * this class only when the Sound class can be loaded by name, and otherwise returns a plain
 * EventHooks. playClip does nothing while sound is off in Settings. It keeps one Sound player, and
 * while that player is still playing, a new clip replaces it only if it has a strictly higher
 * priority. onShow and onHide set the enabled flag, and onShow also stops any clip that is
 * playing.
 */
package MainPackage;

import com.nokia.mid.sound.Sound;

import unnamed.EventHooks;
import unnamed.Settings;

public class SpecifyGameEffects extends EventHooks
{    
    private static EventHooks instance = null;
    public static String soundClassName = "com.nokia.mid.sound.Sound";
    public static String effectsClassName = "MainPackage.SpecifyGameEffects";
    private volatile boolean enabled = true;
    private Sound player = null;
    /**
     * Priority of the clip last started; it is reset to 0 when playback throws.
     */
    private volatile int currentPriority = 0;

    /**
     * Tone data that is passed to Sound with FORMAT_TONE.
     */
    private static final byte[] firstTone = { 2, 74, 58, -128, 64, 0, -13,
         72, 34, -61, 76, 53, 2, -84, 34, -64, 0 };

    private static final byte[] secondTone = { 2, 74, 58, -128, 64, 1, 82,
         72, 45, 2, 113, 73, 24, 32, -44, 18, 114, 0, 0 };

    private static final byte[] thirdTone = { 2, 74, 58, -128, 64, 0, -46,
         -56, 49, 3, -112, 35, 18, -80, 0 };

    private static final byte[] fourthTone = { 2, 74, 58, -128, 64, 6, -78, 8,
         34, -126, -56, 44, -61, 12, 52, -125, 76, 48, -62, -56, 44, -62, 108,
         34, -126, 44, 42, -62, -56, 44, -62, -52, 44, -125, 76, 73, 22, 19,
         33, 20, 16, -127, 20, 19, 65, 54, 17, 98, 13, 32, -45, 18, 69, -120,
         56, -61, 76, 48, -62, -52, 38, -126, 44, 38, -62, -48, 44, -45, 80, 73,
         22, -109, 65, 22, 32, -45, 12, 16, -79, 0, 0 };

    private static final byte[] fifthTone = { 2, 74, 58, -128, 64, 4, 17, -24,
         44, -45, 16, 44, -62, 108, 44, -61, 12, 52, -62, -52, 42, -46, -48, 42,
         -62, 108, 34, -46, 112, 42, -62, 12, 44, -45, 16, 44, -62, 108, 44, -61,
         12, 52, -62, -52, 42, -61, 76, 48, -61, -116, 52, -125, 76, 0 };

    private static final byte[] updateTone = { 2, 74, 58, 64, 4, 1, -1, 22,
         -94, -80, 33, 2, -75, 33, 2, -80, 33, 2, -87, 34, -60, -100, 97, 6, 28,
         97, 86, -112, -127, 80, 22, 33, 8, 17, -119, 22, 19, 97, 84, 16, -95,
         -122, 21, 97, 6, 21, -119, 86, 16, 65, 84, -107, 97, 6, 26, 65, -60,
         16, 97, -122, -112, -127, -122, 16, 65, 18, 21, 97, -122, 26, 66, -118,
         -96, -101, 8, -92, -126, 8, 49, 38, 24, 85, -124, 16, 85, -124, 16,
         -125, 73, 32, -61, 72, 32, -124, -111, 65, 6, 17, -119, 10, 17, 97, 54,
         16, 65, -122, -112, -127, -122, 21, 97, 6, 21, -119, 86, 16, 65, 84,
         -107, 97, -122, 26, 65, -60, 21, 97, -124, 16, -127, 100, 40, -117, 18,
         113, -124, 40, 66, -122, -112, -94, 44, 73, -58, 28, 65, -92, -102, 97,
         -58, 40, -117, 72, 64, -118, 18, 105, -118, 38, 84, -100, 65, 10, 16,
         -94, -118, -64, -124, 10, -64, -124, 10, -92, -101, 8, -80, -125, 8,
         -79, 39, 24, 65, 4, 24, 85, -92, 32, 84, 36, 16, -94, 44, 73, -128, 28,
         97, 6, 28, 97, 4, 16, 97, 84, 16, 97, 8, 16, -95, -90, 28, 97, -58, 40,
         -117, 9, -91, 39, 24, 65, -121, 24, -94, 105, 38, -62, 20, 42, -126,
         113, 33, 66, 41, 32, -124, -107, 105, 8, 21, 97, 88, 16, -127, 80, 16,
         97, 100, -112, -95, 88, 16, -127, 86, 19, 97, 54, 22, 65, 50, -112, 33,
         6, 21, -127, 8, 21, -127, 8, 21, -119, 100, 19, 41, 6, 17, 97, 84, 16,
         -95, -122, 21, 97, 6, 21, -119, 86, 16, 65, 84, -107, 97, 6, 26, 65,
         -60, 16, 97, -122, -112, -127, -122, 16, 65, 18, 21, 97, -122, 26, 66,
         -118, -96, -101, 8, -92, -126, 8, 49, 38, 24, 85, -124, 16, 85, -124,
         16, -125, 73, 32, -61, 72, 32, -124, -111, 65, 6, 17, -119, 10, 17, 97,
         54, 16, 65, -122, -112, -127, -122, 21, 97, 6, 21, -119, 86, 16, 65, 84,
         -107, 97, -122, 26, 65, -60, 21, 97, -124, 16, -127, 100, 0, 0 };

    public boolean isSupported() 
    {
        // This always returns true here, so in this class only the sound setting can stop
        // playClip.
        return true;
    }

    private synchronized void setEnabled(boolean enabled) 
    {
        this.enabled = enabled;
    }

    public void onShow() 
    {
        setEnabled(true);
        if (player != null) 
        {
            // Coming back into view stops any clip that is still sounding.
            player.stop();
        }
    }

    public void onHide() 
    {
        setEnabled(false);
    }

    private void playClip(int priority, byte[] clip) 
    {
        if (!isSupported() || !Settings.getSound()) 
        {
            return;
        }

        try 
        {
            // state 0 means the player is still playing; only a higher priority clip interrupts it
            if (player != null && player.getState() == 0) 
            {
                // A request with an equal or lower priority is dropped. For example, while the
                // update clip is playing at priority 4, another priority-4 request is ignored, but
                // a priority-5 request would stop it and start the new clip.
                if (priority > currentPriority) 
                {
                    player.stop();
                    player.init(clip, Sound.FORMAT_TONE);
                    // play takes a loop count, so a reused player plays the new clip once, while a
                    // newly created player below plays its clip twice.
                    player.play(1);
                    currentPriority = priority;

                }
            } 
            else 
            {
                player = new Sound(clip, Sound.FORMAT_TONE);
                // 128 is a middle gain value.
                player.setGain(128);
                player.play(2);
                currentPriority = priority;
            }
        } 
        catch (Exception e) 
        {
            // Resetting to 0 means that any positive-priority request can take over a player that
            // is still playing after an error.
            currentPriority = 0;
        }
    }

    public void onUpdate() 
    {
        playClip(4, updateTone);
    }

    /**
     * The instance is created once and then reused; any exception while loading the Sound class or
     * creating this class falls back to the base EventHooks.
     */
    public static EventHooks getInstance() 
    {
    if (instance == null) 
    {
        try 
        {
            // use the Nokia sound implementation when that API is present
            Class.forName(soundClassName);
            instance = (EventHooks) Class.forName(effectsClassName).newInstance();
        } 
        catch (Exception e) 
        {
            instance = new EventHooks();
        }
    }

    return instance;
    }
}
