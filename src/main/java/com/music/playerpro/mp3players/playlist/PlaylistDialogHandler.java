/*
 * Shows a progress dialog on the fragment's activity with an empty title, indeterminate and not
 * cancelable. Message 0 shows the preparing-playback dialog and stores it in preparingDialog.
 * Message 1 shows the preparing-queue dialog and stores it in queueDialog. Any other message is
 * ignored. The result callbacks remove these messages and dismiss the stored dialogs.
 */
package com.music.playerpro.mp3players.playlist;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.music.playerpro.mp3players.R;

final class PlaylistDialogHandler extends Handler {
	final PlaylistFragment fragment;

    PlaylistDialogHandler(PlaylistFragment fragment) {
    	this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.preparingDialog = ProgressDialog.show(fragment.activity, "", fragment.getString(R.string.prepare_playback), true, false);
                break;

            case 1:
                fragment.queueDialog = ProgressDialog.show(fragment.activity, "", fragment.getString(R.string.prepare_queue), true, false);
                break;
        }
    }
}
