/*
 * Shows or hides the activity's volume panel with slide animations on each click, treating the
 * volume button's selected state as the panel's current visibility. Both branches replace the
 * panel's in and out animations before changing it. The static volumePanelShown flag mirrors the
 * result.
 */
package com.music.playerpro.mp3players;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.music.playerpro.mp3players.widgets.SlidingPanel;

final class PanelToggleClickListener implements View.OnClickListener {
	final MediaPlaybackActivity activity;

		  PanelToggleClickListener(MediaPlaybackActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (activity.volumeButton.isSelected()) {
			activity.volumeButton.setSelected(false);
			SlidingPanel panel = activity.volumePanel;
			// Type 2 is RELATIVE_TO_PARENT, so the y values are fractions of the parent's height.
			// When hiding, the panel slides out downward by one height.
			TranslateAnimation upAnimation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, -1.0F, 2, 0.0F);
			upAnimation.setDuration(200L);
			upAnimation.setInterpolator(new AccelerateInterpolator());
			panel.setInAnimation(upAnimation);
			panel = activity.volumePanel;
			TranslateAnimation downAnimation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, 0.0F, 2, 1.0F);
			downAnimation.setDuration(200L);
			downAnimation.setInterpolator(new AccelerateInterpolator());
			panel.setOutAnimation(downAnimation);
			activity.volumePanel.hide();
			MediaPlaybackActivity.volumePanelShown = false;
		} else {
			activity.volumeButton.setSelected(true);
			int stream = activity.audioManager.getStreamVolume(3);
			// The music stream's (3) volume is scaled as volume*10000/maxVolume, the inverse of
			// VolumeSeekListener's mapping. For example, 7 of 15 gives 4666.
			activity.volumeSeekBar.setProgress(stream * 10000 / activity.maxVolume);
			SlidingPanel panel = activity.volumePanel;
			TranslateAnimation upAnimation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, 1.0F, 2, 0.0F);
			upAnimation.setDuration(200L);
			upAnimation.setInterpolator(new AccelerateInterpolator());
			panel.setInAnimation(upAnimation);
			panel = activity.volumePanel;
			TranslateAnimation downAnimation = new TranslateAnimation(2, 0.0F, 2, 0.0F, 2, 0.0F, 2, -1.0F);
			downAnimation.setDuration(200L);
			downAnimation.setInterpolator(new AccelerateInterpolator());
			panel.setOutAnimation(downAnimation);
			activity.volumePanel.show();
			MediaPlaybackActivity.volumePanelShown = true;
		}
	}
}
