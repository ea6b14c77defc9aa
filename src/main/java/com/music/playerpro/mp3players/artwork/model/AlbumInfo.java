package com.music.playerpro.mp3players.artwork.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What Last.fm knows of an album: name, artist, page, release date, covers, wiki, tags and tracks. EMPTY stands for an album it does not know.
 */
public class AlbumInfo {
	public static final AlbumInfo EMPTY = new AlbumInfo();

	private String name;
	private String url;
	private String artist;
	private String releaseDate;
	private final List<AlbumTrack> tracks = new ArrayList<AlbumTrack>();
	private final List<ArtSource> art = new ArrayList<ArtSource>();
	private final List<AlbumNote> notes = new ArrayList<AlbumNote>();
	private final List<AlbumGenre> genres = new ArrayList<AlbumGenre>();

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public void addTrack(AlbumTrack track) {
		tracks.add(track);
	}

	public void addArt(ArtSource source) {
		art.add(source);
	}

	/** The first picture offered in the given size, or null. */
	public AlbumArtItem getImage(ArtworkSize size) {
		for (ArtSource source : art) {
			AlbumArtItem item = source.getArtItem(size);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	public void setWiki(AlbumNote wiki) {
		notes.add(wiki);
	}

	public void addTag(AlbumGenre tag) {
		genres.add(tag);
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public List<AlbumNote> getNotes() {
		return notes;
	}

	public List<AlbumGenre> getGenres() {
		return genres;
	}
}
