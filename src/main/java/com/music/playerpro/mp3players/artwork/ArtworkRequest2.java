package com.music.playerpro.mp3players.artwork;

/**
 * A request for the art of the song now playing: its album and artist, its file (for tag art),
 * whether tag art is preferred, the wanted size (0 or less: the loader's own) and whether to load
 * again even when nothing changed.
 */
public final class ArtworkRequest2 {
	public final long albumId;
	public final long artistId;
	public final String artistName;
	public final String filePath;
	public final boolean preferThumbnail;
	public final int size;
	public final boolean forceReload;

	public ArtworkRequest2(long albumId, long artistId, String artistName, String filePath, boolean preferThumbnail) {
		this(albumId, artistId, artistName, filePath, preferThumbnail, -1, false);
	}

	public ArtworkRequest2(long albumId, long artistId, String artistName, String filePath, boolean preferThumbnail, int size, boolean forceReload) {
		this.albumId = albumId;
		this.artistId = artistId;
		this.artistName = artistName;
		this.filePath = filePath;
		this.preferThumbnail = preferThumbnail;
		this.size = size;
		this.forceReload = forceReload;
	}
}
