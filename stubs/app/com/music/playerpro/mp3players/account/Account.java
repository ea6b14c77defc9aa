// Stands in for the sign-in account that the remote-control setting checks (its client and
// server are outside code that cannot be had). It answers "not signed in", so the check stays in
// force: turning remote control on shows the sign-in dialog instead.
package com.music.playerpro.mp3players.account;

import android.content.Context;

public final class Account {

	public Account(Context context) {
	}

	/** Never signed in here. */
	public boolean isAuthorized() {
		return false;
	}
}
