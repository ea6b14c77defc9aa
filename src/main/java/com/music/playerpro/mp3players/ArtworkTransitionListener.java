/*
 * Cross-fades two drawables while a panel transition runs, then settles pending activity work when
 * the transition ends. The progress callback gives the two drawables complementary alphas. At the
 * end, a pending help overlay takes priority: it is cleared from the activity before it is handed
 * to runDeferredAction. Only when there is no overlay does a pending transition finish and reload
 * the queue.
 */
package com.music.playerpro.mp3players;

import android.graphics.drawable.Drawable;

import com.music.playerpro.mp3players.help.HelpOverlay;
import com.music.playerpro.mp3players.widgets.PanelListener;

final class ArtworkTransitionListener implements PanelListener {

    final MediaPlaybackActivity activity;
    final Drawable startDrawable;
    final Drawable endDrawable;

    ArtworkTransitionListener(MediaPlaybackActivity activity,
            Drawable drawable1, Drawable drawable2) {
        this.activity = activity;
        startDrawable = drawable1;
        endDrawable = drawable2;
    }

    @Override
    public final void onTransitionStart() {
        if (activity.pendingOverlay != null)
            activity.hideHelp(activity.pendingOverlay);
    }

    @Override
    public final void onTransitionProgress(float fraction) {
        // At fraction 0.25 the start drawable gets (int)63.75 = 63 and the end drawable gets
        // (int)191.25 = 191.
        startDrawable.setAlpha((int) (255.0F * fraction));
        endDrawable.setAlpha((int) (255.0F * (1.0F - fraction)));
    }

    @Override
    public final void onTransitionEnd() {
        if (activity.pendingOverlay != null) {
            HelpOverlay overlay = activity.pendingOverlay;
            activity.pendingOverlay = null;
            MediaPlaybackActivity.runDeferredAction(activity, overlay);
        } else if (activity.transitionPending) {
            activity.finishTransition();
            activity.loadQueue();
        }
    }
}
