/*
 * Virtualizer effect that passes every read and write to the sound pack service, so the service
 * holds the actual strength and enabled state. Each call catches and logs any exception, and the
 * getters then return 0 or false. Construction requires a non-null service and sends the
 * implementation string before reading settings. When parseSettings reports failure, it sets
 * strength 0 and switches the effect off, and release likewise switches it off.
 */
package com.music.playerpro.mp3players.equalizer;

import android.util.Log;

import com.music.playerpro.mp3players.soundpack.SoundPackService;

public final class DspVirtualizer extends AbstractEffect {
    private final SoundPackService service;

    public DspVirtualizer(SoundPackService sound, String s, String settings) {
        service = sound;
        if (service == null) {
            throw new IllegalArgumentException("Failed to init PVirtualizer: sound pack service is null");
        } else {
            setProperties(s);
            if (!parseSettings(settings)) {
                setStrength((short) 0);
                setEnabled(false);
            }
            return;
        }
    }

    @Override
    public final void setStrength(short i) {
        try {
            service.setVirtualizerStrength(i);
        } catch (Exception e) {
            Log.e("PVirtualizer", "Error caught in setSWStrength(..): ", e);
        }
    }

    @Override
    public final void setEnabled(boolean flag) {
        try {
            service.setVirtualizerEnabled(flag);
        } catch (Exception e) {
            Log.e("PVirtualizer", "Error caught in setSWEnabled(..): ", e);
        }
    }

    @Override
    public final short getStrength() {
        // Stays 0 when the service throws, so callers cannot tell a failure from zero strength.
        short s = 0;
        try {
        	s = (short) service.getVirtualizerStrength();
        } catch (Exception e) {
            Log.e("PVirtualizer", "Error caught in getSWStrength(): ", e);
        }
        return s;
    }

    @Override
    public final void setProperties(String s) {
        try {
            service.setVirtualizerImplementation(s);
        } catch (Exception e) {
            Log.e("PVirtualizer", "Error caught in setImpl(..): ", e);
        }
    }

    @Override
    public final String getName() {
        return "Virtualizer";
    }

    @Override
    public final boolean isEnabled() {
        // Reports false when the service throws, the same as a disabled effect.
        boolean flag = false;
        try {
            flag = service.isVirtualizerEnabled();
        } catch (Exception e) {
            Log.e("PVirtualizer", "Error caught in getSWEnabled(): ", e);
        }
        return flag;
    }

    @Override
    public final void release() {
        setEnabled(false);
    }
}
