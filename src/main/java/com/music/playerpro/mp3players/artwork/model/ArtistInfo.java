package com.music.playerpro.mp3players.artwork.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What Last.fm knows of an artist: name, page, pictures, wiki and tags. EMPTY stands for an artist it does not know.
 */
public class ArtistInfo {
	public static final ArtistInfo EMPTY = new ArtistInfo();

	private String name;
	private String url;
	private final List<ArtSource> art = new ArrayList<ArtSource>();
	private final List<AlbumNote> notes = new ArrayList<AlbumNote>();
	private final List<AlbumGenre> genres = new ArrayList<AlbumGenre>();

	public void setName(String name) {
		this.name = name;
	}

	/** The heading text: the name. */
	public String getBio() {
		return name;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public List<AlbumNote> getNotes() {
		return notes;
	}

	public void addTag(AlbumGenre tag) {
		genres.add(tag);
	}

	public List<AlbumGenre> getGenres() {
		return genres;
	}
}
