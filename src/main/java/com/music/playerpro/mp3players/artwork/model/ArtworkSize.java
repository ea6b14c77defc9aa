package com.music.playerpro.mp3players.artwork.model;

/**
 * Size class of a piece of art. The lowercased name is part of the stored art file names.
 */
public enum ArtworkSize {
	SMALL, MEDIUM, LARGE, ORIGINAL
}
