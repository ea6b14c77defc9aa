/*
 * Positive button of the sleep timer dialog; it toggles the timer. If the timer was running when
 * the dialog opened, it is stopped. Otherwise the chosen minutes and both options are saved and
 * the timer is started. Settings are saved before the service is told, so the stored state changes
 * even when no service is bound or the service call fails.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.settings.AppSettings;

final class SleepConfirmListener implements DialogInterface.OnClickListener {
    final SleepTimerDialog dialog;
    /**
     * Taken when the dialog was built, not at click time, so the button's label and its action
     * always agree.
     */
    final boolean wasActive;
    final AppSettings prefs;
    final TextView minutesView;
    final CheckBox fadeOutBox;
    final CheckBox afterEndedBox;

    SleepConfirmListener(SleepTimerDialog dialog, boolean wasActive, AppSettings prefs, TextView minutesView, CheckBox fadeOutBox, CheckBox afterEndedBox) {
        this.dialog = dialog;
        this.wasActive = wasActive;
        this.prefs = prefs;
        this.minutesView = minutesView;
        this.fadeOutBox = fadeOutBox;
        this.afterEndedBox = afterEndedBox;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // Null when no playback service is bound; in that case only the settings change.
        PlaybackService service = MusicUtils.service;

        if (wasActive)
        {
            prefs.setSleepTimerActive(false);
            prefs.save();
            if (service != null)
            {
                try
                {
                    service.setSleepTimer(false);
                } catch (Exception e) { }
            }
        } else
        {
            // The minutes come from the state view's tag, kept current by the four step listeners;
            // no displayed text is parsed.
            prefs.setSleepTimeout(((Integer)minutesView.getTag()).intValue());
            prefs.setSleepTimerActive(true);
            prefs.setSleepFadeOut(fadeOutBox.isChecked());
            prefs.setSleepAfterEnded(afterEndedBox.isChecked());
            prefs.save();
            if (service != null)
            {
                try
                {
                    service.setSleepTimer(true);
                } catch (Exception e) { }
            }
        }
        dialogInterface.dismiss();
    }
}
