/*
 * Wraps the platform preset reverb through reflection and exposes it as an EqualizerPreset, with
 * preset names taken from a string array resource. The static block resolves the reverb class, its
 * Settings class for string-form properties, and the aux-effect methods of MediaPlayer. A failure
 * there leaves the constructor null and every operation a no-op. The native reverb is created on
 * session 0 as an auxiliary effect, so it only reaches a player after attachToPlayer hooks it up
 * by effect id.
 */
package com.music.playerpro.mp3players.equalizer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import com.music.playerpro.mp3players.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class PresetReverbEffect implements EqualizerPreset {
    private String[] presetNames;
    /**
     * Native reverb. It is null when the platform class is missing, the device checks fail, or the
     * initial properties or preset could not be applied.
     */
    private Object reverb;
    private static Constructor reverbConstructor;
    private static Method getEnabledMethod;
    private static Method setEnabledMethod;
    private static Method setPresetMethod;
    private static Method getPresetMethod;
    private static Method setPropertiesMethod;
    private static Method getPropertiesMethod;
    private static Method releaseMethod;
    private static Method getIdMethod;
    private static Method attachAuxEffectMethod;
    private static Method setAuxEffectSendLevelMethod;
    private static Constructor settingsConstructor;
    private static Method settingsToString;

    static {
        try {
            Class<?> reverbClass = Class.forName("android.media.audiofx.PresetReverb");
            Class<?> reverbSettingsClass = Class.forName("android.media.audiofx.PresetReverb$Settings");
            settingsConstructor = reverbSettingsClass.getDeclaredConstructor(String.class);
            settingsToString = reverbSettingsClass.getDeclaredMethod("toString");
            reverbConstructor = reverbClass.getDeclaredConstructor(int.class, int.class);
            getEnabledMethod = reverbClass.getMethod("getEnabled");
            setEnabledMethod = reverbClass.getMethod("setEnabled", boolean.class);
            setPresetMethod = reverbClass.getDeclaredMethod("setPreset", short.class);
            getPresetMethod = reverbClass.getDeclaredMethod("getPreset");
            setPropertiesMethod = reverbClass.getDeclaredMethod("setProperties", reverbSettingsClass);
            getPropertiesMethod = reverbClass.getDeclaredMethod("getProperties");
            releaseMethod = reverbClass.getMethod("release");
            getIdMethod = reverbClass.getMethod("getId");
            attachAuxEffectMethod = MediaPlayer.class.getMethod("attachAuxEffect", int.class);
            setAuxEffectSendLevelMethod = MediaPlayer.class.getMethod("setAuxEffectSendLevel", float.class);
        } catch (Throwable e) {
            Log.e("PresetReverb", "Failed to init reverb: ", e);
            // Only the constructor is cleared. Methods resolved before the failing lookup stay
            // set, but each one checks for a reverb object that can then never exist.
            reverbConstructor = null;
        }
    }

    public PresetReverbEffect(Context context, String properties) {
        // The native reverb is created only below SDK 14 or on the manufacturer and model named
        // here. Elsewhere reverb stays null and only the preset names are served.
        if (reverbConstructor != null && (Build.VERSION.SDK_INT < 14 || 
                ("motorola".equalsIgnoreCase(Build.MANUFACTURER) || "".equalsIgnoreCase(Build.MODEL)))) {
            try {
                reverb = reverbConstructor.newInstance(1, 0);    //HARDCODED_PRIORITY!
            } catch (Exception e) {
                Log.e("PresetReverb", "Failed to create PresetReverb: ", e);
            }
        }
        // Names are loaded whether or not a reverb exists, so getPresetNames works either way.
        presetNames = context.getResources().getStringArray(R.array.reverb_presets_list);
        if (properties != null) {
            // Stored properties take priority, and null properties fall back to preset 0. If
            // either step fails, the native object is released and dropped so later calls skip it.
            if (!applyProperties(properties)) {
                release();
                reverb = null;
            }
        } else {
            if (!applyPreset((short)0)) {
                release();
                reverb = null;
            }
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (setEnabledMethod != null && reverb != null) {
            try {
                setEnabledMethod.invoke(reverb, enabled);
            } catch (Exception e) {
                Log.e("PresetReverb", "setEnabled(..) failed: ", e);
            }
        }
    }

    @Override
    public final boolean setPreset(short preset) {
        return applyPreset(preset);
    }

    @Override
    public final String[] getPresetNames() {
        return presetNames;
    }

    @Override
    public final short getPreset() {
        if (getPresetMethod != null && reverb != null) {
            try {
                // Returns 0 both on failure and when no reverb exists, so 0 also serves as the
                // answer when there is no reverb.
                return (Short)getPresetMethod.invoke(reverb);
            } catch (Exception e) {
                Log.e("PresetReverb", "getPreset(..) failed: ", e);
            }
        }
        return 0;
    }

    @Override
    public final String getPresetName() {
        short idx = getPreset();
        // With no reverb, getPreset returns 0, so this yields the first name in the list.
        return presetNames[idx];
    }

    @Override
    public final String getProperties() {
        if (getPropertiesMethod != null && reverb != null) {
            try {
                Object settings = getPropertiesMethod.invoke(reverb);
                // The Settings string form is the one applyProperties parses back through the
                // Settings(String) constructor, so it round-trips through AppSettings.
                return (String)settingsToString.invoke(settings);
            } catch (Exception e) {
                Log.e("PresetReverb", "getProperties() failed: ", e);
            }
        }
        return null;
    }

    @Override
    public final void release() {
        // reverb is not cleared here; the constructor clears it after calling this.
        if (releaseMethod != null && reverb != null) {
            try {
                releaseMethod.invoke(reverb);
            } catch (Exception e) {
                Log.e("PresetReverb", "release() failed: ", e);
            }
        }
    }

    @Override
    public final void attachToPlayer(MediaPlayer mediaPlayer) {
        if (attachAuxEffectMethod != null && setAuxEffectSendLevelMethod != null && reverb != null) {
            // Attach the effect to MediaPlayer.
            int reverbId = getReverbId();
            // getReverbId returns 0 when the id cannot be read, which lands in the invalid-id
            // branch and leaves the player unattached.
            if (reverbId > 0) {
                try {
                    attachAuxEffectMethod.invoke(mediaPlayer, reverbId);
                } catch (Exception e) {
                    Log.e("PresetReverb", "Failed to call attachAuxEffect: ", e);
                }
                // Send the signal to the effect at full level.
                try {
                    setAuxEffectSendLevelMethod.invoke(mediaPlayer, 1.0f);
                } catch (Exception e) {
                    Log.e("PresetReverb", "Failed to call setAuxEffectSendLevel: ", e);
                }
            } else {
                Log.e("PresetReverb", "Invalid id: " + reverbId);
            }
        }
    }
    
    private boolean applyProperties(String properties) {
        if (setPropertiesMethod != null && reverb != null) {
            try {
                // Returns true only when both the Settings parse and the native call succeed; any
                // exception, such as one from a malformed string, gives false.
                Object settings = settingsConstructor.newInstance(properties);
                setPropertiesMethod.invoke(reverb, settings);
                return true;
            } catch (Exception e) {
                Log.e("PresetReverb", "setProperties(..) failed: ", e);
            }
        }
        return false;
    }

    private boolean applyPreset(short idx) {
        if (setPresetMethod != null && reverb != null) {
            try {
                // Any exception from the native call is logged and turned into false.
                setPresetMethod.invoke(reverb, idx);
                return true;
            } catch (Exception e) {
                Log.e("PresetReverb", "setPreset(..) failed: ", e);
            }
        }
        return false;
    }

    private int getReverbId() {
        if (getIdMethod != null && reverb != null) {
            try {
                return (Integer)getIdMethod.invoke(reverb);
            } catch (Exception e) {
                Log.e("PresetReverb", "getId(..) failed: ", e);
            }
        }
        return 0;
    }

}
