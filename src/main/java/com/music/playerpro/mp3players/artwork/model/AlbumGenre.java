package com.music.playerpro.mp3players.artwork.model;

/**
 * A tag (genre) given to an album or artist, with its web page.
 */
public class AlbumGenre {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
