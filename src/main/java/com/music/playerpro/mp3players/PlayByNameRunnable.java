/*
 * Opens content matched by album name, artist name and id through contentManager.openAlbumArtist,
 * then reloads the list adapter's items once that call returns.
 */
package com.music.playerpro.mp3players;

final class PlayByNameRunnable implements Runnable
{
	final BrowsingActivity activity;
	final String album;
	final String artist;
	final long id;
	
	PlayByNameRunnable(BrowsingActivity _activity, String _album, String _artist, long _id)
	{
		this.activity = _activity;
		this.album = _album;
		this.artist = _artist;
		this.id = _id;
	}
	
	@Override
	public final void run()
	{
		activity.contentManager.openAlbumArtist(album, artist, id);
		activity.listAdapter.reloadItems();
	}
}
