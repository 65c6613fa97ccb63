/*
 * Plain stand-in for the phone's Nokia UI API (com.nokia.mid.sound.Sound),
 * which no registry serves: it keeps the tone it is given and plays nothing.
 */
package com.nokia.mid.sound;

public class Sound
{
    public static final int FORMAT_TONE = 1;

    private byte[] data;
    private int gain;
    /** 0 while a tone plays; nothing plays here, so it is 1 (stopped) throughout. */
    private final int state = 1;

    public Sound(byte[] data, int type)
    {
        init(data, type);
    }

    public void init(byte[] data, int type)
    {
        this.data = data;
    }

    public void play(int loop)
    {
    }

    public void stop()
    {
    }

    public void setGain(int gain)
    {
        this.gain = gain;
    }

    public int getState()
    {
        return state;
    }
}
