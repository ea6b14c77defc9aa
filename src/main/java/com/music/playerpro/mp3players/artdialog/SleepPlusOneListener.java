/*
 * Raises the chosen sleep timeout by one minute, updating the state view's tag and the displayed
 * value.
 */
package com.music.playerpro.mp3players.artdialog;

import android.view.View;
import android.widget.TextView;

final class SleepPlusOneListener implements View.OnClickListener {
    final SleepTimerDialog dialog;
    final TextView stateView;
    final TextView timeoutView;
    final String unit;

    SleepPlusOneListener(SleepTimerDialog dialog, TextView stateView, TextView timeoutView, String unit) {
        this.dialog = dialog;
        this.stateView = stateView;
        this.timeoutView = timeoutView;
        this.unit = unit;
    }

    @Override
    public final void onClick(View view) {
        // No upper bound is applied: 30 becomes 31.
        int i = (((Integer)stateView.getTag()).intValue() + 1);

        stateView.setTag(Integer.valueOf(i));
        timeoutView.setText(i + unit);
    }
}
