/*
 * Forwards a Boolean result to the picker activity's onArtSaved; setActivity can swap the target
 * or clear it, and a null activity drops the result.
 */
package com.music.playerpro.mp3players.genre;

import com.music.playerpro.mp3players.ResultCallback;

final class ArtPickerVisibilityCallback implements ResultCallback
{
	private GenreActivityArtPicker activity;
	
	public ArtPickerVisibilityCallback(GenreActivityArtPicker activity)
	{
		this.activity = activity;
	}
	
	public final void setActivity(GenreActivityArtPicker activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onResult(Object result)
	{
		Boolean visible = (Boolean)result;
		if (activity != null)
		{
			activity.onArtSaved(visible);
		}
	}
}
