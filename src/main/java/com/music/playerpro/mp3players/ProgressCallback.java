/*
 * Receives upgrade progress for a MusicBrowserActivity. It forwards each value to the activity's
 * progress message and starts artwork loading on completion. The last value is kept for
 * getProgress. setActivity can replace the activity or set it to null, and while it is null,
 * updates and completion are ignored.
 */
package com.music.playerpro.mp3players;

final class ProgressCallback implements ProgressListener
{
	private int progress;
	private MusicBrowserActivity activity;

	public ProgressCallback(MusicBrowserActivity activity)
	{
		this.activity = activity;
		this.progress = 0;
	}

	@Override
	public final void onComplete(Object result)
	{
		if (this.activity != null)
			this.activity.startArtworkLoad();
	}

	@Override
	public final void onProgress(Object[] values)
	{
		Integer[] progressValues = (Integer[])values;

		if (this.activity != null)
		{
			// Stored only while an activity is attached, so getProgress keeps the last value seen
			// before detaching.
			this.progress = progressValues[0].intValue();
			MusicBrowserActivity.updateProgressMessage(this.activity, progressValues[0].intValue());
		}
	}

	public final void setActivity(MusicBrowserActivity activity)
	{
		this.activity = activity;
	}

	public final int getProgress()
	{
		return this.progress;
	}
}
