package com.music.playerpro.mp3players.equalizer;

import android.media.MediaPlayer;

/**
 * Environmental reverb chosen from a list of named presets (preset 0 = off), which can be attached
 * to a MediaPlayer as an auxiliary effect.
 */
public interface EqualizerPreset {

    public abstract void setEnabled(boolean flag);

    public abstract boolean setPreset(short preset);

    public abstract String[] getPresetNames();

    public abstract short getPreset();

    public abstract String getPresetName();

    public abstract String getProperties();

    public abstract void release();

    public abstract void attachToPlayer(MediaPlayer mediaplayer);
}
