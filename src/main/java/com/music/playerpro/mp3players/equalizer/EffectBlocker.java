package com.music.playerpro.mp3players.equalizer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class EffectBlocker {

    /**
     * Check if the device has a HTC sound enhancer
     *
     * @param context The context used to query the package manager
     * @return True if HTC Sound Enhancer is available, false if not
     */
    public static boolean isHtcSoundEnhancerAvailable(Context context) {
        Intent intent = new Intent("com.htc.HtcSoundEnhancerSetting.ShowSettingPage");
        PackageManager packageManager = context.getPackageManager();
        // True when at least one installed activity handles this settings action; flags 0 adds no
        // match filtering.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }

}
