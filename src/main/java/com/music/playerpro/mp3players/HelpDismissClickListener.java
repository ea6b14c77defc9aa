/*
 * Close-button handler for the overlay built by HelpDialogRunnable. It dismisses the overlay, then
 * after 500 ms PpoSkinWarningRunnable shows the skin warning dialog if one is still pending.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;

final class HelpDismissClickListener implements View.OnClickListener {
    final HelpDialogRunnable parent;
    final HelpOverlay dialog;
    
    HelpDismissClickListener(HelpDialogRunnable pParent, HelpOverlay pDialog) {
    	parent = pParent;
    	dialog = pDialog;
    }
    
    @Override
	public final void onClick(View view) {
		dialog.dismiss();
        parent.activity.uiHandler.postDelayed(new PpoSkinWarningRunnable(this), 500L);
	}
}
