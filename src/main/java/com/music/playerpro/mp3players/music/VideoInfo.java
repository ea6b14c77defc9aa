package com.music.playerpro.mp3players.music;

/**
 * The details of one video shown by the video details dialog, all as display text (null: unknown).
 */
public final class VideoInfo {
	public String data;
	public String title;
	public String artist;
	public String dateAdded;
	public String size;
	public String resolution;
	public String duration;
	public String language;
	public String album;
}
