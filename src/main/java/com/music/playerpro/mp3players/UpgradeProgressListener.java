/*
 * Adapts the playlist ProgressCallback to UpgradeTask by routing each value through
 * reportProgress, which publishes it to the UI thread.
 */
package com.music.playerpro.mp3players;

import com.music.playerpro.mp3players.playlist.ProgressCallback;

final class UpgradeProgressListener implements ProgressCallback
{
	final UpgradeTask task;

	UpgradeProgressListener(UpgradeTask task)
	{
		this.task = task;
	}

	@Override
	public final void onProgress(int progress)
	{
		this.task.reportProgress(progress);
	}
}
