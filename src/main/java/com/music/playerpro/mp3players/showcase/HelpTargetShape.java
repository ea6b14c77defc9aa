package com.music.playerpro.mp3players.showcase;

/**
 * The action bar parts ActionBarTargetPointProvider can point at.
 */
public final class HelpTargetShape {
	public static final int SPINNER = 0;
	public static final int HOME = 1;
	public static final int TITLE = 2;
	public static final int OVERFLOW = 3;
	public static final int MEDIA_ROUTE = 4;

	private HelpTargetShape() {
	}
}
