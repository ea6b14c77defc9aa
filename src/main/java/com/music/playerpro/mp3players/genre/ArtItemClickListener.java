/*
 * Handles a tap on a picker grid cell by reading the cell's position from its view tag and asking
 * the activity to save that item's artwork.
 */
package com.music.playerpro.mp3players.genre;

import android.view.View;

import com.music.playerpro.mp3players.artwork.model.ArtSource;

final class ArtItemClickListener implements View.OnClickListener
{
	final GenreArtPickerAdapter adapter;
	
	ArtItemClickListener(GenreArtPickerAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View v)
	{
		final int position = (Integer)v.getTag();
		// A null file means the thumbnail is still loading or failed to load, so the tap is
		// ignored.
		if (adapter.files[position] != null)
			adapter.activity.saveArtwork((ArtSource) adapter.items.get(position));
	}
}
