package com.music.playerpro.mp3players.music;

/**
 * The details of one song shown by the song details dialog, all as display text (null: unknown).
 */
public final class SongInfo {
	public String data;
	public String header;
	public String title;
	public String album;
	public String artist;
	public String albumArtist;
	public String composer;
	public String genre;
	public String artwork;
	public String dateAdded;
	public String rating;
	public String playCount;
	public String skipCount;
	public String track;
	public String year;
	public String lastPlayed;
	public String disc;
}
