package com.music.playerpro.mp3players.artwork.model;

/**
 * A wiki text about an album or artist, with its source and date.
 */
public class AlbumNote {
	private String source;
	private String published;
	private String summary;
	private String content;

	public void setSource(String source) {
		this.source = source;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** The full text, or the summary when there is no full text. */
	public String getText() {
		return content != null && content.length() > 0 ? content : summary;
	}
}
