package com.music.playerpro.mp3players;

import android.widget.RemoteViews;

/**
 * Small helpers for RemoteViews calls the widgets share.
 */
public final class RemoteViewsHelper {
	private RemoteViewsHelper() {
	}

	/** Sets a determinate ProgressBar in the remote layout to progress out of 100. */
	public static void setProgress(RemoteViews views, int viewId, int progress) {
		views.setProgressBar(viewId, 100, progress, false);
	}
}
