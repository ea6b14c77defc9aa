/*
 * Click handler that, when the activity says dialogs may be shown, opens the dialog from
 * AddToPlaylistDialog.newFavoritesDialog for the activity's track reference, tagged
 * "AddToPlaylistFragment".
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.artdialog.AddToPlaylistDialog;

final class AddToPlaylistClickListener implements View.OnClickListener {
    final MediaPlaybackActivity activity;

    AddToPlaylistClickListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks while the activity cannot show dialogs do nothing at all.
        if (activity.canShowDialogs()) {
            AddToPlaylistDialog.newFavoritesDialog(activity.trackRef).show(activity.getSupportFragmentManager(), "AddToPlaylistFragment");
        }
    }
}
