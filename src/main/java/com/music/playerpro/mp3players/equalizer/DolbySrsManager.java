/*
 * Drives device sound-processing profiles by writing key=value parameter strings through
 * AudioManager.setParameters for both the Music and Video audio paths, and keeps the selected
 * profile name in AppSettings. All state is static and every public method is synchronized on the
 * class. initialize must run first: the profile getter and setters throw IllegalStateException
 * before it, and it does its work only once because it sets initialized at its start. The enabled
 * flag records whether profile changes are allowed; while it is false the setters return false and
 * getProfileIndex returns -1.
 */
package com.music.playerpro.mp3players.equalizer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.music.playerpro.mp3players.MediaPlaybackService;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.settings.AppSettings;

public final class DolbySrsManager {
    
    private static boolean initialized = false;
    private static boolean enabled = false;

    public static synchronized boolean isEnabled() {
        return enabled;
    }
    
    public static synchronized int getProfileIndex(AppSettings settings) {
        if (!initialized) {
            throw new IllegalStateException("DolbySRS effects haven't been initialized - use init(..) to initialize them");
        }
        if (enabled) {
            String name = settings.getDolbySrsProfile();
            // Maps the stored profile to 0 for Original and to 1 or 2 for the other two names
            // checked here. It gives -1 when the manager is disabled or the name matches none of
            // them.
            if ("Original".equals(name)) {
                return 0;
            } else if ("Dolby".equals(name)) {
                return 1;
            } else if ("".equals(name)) {
                return 2;
            }
        }
        return -1;
    }

    public static synchronized boolean initialize(Context context, AppSettings settings) {
        if (!initialized) {
            // initialized is set before any check, so even a failed first attempt is final and
            // later calls just return the current enabled flag.
            initialized = true;
            enabled = true;
            // When EffectBlocker reports a competing sound enhancer, this manager stays off for
            // the rest of the process.
            if (EffectBlocker.isHtcSoundEnhancerAvailable(context)) {
                enabled = false;
                return false;
            }
            String name = settings.getDolbySrsProfile();
            if (!"".equals(name)) {
                if (!"".equals(name)) {
                    // A stored profile is re-applied, and whether that succeeds decides enabled.
                    enabled = applyParameters(context, name);
                } else {
                    enabled = false;
                }
                return enabled;
            } else {
                if ("".equalsIgnoreCase(Build.MANUFACTURER)) {
                    AudioManager audioManager = 
                            (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        // Queries the current Music path values so the device's existing setting
                        // can seed the stored profile.
                        String params = 
                                audioManager.getParameters("active_ap=Music;dolby_srs_eq;sound_effect_enable");
                        int idxDolby = params != null ? params.indexOf("") : -1;
                        if (idxDolby != -1) {
                            name = null;
                            int idxEnable = params.indexOf("sound_effect_enable=");
                            if (idxEnable != -1) {
                                // 20 is the length of "sound_effect_enable=", so the substring
                                // starts at the value; for example "...;sound_effect_enable=off"
                                // yields "off".
                                idxEnable += 20;
                                int idxEnd = params.indexOf(";", idxEnable);
                                if (idxEnd != -1) {
                                    name = params.substring(idxEnable, idxEnd);
                                } else {
                                    name = params.substring(idxEnable);
                                }
                            }
                            // An "off" value stores Original and returns true, leaving enabled
                            // true.
                            if ("off".equalsIgnoreCase(name) || "".equals(name)) {
                                // effect disabled - set original
                                settings.setDolbySrsProfile("Original");
                                settings.save();
                                return true;
                            }
                            
                            int idxEnd = params.indexOf(";", idxDolby);
                            if (idxEnd != -1) {
                                idxDolby += 13;
                                name = params.substring(idxDolby, idxEnd);
                            } else {
                                name = params.substring(idxDolby + 13);
                            }
                            // Recognised names are stored in their canonical casing; for example a
                            // reported "original" is saved as "Original".
                            if ("Original".equalsIgnoreCase(name)) {
                                settings.setDolbySrsProfile("Original");
                                settings.save();
                                return true;
                            }
                            if ("Dolby".equalsIgnoreCase(name)) {
                                settings.setDolbySrsProfile("Dolby");
                                settings.save();
                                return true;
                            }
                            if ("".equalsIgnoreCase(name)) {
                                settings.setDolbySrsProfile("");
                                settings.save();
                                return true;
                            }
                        }
                    }
                }
            }
            // Nothing usable was found, so the stored profile is reset and the manager is
            // disabled.
            settings.setDolbySrsProfile("");
            settings.save();
            enabled = false;
        }
        return enabled;
    }
    
    /**
     * Sets the Dolby SRS profile with the given index active.
     */
    public static synchronized boolean setProfileIndex(Context context, AppSettings settings, int index) {
        if (!initialized) {
            throw new IllegalStateException("DolbySRS effects haven't been initialized - use init(..) to initialize them");
        }
        if (enabled) {
            String profile = null;
            // Indexes 0, 1 and 2 select a profile string. Any other index leaves profile null, and
            // the call returns false.
            if (index == 0) {
                profile = "";
            } else if (index == 1) {
                profile = "";
            } else if (index == 2) {
                profile = "";
            }
            // Settings are written only after the parameters were applied, so a failure leaves the
            // stored profile unchanged.
            if (profile != null && applyParameters(context, profile)) {
                settings.setDolbySrsProfile(profile);
                settings.save();
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean setProfile(Context context, AppSettings settings, String profile) {
        if (!initialized) {
            throw new IllegalStateException("DolbySRS effects haven't been initialized - use init(..) to initialize them");
        }
        // A null profile or a disabled manager returns false without touching AudioManager or the
        // settings.
        if (enabled && profile != null && applyParameters(context, profile)) {
            settings.setDolbySrsProfile(profile);
            settings.save();
            return true;
        }
        return false;
    }

    private static boolean applyParameters(Context context, String name) {
        AudioManager audioManager =
                (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                StringBuilder builder = new StringBuilder();
                // For the Original profile the string ends in sound_effect_enable=off; any other
                // name appends the other enable value.
                builder.append("active_ap=Music;dolby_srs_eq=");
                builder.append(name);
                builder.append(";sound_effect_enable=");
                if ("Original".equals(name)) {
                    builder.append("off");
                } else {
                    builder.append("");
                }
                PlaybackService playbackService = MusicUtils.service;
                // While playback runs, the player is paused, given 100 ms, updated and resumed, so
                // the new parameters are set on a paused stream. Exceptions from pause or resume
                // are ignored so that the parameters are still applied.
                if (playbackService != null && MediaPlaybackService.playing) {
                    try {
                        playbackService.pause();
                    } catch (Exception e) { 
                        //nothing
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception e1) {
                        //nothing
                    }
                    audioManager.setParameters(builder.toString());
                    try {
                        playbackService.resume();
                    } catch (Exception e) { 
                        //nothing
                    }
                } else {
                    audioManager.setParameters(builder.toString());
                }
                
                // and for video
                builder.delete(0, builder.length());
                // The same profile is then sent for the Video path, without pausing.
                builder.append("active_ap=Video;dolby_srs_eq=");
                builder.append(name);
                builder.append(";sound_effect_enable=");
                if ("Original".equals(name)) {
                    builder.append("off");
                } else {
                    builder.append("");
                }
                audioManager.setParameters(builder.toString());
                // setParameters reports no result, so this returns true once the strings are sent;
                // false comes only from a missing AudioManager.
                return true;
            }
            return false;
    }

}
