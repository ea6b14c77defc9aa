package com.music.playerpro.mp3players.widgets;

/**
 * Hears a SwipeSlider. onButtonTouch reports which handle is held (1 unlock, 2 sound toggle) and
 * 0 when it is let go; onButtonClick reports a handle dragged all the way across (1 unlock, 2 sound
 * toggle).
 */
public interface ButtonCallback {
	public void onButtonClick(int type);

	public void onButtonTouch(int type);
}
