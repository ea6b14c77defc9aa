package com.music.playerpro.mp3players.equalizer;

import android.media.MediaPlayer;

/**
 * Audio effect with a short strength value that can be attached to a MediaPlayer.
 */
public interface EqualizerPreset {

    public abstract void setEnabled(boolean flag);

    public abstract String[] getSupportedNames();

    public abstract String getEffectKey();

    public abstract String getEffectName();

    public abstract boolean isStrengthSupported(short strength);

    public abstract short getStrength();

    public abstract void release();

    public abstract void attachToPlayer(MediaPlayer mediaplayer);
}
