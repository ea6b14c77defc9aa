/*
 * Bass boost effect that forwards every read and write to the sound pack service, so the service
 * holds the real strength and on/off state. Each call catches and logs any exception, and the
 * getters then fall back to 0 or false. The constructor needs a non-null service and hands the
 * implementation string to the service before reading settings. It resets the effect to strength 0
 * and off when parseSettings reports failure, and release simply switches the effect off.
 */
package com.music.playerpro.mp3players.equalizer;

import android.util.Log;

import com.music.playerpro.mp3players.soundpack.SoundPackService;

public final class DspBassBoost extends AbstractEffect {
    private final SoundPackService service;

    public DspBassBoost(SoundPackService service, String s, String settings) {
        this.service = service;
        if (this.service == null) {
            throw new IllegalArgumentException("Failed to init PBassBoost: sound pack service is null");
        }
        setProperties(s);
        if (!parseSettings(settings)) {
            setStrength((short) 0);
            setEnabled(false);
        }
    }

    @Override
    public final void setStrength(short strength) {
        try {
            service.setBassBoostStrength(strength);
        } catch (Exception e) {
            Log.e("PBassBoost", "Error caught in setBassBoostStrength(..): ", e);
        }
    }

    @Override
    public final void setEnabled(boolean flag) {
        try {
            service.setBassBoostEnabled(flag);
        } catch (Exception e) {
            Log.e("PBassBoost", "Error caught in setBassBoost(..): ", e);
        }
    }

    @Override
    public final short getStrength() {
        // Stays 0 when the service call throws, so a failure reads the same as no boost.
        short s = 0;
        try {
            s = (short) service.getBassBoostStrength();
        } catch (Exception e) {
            Log.e("PBassBoost", "Error caught in getBassBoostStrength(): ", e);
        }
        return s;
    }

    @Override
    public final void setProperties(String s) {
        try {
            service.setBassBoostImplementation(s);
        } catch (Exception e) {
            Log.e("PBassBoost", "Error caught in setImpl(..): ", e);
        }

    }

    @Override
    public final String getName() {
        return "BassBoost";
    }

    @Override
    public final boolean isEnabled() {
        boolean flag = false;
        try {
            flag = service.isBassBoostEnabled();
        } catch (Exception e) {
            Log.e("PBassBoost", "Error caught in getBassBoost(): ", e);
        }
        return flag;
    }

    @Override
    public final void release() {
        setEnabled(false);
    }
}
