package com.music.playerpro.mp3players.track;

import java.io.Serializable;

/**
 * Plain holder for a track's lyrics; every field stays null until set.
 */
public final class LyricsInfo implements Serializable {
    /**
     * Shared instance with all fields null, so it must not be changed through its setters.
     */
    public static final LyricsInfo EMPTY = new LyricsInfo();
    private String album;

    private String artist;

    private String title;

    private String lyricsText;

    /**
     * @return the album
     */
    public final String getAlbum() {
        return album;
    }

    /**
     * @param album the album to set
     */
    public final void setAlbum(String album) {
        this.album = album;
    }

    /**
     * @return the artist
     */
    public final String getArtist() {
        return artist;
    }

    /**
     * @param artist the artist to set
     */
    public final void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the lyricsText
     */
    public final String getLyricsText() {
        return lyricsText;
    }

    /**
     * @param lyricsText the lyricsText to set
     */
    public final void setLyricsText(String lyricsText) {
        this.lyricsText = lyricsText;
    }
}
