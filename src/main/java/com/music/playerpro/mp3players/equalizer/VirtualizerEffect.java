/*
 * Reflection wrapper around the platform virtualizer, built like the bass boost wrapper. The
 * static block looks up the constructor and methods once, and each instance caches strength and
 * enabled state for its audio session. The native virtualizer is built only on the first
 * setEnabled(true), with priority 0, and receives the cached strength at that point. If the
 * platform class or a method is missing, the matching calls do nothing.
 */
package com.music.playerpro.mp3players.equalizer;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class VirtualizerEffect extends AbstractEffect {
    private final int audioSession;
    /**
     * Stays null until the first enable and again after release, which forces re-creation on the
     * next enable.
     */
    private Object virtualizer;
    private boolean enabled;
    private short strength;
    
    private static Constructor virtualizerConstructor;
    private static Method setEnabledMethod;
    private static Method setStrengthMethod;
    private static Method releaseMethod;

    static {
        try {
            Class<?> virtClass = Class.forName("android.media.audiofx.Virtualizer");
            virtualizerConstructor = virtClass.getDeclaredConstructor(int.class, int.class);
            setEnabledMethod = virtClass.getMethod("setEnabled", boolean.class);
            setStrengthMethod = virtClass.getDeclaredMethod("setStrength", short.class);
            releaseMethod = virtClass.getMethod("release");
        } catch (Throwable e) {
            Log.e("Virtualizer", "Failed to init virtualizer: ", e);
            // A failed lookup stops creation by nulling the constructor, while methods resolved
            // earlier remain available.
            virtualizerConstructor = null;
        }
    }

    public VirtualizerEffect(int audioSess, String properties) {
        audioSession = audioSess;
        // If parseSettings fails, the effect is left at strength 0 and off.
        if (!parseSettings(properties)) {
            setStrength((short)0);
            setEnabled(false);
        }
    }

    @Override
    public final void setProperties(String properties) {
    }

    @Override
    public final void setStrength(short strength) {
        // Without a resolved setter the value is not even cached, so getStrength keeps reporting
        // the previous strength.
        if (setStrengthMethod != null) {
            this.strength = strength;
            if (virtualizer != null) {
                try {
                    setStrengthMethod.invoke(virtualizer, this.strength);
                } catch (Exception e) {
                    Log.e("Virtualizer", "setStrength(..) failed: ", e);
                }
            }
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (setEnabledMethod != null) {
            this.enabled = enabled;
            // Turning the effect off keeps the native object alive; only enabling without one
            // creates it.
            if (this.enabled && virtualizerConstructor != null && virtualizer == null) {
                try {
                    virtualizer = virtualizerConstructor.newInstance(0, audioSession);   //HARDCODED_PRIORITY
                } catch (Exception e) {
                    Log.e("Virtualizer", "Failed to create virtualizer: ", e);
                }
                // Applies a strength set before the native object existed; if creation failed,
                // virtualizer is still null and the value is only cached.
                setStrength(strength);
            }
            if (virtualizer != null) {
                try {
                    setEnabledMethod.invoke(virtualizer, enabled);
                } catch (Exception e) {
                    Log.e("Virtualizer", "setEnabled(..) failed: ", e);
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
        if (releaseMethod != null && virtualizer != null) {
            try {
                releaseMethod.invoke(virtualizer);
            } catch (Exception e) {
                Log.e("Virtualizer", "release() failed: ", e);
            }
            virtualizer = null;
        }
    }

    @Override
    public final String getName() {
        return "Virtualizer";
    }
    
}
