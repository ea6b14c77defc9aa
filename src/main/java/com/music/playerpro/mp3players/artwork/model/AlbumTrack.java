/*
 * A write-only holder for one listed track: each field is set as text by its setter, and rank and
 * duration are kept as unparsed strings.
 */
package com.music.playerpro.mp3players.artwork.model;

/**
 * One track of an album's listing.
 */
public class AlbumTrack {
	private String rank;
	private String name;
	private String duration;
	private String url;

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
