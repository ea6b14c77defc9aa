package com.music.playerpro.mp3players.widgets;

/**
 * Hears a sliding panel open or close: once when it starts to move, with the fraction opened
 * (0 closed, 1 open) while it moves, and once when it has settled.
 */
public interface PanelListener {
	public void onTransitionStart();

	public void onTransitionProgress(float fraction);

	public void onTransitionEnd();
}
