/*
 * Builds a pick-list dialog of places to add music to: an optional favorites row, an optional
 * now-playing row, a new-playlist row, then every named playlist from the media store sorted by
 * name. Three parallel lists hold each row's type code, label and id, and they stay index-aligned
 * so a clicked position maps to all three; they are passed with the chosen listener to
 * PickItemClickListener. The factory methods store which optional rows to show in the fragment
 * arguments, and onCreateDialog reads them back, treating a missing flag as true. The listener is
 * the target fragment when one is set, otherwise the host activity.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.util.ArrayList;

public final class AddToPlaylistDialog extends BaseDialogFragment {

    /**
     * Both the favorites and the now-playing row; the title becomes the add-to string.
     */
    public static AddToPlaylistDialog newInstance(IconProvider iconProvider) {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        Bundle args = new Bundle();
        putPlayerColor(args, iconProvider);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Shows the favorites row but no now-playing row; since favorites is true, the title stays
     * add_to.
     */
    public static AddToPlaylistDialog newFavoritesDialog(IconProvider iconProvider) {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        Bundle args = new Bundle();
        args.putBoolean("favorites", true);
        args.putBoolean("nowplaying", false);
        putPlayerColor(args, iconProvider);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Shows the now-playing row but no favorites row; since favorites is false, the title becomes
     * add_to_playlist.
     */
    public static AddToPlaylistDialog newNowPlayingDialog(IconProvider iconProvider) {
        AddToPlaylistDialog dialog = new AddToPlaylistDialog();
        Bundle args = new Bundle();
        args.putBoolean("favorites", false);
        args.putBoolean("nowplaying", true);
        putPlayerColor(args, iconProvider);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Resources res = activity.getResources();
        ContentResolver resolver = activity.getContentResolver();
        String[] cols = new String[] {
            MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME
        };
        // Playlists with an empty name are left out, and rows come sorted by NAME; column index 0
        // is _ID and 1 is NAME, which the loop below relies on. The query may return null.
        Cursor cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                cols, "name != ''", null, MediaStore.Audio.Playlists.NAME);
        // Stays false when no service is bound or the remote call fails, so the plain now-playing
        // title is used.
        boolean partyShuffle = false;
        PlaybackService service = MusicUtils.service;
        if (service != null) {
            try {
                // shuffle mode 2 shows the party shuffle title
                partyShuffle = service.getShuffleMode() == 2;
            } catch (RemoteException ex) {
                // keep the now playing title
            }
        }
        // Every branch below adds to all three lists together, so index i names the same row in
        // each.
        ArrayList<Integer> itemTypes = new ArrayList<Integer>();
        ArrayList<String> itemNames = new ArrayList<String>();
        ArrayList<Long> itemIds = new ArrayList<Long>();
        Bundle args = getArguments();
        boolean favorites = args.getBoolean("favorites", true);
        if (favorites) {
            itemTypes.add(72);
            itemNames.add(res.getString(R.string.favorites_title));
            // Rows not backed by a media store playlist carry id -1.
            itemIds.add(-1L);
        }
        boolean nowPlaying = args.getBoolean("nowplaying", true);
        if (nowPlaying) {
            itemTypes.add(12);
            itemNames
                    .add(partyShuffle ? res.getString(R.string.partyshuffle_title)
                            : res.getString(R.string.nowplaying_title));
            itemIds.add(-1L);
        }
        // The new-playlist row is added unconditionally, so the list is never empty even when no
        // playlists exist.
        itemTypes.add(4);
        itemNames.add(res.getString(R.string.new_playlist));
        itemIds.add(-1L);
        // Example: with both flags true and two stored playlists, the rows are favorites (72), now
        // playing (12), new playlist (4), then two rows of type 3 with their media store ids, five
        // in all.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                itemTypes.add(3);
                itemNames.add(cursor.getString(1));
                itemIds.add(cursor.getLong(0));
                cursor.moveToNext();
            }
        }
        // The rows have been copied into the lists, so the cursor can be closed before the dialog
        // is built.
        if (cursor != null) {
            cursor.close();
        }

        String[] arrays = new String[itemNames.size()];
        itemNames.toArray(arrays);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The cast throws ClassCastException if the target fragment, or the activity when there is
        // no target, does not implement OnItemSelectedListener.
        OnItemSelectedListener target = (OnItemSelectedListener) getTargetFragment();
        OnItemSelectedListener selectedListener = target == null
                ? (OnItemSelectedListener) activity : target;
        builder.setTitle(favorites ? R.string.add_to : R.string.add_to_playlist)
                .setItems(arrays, new PickItemClickListener(this,
                        selectedListener,
                        itemTypes, itemNames, itemIds));
        return builder.create();
    }
}
