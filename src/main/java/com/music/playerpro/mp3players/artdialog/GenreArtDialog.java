/*
 * Shows the genre art menu with three, four or five rows, depending on whether art exists and on
 * the API level, and routes taps through GenreArtClickListener to the target fragment. The
 * illustration flag and player color travel in the arguments bundle set by newInstance.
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

public final class GenreArtDialog extends BaseDialogFragment {

    public static GenreArtDialog newInstance(IconProvider playerColor, boolean hasIllustration) {
        GenreArtDialog fragment = new GenreArtDialog();

        Bundle args = new Bundle();
        args.putBoolean("hasillustration", hasIllustration);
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

        // A missing argument counts as true, so the edit and clear rows are offered.
        boolean hasIllustration = getArguments().getBoolean("hasillustration", true);

        String get = res.getString(R.string.get_genre_art);
        String internet = res.getString(R.string.pick_art_src_internet);
        String sdcard = res.getString(R.string.pick_art_src_sdcard);
        
        // Only API level 7 and up adds the edit row, and this flag is what the click listener
        // receives.
        final boolean hasIcons = Build.VERSION.SDK_INT >= 7;
        
        String[] items;
        if (hasIllustration) {
            String edit = res.getString(R.string.edit_genre_art);
            String clear = res.getString(R.string.clear_genre_art);
            if (hasIcons) {
            	items = new String[] { get, internet, sdcard, edit, clear };
            } else {
            	items = new String[] { get, internet, sdcard, clear };
            }
        } else {
            // With no art, only the get and source rows appear, so the listener's rows 3 and 4
            // cannot be tapped.
            items = new String[] { get, internet, sdcard };
        }

        // Throws ClassCastException unless the target fragment implements GenreArtCallback.
        final GenreArtCallback callback = (GenreArtCallback)getTargetFragment();

        builder.setTitle(R.string.manage_genre_art)
               .setItems(items, new GenreArtClickListener(this, callback, hasIcons));

		return builder.create();
	}
}
