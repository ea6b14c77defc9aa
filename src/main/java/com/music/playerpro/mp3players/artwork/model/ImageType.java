package com.music.playerpro.mp3players.artwork.model;

/**
 * Where a found image came from.
 */
public enum ImageType {
	SEARCH
}
