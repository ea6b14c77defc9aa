package com.music.playerpro.mp3players;

/**
 * What the genre list asks of its host: act on a genre (browse, enqueue, play ...), and hear that
 * a genre's art changed; plus the list and favorites notices every browser host takes.
 */
public interface FragmentHost extends PlaybackListener {
	public abstract void onArtistAction(String fragmentName, long genreId, String genreName, boolean updateTitle);

	public abstract void onTrackSelected(long genreId);
}
