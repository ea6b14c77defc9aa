/*
 * Builds the sleep timer dialog from a layout and the saved settings. The chosen minutes live in
 * the state view's tag; four step listeners change them and the confirm listener reads them, while
 * the timeout view shows them as text. When the timer is already running, the step buttons and
 * checkboxes are disabled and the status shows the remaining time if the playback service supplies
 * it. The positive button then stops the timer; otherwise it starts one with the chosen values.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class SleepTimerDialog extends BaseDialogFragment
{
    /**
     * A public no-argument constructor lets the framework re-create the fragment after a
     * configuration change.
     */
    public SleepTimerDialog() { }

    /**
     * Only the player colour goes into the arguments; the timer values are read from settings each
     * time the dialog is built.
     */
    public static SleepTimerDialog newInstance(IconProvider iconProvider)
    {
        SleepTimerDialog dialog = new SleepTimerDialog();
        Bundle args = new Bundle();
        
        putPlayerColor(args, iconProvider);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent because the AlertDialog hosts it through setView.
        View v = inflater.inflate(R.layout.sleep_timer, null);
        String postTimerText;
        AppSettings prefs = AppSettings.getInstance(activity);
        Resources resources = activity.getResources();
        boolean sleepActive = prefs.isSleepTimerActive();
        String timerUnit = resources.getString(R.string.sleep_timer_unit);
        // This view also serves as the status label; its text is set further down, separately from
        // the minutes it carries.
        TextView minutesText = (TextView)v.findViewById(R.id.sleep_state);
        int timeout = prefs.getSleepTimeout();

        // The state view's tag holds the selected timeout in minutes.
        minutesText.setTag(Integer.valueOf(timeout));

        TextView timeoutText = (TextView)v.findViewById(R.id.sleep_timeout);
        // Shown as the number followed by the unit text, the same format the step listeners write.
        timeoutText.setText(timeout + timerUnit);

        CheckBox fadeOutCheckbox = (CheckBox)v.findViewById(R.id.sleep_fadeout);

        fadeOutCheckbox.setChecked(prefs.isSleepFadeOut());

        CheckBox afterEndedCheckbox = (CheckBox)v.findViewById(R.id.sleep_after_ended);

        afterEndedCheckbox.setChecked(prefs.isSleepAfterEnded());

        Button minusFiveButton = (Button)v.findViewById(R.id.sleep_minusfive);

        // All four step listeners receive the same two views, so they share one value and one
        // display.
        minusFiveButton.setOnClickListener(new SleepMinusFiveListener(this, minutesText, timeoutText, timerUnit));

        Button minusOneButton = (Button)v.findViewById(R.id.sleep_minusone);

        minusOneButton.setOnClickListener(new SleepMinusOneListener(this, minutesText, timeoutText, timerUnit));

        Button plusOneButton = (Button)v.findViewById(R.id.sleep_plusone);

        plusOneButton.setOnClickListener(new SleepPlusOneListener(this, minutesText, timeoutText, timerUnit));

        Button plusFiveButton = (Button)v.findViewById(R.id.sleep_plusfive);

        plusFiveButton.setOnClickListener(new SleepPlusFiveListener(this, minutesText, timeoutText, timerUnit));

        // The controls are disabled because, while the timer is active, the confirm button only
        // stops it and ignores the minutes and checkboxes.
        if (sleepActive)
        {
            String postMsg = null;

            minusOneButton.setEnabled(false);
            minusFiveButton.setEnabled(false);
            plusOneButton.setEnabled(false);
            plusFiveButton.setEnabled(false);
            fadeOutCheckbox.setEnabled(false);
            afterEndedCheckbox.setEnabled(false);
            PlaybackService service = MusicUtils.service;

            // When the service is unbound or the call throws, postMsg stays null and the generic
            // active text is used instead.
            if (service != null)
            {
                try
                {
                    postMsg = service.getSleepTimeRemaining() + resources.getString(R.string.sleep_timer_remaining);
                } catch (Exception e) { }
            }
            if (postMsg == null) postMsg = resources.getString(R.string.sleep_timer_state_active);
            minutesText.setText(resources.getString(R.string.sleep_timer_state) + postMsg);
        } else
        {
            minutesText.setText(resources.getString(R.string.sleep_timer_state) + resources.getString(R.string.sleep_timer_state_inactive));
        }

        // Uses the same sleepActive flag that SleepConfirmListener receives, so the label matches
        // what the button will do.
        if (sleepActive)
        {
            postTimerText = resources.getString(R.string.sleep_timer_stop);
        } else
        {
            postTimerText = resources.getString(R.string.sleep_timer_start);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The negative button only dismisses the dialog, leaving settings and the service
        // untouched.
        builder.setTitle(resources.getString(R.string.sleep_timer_title)).setPositiveButton(postTimerText, new SleepConfirmListener(this, sleepActive, prefs, minutesText, fadeOutCheckbox, afterEndedCheckbox)).setNegativeButton(resources.getString(R.string.cancel), new SleepCancelListener(this));
        builder.setView(v);

        return builder.create();
    }
}
