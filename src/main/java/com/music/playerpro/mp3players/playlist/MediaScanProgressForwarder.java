/*
 * Adapts ProgressCallback to MediaScanTask by boxing each int into a one-element Integer array and
 * handing it to postProgress.
 */
package com.music.playerpro.mp3players.playlist;

final class MediaScanProgressForwarder implements ProgressCallback {
	final MediaScanTask task;

	MediaScanProgressForwarder(MediaScanTask task) {
		this.task = task;
	}

	@Override
	public final void onProgress(int value) {
		task.postProgress(new Integer[] { Integer.valueOf(value) });
	}
}
