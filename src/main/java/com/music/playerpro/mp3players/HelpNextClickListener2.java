/*
 * Next-button handler for the overlay built by HelpDialogRunnable. It ignores the clicked view and
 * passes the parent's activity and that same overlay to BrowsingActivity.showActionBarHelp.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class HelpNextClickListener2 implements View.OnClickListener {
    final HelpDialogRunnable parent;
    final HelpOverlay dialog;
    
    HelpNextClickListener2(HelpDialogRunnable pParent, HelpOverlay pDialog) {
    	parent = pParent;
    	dialog = pDialog;
    }
    
    @Override
	public final void onClick(View view) {
    	BrowsingActivity.showActionBarHelp(parent.activity, dialog);
    }
}
