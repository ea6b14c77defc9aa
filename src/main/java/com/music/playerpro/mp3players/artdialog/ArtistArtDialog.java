/*
 * Builds the list dialog for managing artist art and hands each tapped row to
 * ArtistArtClickListener, which reports a code to the target fragment. newInstance stores the
 * picture flag and player color in the arguments bundle, and onCreateDialog reads them back, so
 * the fragment must be created through newInstance.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class ArtistArtDialog extends BaseDialogFragment {

    public static ArtistArtDialog newInstance(IconProvider playerColor, boolean hasPicture) {
        ArtistArtDialog fragment = new ArtistArtDialog();

        Bundle args = new Bundle();
        args.putBoolean("haspicture", hasPicture);
        putPlayerColor(args, playerColor);
        fragment.setArguments(args);
        
        return fragment;
    }
    
	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        Resources res = activity.getResources();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Defaults to true when the argument is absent, which shows the edit and clear rows.
        boolean hasPicture = getArguments().getBoolean("haspicture", true);

        String get = res.getString(R.string.get_artist_art);
        String internet = res.getString(R.string.pick_art_src_internet);
        String sdcard = res.getString(R.string.pick_art_src_sdcard);
        String tags = res.getString(R.string.pick_art_src_tags);
        String cached = res.getString(R.string.pick_art_src_cached);

        // API level 7 and up gets the edit row; below that, only the clear row is added after the
        // five common rows.
        final boolean hasIcons = Build.VERSION.SDK_INT >= 7;

        String[] items;
        if (hasPicture) {
            String edit = res.getString(R.string.edit_artist_art);
            String clear = res.getString(R.string.clear_artist_art);
            if (hasIcons) {
                items = new String[] { get, internet, sdcard, tags, cached, edit, clear };
            } else {
                items = new String[] { get, internet, sdcard, tags, cached, clear };
            }
        } else {
            items = new String[] { get, internet, sdcard, tags, cached };
        }

        // The target fragment must implement SelectionListener, or this cast throws
        // ClassCastException.
        final SelectionListener callback = (SelectionListener)getTargetFragment();

        // The listener's flag is hasIcons, so its row 5 maps to 75 only when the seven-row list
        // with the edit row is shown.
        builder.setTitle(R.string.manage_artist_art)
               .setItems(items, new ArtistArtClickListener(this, callback, hasIcons));

		return builder.create();
	}
}
