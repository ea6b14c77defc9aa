/*
 * Forwards a Boolean result to the picker activity's onPageLoaded; setActivity can swap the target
 * or clear it, and a null activity drops the result.
 */
package com.music.playerpro.mp3players.genre;

import com.music.playerpro.mp3players.ResultCallback;

final class ArtPickerFlagCallback implements ResultCallback
{
	private GenreActivityArtPicker activity;
	
	public ArtPickerFlagCallback(GenreActivityArtPicker activity)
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
		Boolean flag = (Boolean)result;
		if (activity != null)
		{
			activity.onPageLoaded(flag);
		}
	}
}
