package com.music.playerpro.mp3players.artwork.model;

/**
 * One image a picker can offer: a web address or a local path, with its pixel size.
 */
public class AlbumArtItem {
	private String url;
	private String path;
	private int width;
	private int height;
	private ArtworkSize size;
	private ImageType type;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public ArtworkSize getSize() {
		return size;
	}

	public void setSize(ArtworkSize size) {
		this.size = size;
	}

	public void setType(ImageType type) {
		this.type = type;
	}
}
