/*
 * Plain stand-in for the phone's Nokia UI API (com.nokia.mid.sound.Sound),
 * which no registry serves: it plays nothing.
 */
package com.nokia.mid.sound;

public class Sound
{
    public static final int FORMAT_TONE = 1;

    public Sound(byte[] data, int type)
    {
    }

    /**
     * The data is ignored here, unlike Nokia's init, which loads a new tone.
     */
    public void init(byte[] data, int type)
    {
    }

    public void play(int loop)
    {
    }

    public void stop()
    {
    }

    public void setGain(int gain)
    {
    }

    /** 0 while a tone plays; nothing plays here, so it is always 1 (stopped). */
    public int getState()
    {
        return 1;
    }
}
