package com.music.playerpro.mp3players.widget;

import android.view.View;

/**
 * Listener that closes the configuration screen on click.
 *
 * @see View.OnClickListener
 */
final class FinishClickListener implements View.OnClickListener {
    final MediaAppWidgetConfigureBase owner;

    FinishClickListener(MediaAppWidgetConfigureBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Any click on the attached view closes the configuration screen, whichever view it is.
        owner.finish();
    }
}
