/*
 * Delayed task posted by HelpDismissClickListener. It reaches the activity through the listener
 * and then the runnable, and if a skin warning is pending it calls clearSkinWarning. It then shows
 * a SkinWarningDialog under the tag "PPOSkinWarningFragment".
 */
package com.music.playerpro.mp3players;

import com.music.playerpro.mp3players.artdialog.SkinWarningDialog;

final class PpoSkinWarningRunnable implements Runnable {
    final HelpDismissClickListener parent;
    
    PpoSkinWarningRunnable(HelpDismissClickListener pParent) {
        parent = pParent;
    }

    @Override
	public final void run() {
        if (parent.parent.activity.skinWarningPending) {
        	BrowsingActivity.clearSkinWarning(parent.parent.activity);
            SkinWarningDialog d = SkinWarningDialog.newInstance(parent.parent.activity.iconProvider);
            d.show(parent.parent.activity.fragmentManager, "PPOSkinWarningFragment");
        }		
	}
}
