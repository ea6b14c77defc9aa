/*
 * Click handler that opens the share dialog with the activity's track reference and its stored
 * share ids and names for track, album and artist, tagged "ShareFragment".
 */
package com.music.playerpro.mp3players;

import android.view.View;

import com.music.playerpro.mp3players.artdialog.ShareAttachmentDialog;

final class ShareClickListener implements View.OnClickListener {
    final MediaPlaybackActivity activity;

    ShareClickListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while the activity reports it cannot show dialogs.
        if (activity.canShowDialogs()) {
            ShareAttachmentDialog.newInstance(activity.trackRef, activity.shareTrackId, activity.shareTrackName, activity.shareAlbumId, activity.shareAlbumName, activity.shareArtistId, activity.shareArtistName).show(activity.getSupportFragmentManager(), "ShareFragment");
        }
    }
}
