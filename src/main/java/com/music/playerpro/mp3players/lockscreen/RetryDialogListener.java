/*
 * Closes the lock screen when the button of the service-start error dialog is pressed; parent
 * supplies the activity.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener {
	final UiHandler	parent;

	RetryDialogListener(UiHandler paramUiHandler) {
		parent = paramUiHandler;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		parent.activity.exitLockScreen();
	}
}
