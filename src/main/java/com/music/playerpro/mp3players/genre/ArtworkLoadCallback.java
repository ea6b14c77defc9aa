/*
 * Receives one thumbnail load result for a single grid position, then either stores it in the
 * adapter and shows it, or releases it when the adapter has moved on.
 */
package com.music.playerpro.mp3players.genre;

import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.artwork.ArtworkResult;

final class ArtworkLoadCallback implements ResultCallback
{
	final GenreArtPickerAdapter adapter;
	
	private int position;
	private int generation;
	
	public ArtworkLoadCallback(GenreArtPickerAdapter adapter, int position, int generation)
	{
		this.adapter = adapter;
		this.position = position;
		this.generation = generation;
	}
	
	@Override
	public final void onResult(Object result)
	{
		ArtworkResult res = (ArtworkResult)result;
		
		// setItems bumps the adapter's generation, so a mismatch means this result belongs to an
		// older item list; a result is also dropped when no activity is set and the adapter is not
		// detached.
		if (generation != adapter.generation || (adapter.activity == null && adapter.detached == false))
		{
			// Stale or unwanted result: release what was loaded.
			if (res != null)
			{
				if (res.file != null)
				{
					try {
						res.file.delete();
					} catch (Exception e) {
					}
				}
				
				if (res.bitmap != null)
				{
					res.bitmap.recycle();
				}
			}
			
			return;
		}
		
		if (res != null)
		{
			adapter.files[position] = res.file;
			adapter.bitmaps[position] = res.bitmap;
			
		}
		else
		{
			// Record the fact that loading failed so we don't
			// keep trying to reload it.
			adapter.files[position] = null;
			// Storing failedBitmap makes bitmaps[position] non-null, so getView shows the failure
			// icon instead of starting another download.
			adapter.bitmaps[position] = adapter.failedBitmap;
		}
		
		GenreArtPickerAdapter.showLoadedBitmap(adapter, position, adapter.bitmaps[position]);
		// loading is cleared only after the slot is filled, so a rebind in between cannot start a
		// duplicate download.
		adapter.loading[position] = false;
	}
}
