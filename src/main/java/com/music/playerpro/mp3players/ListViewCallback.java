package com.music.playerpro.mp3players;

/**
 * What the composer list asks of its host: act on a composer (browse, enqueue, play ...), and
 * hear that a composer's art changed; plus the list and favorites notices every browser host
 * takes.
 */
public interface ListViewCallback extends PlaybackListener {
	public abstract void onStringAction(String fragmentName, String composerName);

	public abstract void onFilterChanged(String composerName);
}
