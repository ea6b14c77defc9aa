package com.music.playerpro.mp3players.artwork.model;

import java.util.EnumMap;
import java.util.Map;

/**
 * The sizes one picture is offered in, one item per size.
 */
public class ArtSource {
	private final Map<ArtworkSize, AlbumArtItem> items = new EnumMap<ArtworkSize, AlbumArtItem>(ArtworkSize.class);

	/** Adds the item found at url under its own size. */
	public void add(String url, AlbumArtItem item) {
		item.setUrl(url);
		put(item.getSize(), item);
	}

	public void put(ArtworkSize size, AlbumArtItem item) {
		items.put(size, item);
	}

	public AlbumArtItem getArtItem(ArtworkSize size) {
		return items.get(size);
	}
}
