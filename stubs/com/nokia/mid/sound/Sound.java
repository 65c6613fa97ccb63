/*
 * Plain stand-in for the phone's Nokia UI API (com.nokia.mid.sound.Sound),
 * which no registry serves: it keeps the tone and its state, and plays nothing.
 */
package com.nokia.mid.sound;

public class Sound
{
    public static final int FORMAT_TONE = 1;
    /** State while a tone is playing. */
    public static final int SOUND_PLAYING = 0;
    /** State once a tone is stopped or done. */
    public static final int SOUND_STOPPED = 1;

    private byte[] data;
    private int type;
    private int gain = 255;
    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type)
    {
        init(data, type);
    }

    public void init(byte[] data, int type)
    {
        this.data = data;
        this.type = type;
        state = SOUND_STOPPED;
    }

    /** Nothing is played: the tone is done as soon as it starts. */
    public void play(int loop)
    {
        state = SOUND_STOPPED;
    }

    public void stop()
    {
        state = SOUND_STOPPED;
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
