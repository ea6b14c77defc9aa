/*
 * Runnable that builds and shows the player help overlay. The overlay points at the centre of the
 * activity's primary anchor view, or at the fallback anchor when the primary one is null.
 */
package com.music.playerpro.mp3players;

import com.music.playerpro.mp3players.help.HelpOverlay;
import com.music.playerpro.mp3players.help.HelpOverlayBuilder;
import com.music.playerpro.mp3players.showcase.ViewCenterPointProvider;

final class HelpOverlayLauncher implements Runnable {
    final MediaPlaybackActivity activity;

    HelpOverlayLauncher(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ViewCenterPointProvider targetProvider;
        if (activity.primaryAnchor != null) {
            targetProvider = new ViewCenterPointProvider(activity.primaryAnchor);
        } else {
            targetProvider = new ViewCenterPointProvider(activity.fallbackAnchor);
        }

        // Title and content come from string resources, and withDefaults() is applied before
        // build().
        HelpOverlayBuilder builder = new HelpOverlayBuilder(activity)
                .setTarget(targetProvider)
                .setTitle(activity.getString(R.string.help_player_title))
                .setContent(activity.getString(R.string.help_player_content));

        HelpOverlay helpOverlay = builder.withDefaults().build();

        // After building, the overlay gets a next button with its own label and the activity's
        // overlay and text colours. Its next action is a HelpNextClickListener holding this
        // launcher and the overlay, so that listener can reach the activity later.
        helpOverlay.setButtonText(activity.getString(R.string.help_next));
        helpOverlay.showButton();
        helpOverlay.setOverlayColor(MediaPlaybackActivity.helpColor());
        helpOverlay.setTextColor(MediaPlaybackActivity.helpTextColor(activity));
        helpOverlay.setNextAction(new HelpNextClickListener(this, helpOverlay));
        // Display happens only after every setting above has been applied.
        helpOverlay.show();
    }
}
