/*
 * Click handler for a help overlay button. When built with clear set, it first empties and hides
 * the now-playing bar. It then always hands the overlay to BrowsingActivity.startSlidingHelp to go
 * on with the help steps.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class ClearPanelClickListener implements View.OnClickListener {
    final BrowsingActivity activity;
    final boolean clear;
    final HelpOverlay dialog;
    
    ClearPanelClickListener(BrowsingActivity pActivity, boolean pClear, HelpOverlay pDialog) {
    	activity = pActivity;
    	clear = pClear;
    	dialog = pDialog;
    }
	
	@Override
	public final void onClick(View view) {
		// With clear false the now-playing bar keeps its content and only the help step advances.
		if(clear) {
			activity.nowPlayingBar.setVisibility(View.GONE);
			activity.nowPlayingBackground.setImageDrawable(null);
			activity.artistView.setText("");
			activity.titleView.setText("");
			activity.playPauseButton.setSelected(false);
		}
		
		BrowsingActivity.startSlidingHelp(activity, dialog);		
	}
}
