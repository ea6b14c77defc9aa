/*
 * Exposes the music stream volume as an effect whose strength runs from 0 to 1000, scaled against
 * the stream maximum read once at construction. It always reports itself enabled and has nothing
 * to release or enable.
 */
package com.music.playerpro.mp3players.equalizer;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeEffect extends AbstractEffect {
    private AudioManager audioManager;
    private int maxVolume;

    public VolumeEffect(Context context) {
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public final void setProperties(String properties) { }

    @Override
    public final void setStrength(short strength) {
        // Integer maths truncates: with a maximum of 15, strength 500 gives 15*500/1000 = 7.
        int requestedVolume = maxVolume * strength / 1000;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, requestedVolume, 0);
    }

    @Override
    public final short getStrength() {
        // scale the music stream volume to the 0..1000 strength range
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1000 / maxVolume;
        // Rounding goes down again, so a volume of 7 out of 15 reads back as 7000/15 = 466, not
        // 500.
        return (short)volume;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void release() { }

    @Override
    public final void setEnabled(boolean enabled) { }

    @Override
    public final String getName() {
        return "Volume";
    }

}
