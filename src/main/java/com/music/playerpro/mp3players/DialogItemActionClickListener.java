/*
 * Click handler that forwards its activity, help overlay and a ViewCenterPointProvider to
 * BrowsingActivity.showThreeDotsHelp. The provider is fixed at construction, so the next step gets
 * that provider rather than anything from the clicked view.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.help.HelpOverlay;
import com.music.playerpro.mp3players.showcase.ViewCenterPointProvider;

final class DialogItemActionClickListener implements View.OnClickListener {
	final HelpOverlay dialog;
    final BrowsingActivity activity;
    final ViewCenterPointProvider item;
	
    DialogItemActionClickListener(BrowsingActivity pActivity, HelpOverlay pDialog, ViewCenterPointProvider pItem) {
    	activity = pActivity;
    	dialog = pDialog;
    	item = pItem;
    }
    
    @Override
   	public final void onClick(View view) {
    	BrowsingActivity.showThreeDotsHelp(activity, dialog, item);
    }
}
