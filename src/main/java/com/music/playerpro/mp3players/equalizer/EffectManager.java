/*
 * Owns the app-wide set of audio effects as static state guarded by the class lock: one equalizer,
 * a bass boost, a virtualizer and, in native mode only, a preset reverb. init first releases
 * whatever exists, then builds either native platform effects on the player's audio session or DSP
 * variants backed by the sound pack service. saveSettings and the property setters copy effect
 * state back into AppSettings. updateEnabled compares the installed sound pack and the user's DSP
 * setting with the current mode; on a change it releases every effect through reset, and they stay
 * null until init runs again.
 */
package com.music.playerpro.mp3players.equalizer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.music.playerpro.mp3players.MediaPlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.soundpack.SoundPackService;

/**
 * Wrapper, which creates and manages sound related effects.
 */
public final class EffectManager {

    private static Equalizer equalizer;
    private static AudioEffect bassBoost;
    private static AudioEffect virtualizer;
    private static EqualizerPreset reverb;
    private static SoundPackService soundPack;
    private static boolean dspMode; /* True = effects are applied through the DSP sound pack */
    
    public static int getSoundPackStatus(Context context) {
        // Result codes: 0 when the sound pack package is absent or has no services, 1 when its
        // versionCode is 12 or higher, and 2 when it is older.
        int output = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.music.playerpro.mp3players.soundpack", PackageManager.GET_SERVICES);
            if (pInfo != null && pInfo.services.length > 0 && pInfo.versionCode >= 12) {
                output = 1;
            } else if (pInfo != null && pInfo.services.length > 0 && pInfo.versionCode < 12) {
                output = 2;
            }
        } catch (PackageManager.NameNotFoundException e) { 
            //nothing
        }
        return output;
    }
    
    /**
     * Initializes all available audio effects for the audio session of the given service.
     */
    public static synchronized void init(Context context, AppSettings settings, MediaPlaybackService service, boolean dspMode) {
        int audioSession = service.getAudioSessionId();
        EffectManager.dspMode = dspMode;
        
        // Everything is released first so repeated init calls do not leave old native effects
        // attached. Any effect whose creation below fails then stays null.
        soundPack = null;
        releaseEqualizer();
        releaseReverb();
        releaseVirtualizer();
        releaseBassBoost();

        if (!dspMode) {
            // default (non-dsp) mode with native equalizer
            try {
                equalizer = new NativeEqualizer(audioSession, settings.getNativeEqualizerProperties());
            } catch (Exception e) {
                Log.e("AudioEffects", "Failed to initialize native eq: ", e);
            }
            PresetReverbEffect reverb = null;
            try {
                reverb = new PresetReverbEffect(context, settings.getReverbProperties());
                // Reverb is switched on only for a non-zero preset, so preset 0 leaves the object
                // created but disabled.
                if (reverb.getPreset() != 0) {
                    reverb.setEnabled(true);
                } else {
                    reverb.setEnabled(false);
                }
                EffectManager.reverb = reverb;
            } catch (Exception e) {
                Log.e("AudioEffects", "Failed to initialize native reverb: ", e);
                // Releases the half-built effect so a failure after construction does not leave
                // its native resources held.
                if (reverb != null) {
                    reverb.release();
                }
            }
            BassBoostEffect bassBoost = null;
            try {
                bassBoost = new BassBoostEffect(audioSession, settings.getBassBoostProperties());
                // A stored strength below 10 counts as off: 9 stays disabled and 10 is enabled.
                // The native effect is created only on enable.
                if (bassBoost.getStrength() < 10) {
                    bassBoost.setEnabled(false);
                } else {
                    bassBoost.setEnabled(true);
                }
                EffectManager.bassBoost = bassBoost;
            } catch (Exception e) {
                Log.e("AudioEffects", "Failed to init bass boost: ", e);
                if (bassBoost != null) {
                    bassBoost.release();
                }
            }
            VirtualizerEffect virtualizer = null;
            try {
                virtualizer = new VirtualizerEffect(audioSession, settings.getVirtualizerProperties());
                if (virtualizer.getStrength() < 10) {
                    virtualizer.setEnabled(false);
                } else {
                    virtualizer.setEnabled(true);
                }
                EffectManager.virtualizer = virtualizer;
            } catch (Exception e) {
                Log.e("AudioEffects", "Failed to init virtualizer: ", e);
                if (virtualizer != null) {
                    virtualizer.release();
                }
            }
        } else {
            // DSP mode - effects are applied by the sound pack service
            SoundPackService soundPackService;
            soundPackService = service.getSoundPackService();
            if (soundPackService != null) {
                try {
                    // No reverb is created in DSP mode, so getReverb returns null there.
                    equalizer = new DspEqualizer(soundPackService, settings.getDspEqualizerProperties());
                } catch (Exception e) {
                    Log.e("AudioEffects", "Failed to initialize DSP eq: ", e);
                }
                try {
                    // The DSP bass boost and virtualizer receive both their DSP properties and the
                    // shared native property string.
                    bassBoost = new DspBassBoost(soundPackService, settings.getDspBassBoostProperties(),
                            settings.getBassBoostProperties());
                } catch (Exception e) {
                    Log.e("AudioEffects", "Failed to initialize DSP BB: ", e);
                }
                try {
                    virtualizer = new DspVirtualizer(soundPackService, 
                            settings.getDspVirtualizerProperties(), settings.getVirtualizerProperties());
                } catch (Exception e) {
                    Log.e("AudioEffects", "Failed to initialize DSP SW: ", e);
                }
                // soundPack is set only here, so the effect-list queries return null unless DSP
                // init found a service.
                soundPack = soundPackService;
            } else {
                Log.e("AudioEffects", "Called init of sound effects with NULL sound pack service (sound pack service failed?)!");
            }
        }
    }
    
    public static synchronized void setVirtualizerProperties(String properties, AppSettings settings) {
        // Order matters: the current virtualizer properties are written to settings and saved
        // before the new string is applied, so the stored value is the one from before this call.
        saveVirtualizer(settings);
        settings.save();
        if (virtualizer != null) {
            virtualizer.setProperties(properties);
        }
    }
    
    public static synchronized void setBassBoostProperties(String properties, AppSettings settings) {
        // Same order as for the virtualizer: the stored value reflects the bass boost before the
        // new properties are applied.
        saveBassBoost(settings);
        settings.save();
        if (bassBoost != null) {
            bassBoost.setProperties(properties);
        }
    }
    
    public static synchronized void saveSettings(AppSettings settings) {
        if (equalizer != null) {
            // The equalizer is stored under a separate key for each mode, keeping native and DSP
            // curves apart. Bass boost and virtualizer use one key for both modes.
            if (!dspMode) {
                settings.setNativeEqualizerProperties(equalizer.serialize());
            } else {
                settings.setDspEqualizerProperties(equalizer.serialize());
            }
        }
        if (reverb != null) {
            // getProperties returns null when no platform reverb exists, and PresetReverbEffect
            // treats null properties as preset 0.
            settings.setReverbProperties(reverb.getProperties());
        }
        saveBassBoost(settings);
        saveVirtualizer(settings);
        settings.save();
    }

    private static void saveVirtualizer(AppSettings settings) {
        if (virtualizer != null) {
            settings.setVirtualizerProperties(virtualizer.getProperties());
        }
    }

    private static void saveBassBoost(AppSettings settings) {
        if (bassBoost != null) {
            settings.setBassBoostProperties(bassBoost.getProperties());
        }
    }

    /**
     * Returns true if audio effects are supported on the device (Android SDK version >= 9).
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public static synchronized boolean updateEnabled(Context context, AppSettings settings) {
        int status = getSoundPackStatus(context);
        boolean currentDspEnabled = settings.isDspEnabled();
        boolean enabled = currentDspEnabled;
        // DSP on with no pack (status 0) turns DSP off in settings and returns false. An outdated
        // pack (status 2) shows a toast and returns false without changing the setting. A current
        // pack (status 1) keeps the setting.
        if (currentDspEnabled && status == 0) {
            settings.disableDsp();
            settings.save();
            enabled = false;
        } else if (status == 2) {
            Toast.makeText(context, R.string.dsp_pack_wrong_version, 1).show();
        }
        enabled = enabled && status == 1;
        // A mode change releases every effect and records the new mode.
        if (enabled != dspMode) {
            reset();
            dspMode = enabled;
        }
        return enabled;
    }

    public static synchronized void disable(AppSettings settings) {
        if (equalizer != null) {
            if (!dspMode) {
                // Clears the stored curve for the active mode and passes null to restoreSettings
                // on the live equalizer.
                settings.setNativeEqualizerProperties(null);
            } else {
                settings.setDspEqualizerProperties(null);
            }
            settings.save();
            equalizer.restoreSettings(null);
        }
    }
    
    public static synchronized String[] getBassBoostEffects() {
        if (soundPack != null) {
            try {
                // A null result means there is no sound pack or the query failed.
                return soundPack.getBassBoostImplementations();
            } catch (Exception e) {
                Log.e("AudioEffects", "Failed to query BB effects: ", e);
            }            
        }
        return null;
    }
    
    public static synchronized String[] getVirtualizerEffects() {
        if (soundPack != null) {
            try {
                return soundPack.getVirtualizerImplementations();
            } catch (Exception e) {
                Log.e("AudioEffects", "Failed to query SW effects: ", e);
            }            
        }
        return null;
    }
    

    /** Removes all the sound effects and releases them. */
    public static synchronized void reset() {
        releaseEqualizer();
        releaseReverb();
        releaseVirtualizer();
        releaseBassBoost();
        // dspMode is left unchanged here; updateEnabled sets it after calling reset.
        soundPack = null;
    }
    
    private static void releaseReverb() {
        if (reverb != null) {
            // The field is cleared after release, so a second release call or reset does nothing.
            reverb.release();
            reverb = null;
        }
    }
    
    private static void releaseVirtualizer() {
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }        
    }
    
    private static void releaseBassBoost() {
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }        
    }
    
    private static void releaseEqualizer() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
    }

    public static synchronized Equalizer getEqualizer() {
        return equalizer;
    }

    public static synchronized AudioEffect getBassBoost() {
        return bassBoost;
    }

    public static synchronized AudioEffect getVirtualizer() {
        return virtualizer;
    }

    public static synchronized EqualizerPreset getReverb() {
        return reverb;
    }
    
}
