/*
 * Wraps the platform bass boost effect through reflection, so the class still loads where
 * android.media.audiofx.BassBoost is missing, and every operation then does nothing. The static
 * block resolves the constructor and methods once. Each instance keeps its own enabled flag and
 * strength, and creates the native effect lazily on the first setEnabled(true), for the audio
 * session given at construction. Strength and enabled state are cached, so getStrength and
 * isEnabled answer without the native object, and the cached strength is pushed to the effect when
 * it is created.
 */
package com.music.playerpro.mp3players.equalizer;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class BassBoostEffect extends AbstractEffect {
    private final int audioSession;
    /**
     * Native effect instance. It stays null until the effect is first enabled and again after
     * release, so a later setEnabled(true) builds a fresh one.
     */
    private Object bassBoost;
    private boolean enabled;
    private short strength;
    
    private static Constructor bassBoostConstructor;
    private static Method setEnabledMethod;
    private static Method setStrengthMethod;
    private static Method releaseMethod;

    static {
        try {
            Class<?> boostClass = Class.forName("android.media.audiofx.BassBoost");
            bassBoostConstructor = boostClass.getDeclaredConstructor(int.class, int.class);
            setEnabledMethod = boostClass.getMethod("setEnabled", boolean.class);
            setStrengthMethod = boostClass.getDeclaredMethod("setStrength", short.class);
            releaseMethod = boostClass.getMethod("release");
        } catch (Throwable e) {
            Log.e("BassBoost", "Failed to init bass boost: ", e);
            // A failed lookup nulls only the constructor, so no native effect is ever created,
            // while methods found before the failure stay set.
            bassBoostConstructor = null;
        }
    }

    public BassBoostEffect(int audioSession, String properties) {
        this.audioSession = audioSession;
        // When parseSettings returns false, the effect starts at strength 0 and disabled.
        if (!parseSettings(properties)) {
            setStrength((short)0);
            setEnabled(false);
        }
    }

    @Override
    public final void setProperties(String properties) { }

    @Override
    public final void setStrength(short strength) {
        // The strength is cached only when the setter was resolved; otherwise the call is ignored
        // and getStrength keeps its old value.
        if (setStrengthMethod != null) {
            this.strength = strength;
            if (bassBoost != null) {
                try {
                    setStrengthMethod.invoke(bassBoost, this.strength);
                } catch (Exception e) {
                    Log.e("BassBoost", "setStrength(..) failed: ", e);
                }
            }
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (setEnabledMethod != null) {
            this.enabled = enabled;
            // Disabling keeps the native object. Only the first enable, or the first after
            // release, creates it, with priority 0 on this audio session.
            if (this.enabled && bassBoostConstructor != null && bassBoost == null) {
                try {
                    bassBoost = bassBoostConstructor.newInstance(0, audioSession);
                } catch (Exception e) {
                    Log.e("BassBoost", "Failed to create bass boost: ", e);
                }
                // Pushes the cached strength so a value set before creation takes effect; if
                // creation failed, bassBoost is still null and the value is only cached again.
                setStrength(strength);
            }
            if (bassBoost != null) {
                try {
                    setEnabledMethod.invoke(bassBoost, this.enabled);
                } catch (Exception e) {
                    Log.e("BassBoost", "setEnabled(..) failed: ", e);
                }
            }
        }
    }

    @Override
    public final short getStrength() {
        return strength;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void release() {
        if (releaseMethod != null && bassBoost != null) {
            try {
                releaseMethod.invoke(bassBoost);
            } catch (Exception e) {
                Log.e("BassBoost", "release() failed: ", e);
            }
            bassBoost = null;
        }
    }

    @Override
    public final String getName() {
        return "BassBoost";
    }
    
}
