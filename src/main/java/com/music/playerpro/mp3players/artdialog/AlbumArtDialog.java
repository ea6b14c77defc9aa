/*
 * Builds the album-art menu, whose entries depend on whether art already exists and on the API
 * level. Taps go through AlbumArtClickListener to the target fragment or, if there is none, to the
 * host activity. The art flag and the player color travel in the fragment arguments, so a
 * re-created dialog is rebuilt the same way.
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

public final class AlbumArtDialog extends BaseDialogFragment {
	/**
	 * Stores whether the item has art under "hasalbum"; create the dialog through this factory so
	 * that onCreateDialog and BaseDialogFragment.onStart find their arguments.
	 */
	public static AlbumArtDialog newInstance(final IconProvider provider, boolean alreadyHasArt) {
		final AlbumArtDialog f = new AlbumArtDialog();
		final Bundle args = new Bundle();
		args.putBoolean("hasalbum", alreadyHasArt);
		putPlayerColor(args, provider);
		f.setArguments(args);
		return f;
	}	

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Activity activity = getActivity();
		final Resources res = activity.getResources();
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		// A missing flag counts as having art, which gives the longer list.
		final boolean hasAlbumArt = getArguments().getBoolean("hasalbum", true);
		final String getAlbumArt = res.getString(R.string.get_album_art);
		final String getInternet = res.getString(R.string.pick_art_src_internet);
		final String getSdCard = res.getString(R.string.pick_art_src_sdcard);
		final String getFolder = res.getString(R.string.pick_art_src_folder);
		final String getTags = res.getString(R.string.pick_art_src_tags);		
		String[] items;
		// The edit option is only offered from API level 7 on
		boolean sdkSeven = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			sdkSeven = true;
		}
		// With art the list has seven entries, or six below API 7, where edit is left out; without
		// art it has only the five source entries, so the listener never sees index 5 or 6.
		if (hasAlbumArt) {
			final String editAlbumArt = res.getString(R.string.edit_album_art);
			final String clearAlbumArt = res.getString(R.string.clear_album_art);
			items = sdkSeven ?  new String[]{ getAlbumArt, getInternet, getSdCard, getFolder, getTags, editAlbumArt, clearAlbumArt } :
			 					new String[]{ getAlbumArt, getInternet, getSdCard, getFolder, getTags, clearAlbumArt };
		} else {
			items = new String[]{ getAlbumArt, getInternet, getSdCard, getFolder, getTags };
		}
		
		final OnAlbumArtActionListener callback1 = ((OnAlbumArtActionListener) getTargetFragment());
		// A target fragment takes precedence; otherwise the activity must implement
		// OnAlbumArtActionListener, or this cast throws ClassCastException.
		final OnAlbumArtActionListener callback = callback1 != null? callback1 : (OnAlbumArtActionListener)activity;
		builder.setTitle(R.string.manage_album_art);
		// sdkSeven is passed on so that the listener knows which entry sits at index 5.
		builder.setItems(items, new AlbumArtClickListener(this, callback, sdkSeven));

		return builder.create();
	}	
}
