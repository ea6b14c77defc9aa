/*
 * Drop handler for the drag-sort list that reorders a playlist after row i is dragged to row i2.
 * In now-playing mode the move is applied to the in-memory PlaylistCursor and the queue position
 * is re-read. Otherwise the dragged row takes the destination's play_order, each row in between
 * shifts one slot toward the gap, and the changes go to MediaStore as one batch of updates.
 * Adapter position remaps are recorded while the batch is built and kept only if the batch
 * succeeds.
 */
package com.music.playerpro.mp3players.track;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.mobeta.android.dslv.DragSortListView;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.artwork.ArtworkCache;

import java.util.ArrayList;

final class PlaylistReorderListener implements DragSortListView.DropListener {
    final TrackListFragment fragment;

    PlaylistReorderListener(TrackListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void drop(int i, int i2) {
        // Now-playing mode edits the queue cursor itself, so nothing is written to MediaStore; the
        // playing index is re-read because the move can shift it.
        if (this.fragment.nowPlayingMode) {
            this.fragment.skipNextRestore = true;
            ((PlaylistCursor) this.fragment.cursor).moveItem(i, i2);
            this.fragment.playingPosition = MusicUtils.getQueuePosition();
            this.fragment.adapter.notifyDataSetChanged();
            this.fragment.playlistListener.recordEvent(this.fragment.playlistName, this.fragment.playlistId);
            return;
        }
        boolean z;
        ArrayList<ContentProviderOperation> arrayList = new ArrayList<>();
        Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", this.fragment.playlistId);
        ContentResolver contentResolver = this.fragment.activity.getContentResolver();
        int columnIndexOrThrow = this.fragment.cursor.getColumnIndexOrThrow("play_order");
        long j;
        // Shift the play_order values of the rows between the two positions
        if (i < i2) {
            this.fragment.adapter.mapPosition(i2, i);
            this.fragment.cursor.moveToPosition(i2);
            j = this.fragment.cursor.getLong(columnIndexOrThrow);
            this.fragment.cursor.moveToPosition(i);
            long j4 = this.fragment.cursor.getLong(columnIndexOrThrow);
            // The cursor is only read while building the batch; column 0 supplies the member _id
            // used in every update's selection.
            String string = this.fragment.cursor.getString(0);
            arrayList.add(ContentProviderOperation.newUpdate(contentUri).withValue("play_order", Long.valueOf(j)).withSelection("_id=?", new String[]{string}).build());
            // Example for i=1, i2=3 with orders p1, p2, p3: row1 gets p3, row2 gets p1, row3 gets
            // p2, so sorting by play_order yields rows 2, 3, 1.
            for (int i3 = i + 1; i3 <= i2; i3++) {
                this.fragment.adapter.mapPosition(i3 - 1, i3);
                this.fragment.cursor.moveToPosition(i3);
                string = this.fragment.cursor.getString(0);
                arrayList.add(ContentProviderOperation.newUpdate(contentUri).withValue("play_order", Long.valueOf(j4)).withSelection("_id=?", new String[]{string}).build());
                j4 = this.fragment.cursor.getLong(columnIndexOrThrow);
            }
        } else if (i > i2) {
            this.fragment.adapter.mapPosition(i2, i);
            this.fragment.cursor.moveToPosition(i2);
            long j5 = this.fragment.cursor.getLong(columnIndexOrThrow);
            this.fragment.cursor.moveToPosition(i);
            j = this.fragment.cursor.getLong(columnIndexOrThrow);
            String string2 = this.fragment.cursor.getString(0);
            arrayList.add(ContentProviderOperation.newUpdate(contentUri).withValue("play_order", Long.valueOf(j5)).withSelection("_id=?", new String[]{string2}).build());
            // Mirror case, for example i=3, i2=1: row3 gets p1, row2 gets p3, then row1 gets p2,
            // giving rows 3, 1, 2.
            for (int i3 = i - 1; i3 >= i2; i3--) {
                this.fragment.adapter.mapPosition(i3 + 1, i3);
                this.fragment.cursor.moveToPosition(i3);
                string2 = this.fragment.cursor.getString(0);
                arrayList.add(ContentProviderOperation.newUpdate(contentUri).withValue("play_order", Long.valueOf(j)).withSelection("_id=?", new String[]{string2}).build());
                j = this.fragment.cursor.getLong(columnIndexOrThrow);
            }
        }
        // Equal positions build no operations, so nothing is written or refreshed.
        if (i != i2) {
            try {
                // The batch is sent to the authority of the playlist members URI; any exception
                // counts as failure.
                contentResolver.applyBatch(contentUri.getAuthority(), arrayList);
                z = true;
            } catch (Exception e) {
                Log.e("TrackListFragment", "Failed to update playlist");
                z = false;
            }
            // On success the loader restarts to reread play_order from MediaStore, and the
            // ArtworkCache entry for this playlist's name and id is removed.
            if (z) {
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.skipNextRestore = true;
                this.fragment.getLoaderManager().restartLoader(0, null, this.fragment.loaderCallbacks);
                MusicUtils.refreshPlaylist(this.fragment.activity, this.fragment.playlistName, this.fragment.playlistId);
                SherlockFragmentActivity activity = this.fragment.activity;
                ArtworkCache.remove(this.fragment.playlistName, this.fragment.playlistId);
                this.fragment.playlistListener.recordEvent(this.fragment.playlistName, this.fragment.playlistId);
                return;
            }
            // On failure the remaps recorded above are dropped by clearing the adapter's position
            // map, and no reload follows.
            this.fragment.adapter.clearPositionMap();
        }
    }
}
