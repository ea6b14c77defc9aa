/*
 * Broadcast receiver that handles an intent carrying an "albumid" long extra on behalf of the
 * owning TrackListFragment.
 */
package com.music.playerpro.mp3players.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.PlaybackServiceApi;

final class AlbumChangeReceiver extends BroadcastReceiver {
    final TrackListFragment fragment;

    AlbumChangeReceiver(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The extra defaults to -1 when absent and is compared as a string because the fragment
        // keeps albumId as a String; only a filtered list whose album matches calls
        // startHeaderTask.
        if (this.fragment.isFiltered && String.valueOf(intent.getLongExtra("albumid", -1)).equals(this.fragment.albumId)) {
            this.fragment.startHeaderTask();
        }
        // Any activity that implements PlaybackServiceApi is told the album id, whether or not
        // this list is filtered.
        if (this.fragment.activity instanceof PlaybackServiceApi) {
            ((PlaybackServiceApi) this.fragment.activity).seekTo(intent.getLongExtra("albumid", -1));
        }
    }
}
