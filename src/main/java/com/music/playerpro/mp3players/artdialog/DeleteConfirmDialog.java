/*
 * Asks the user to confirm a deletion. The caller's description is the message; Confirm calls
 * OnDeleteConfirmedListener, while Cancel or back only close the dialog. The callback is the
 * target fragment, or the host activity when no target is set.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class DeleteConfirmDialog extends BaseDialogFragment {

	/**
	 * desc is kept in the arguments under "desc" and shown as the dialog message exactly as given.
	 */
	public static DeleteConfirmDialog newInstance(final IconProvider provider, final String desc) {
		final DeleteConfirmDialog frag = new DeleteConfirmDialog();
		final Bundle args = new Bundle();
   		args.putString("desc", desc);
   		putPlayerColor(args, provider);
   		frag.setArguments(args);
   		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Activity activity = getActivity();
		final Resources res = activity.getResources();
		final String desc = getArguments().getString("desc");
		final OnDeleteConfirmedListener callback1 = ((OnDeleteConfirmedListener) getTargetFragment());
		// With no target fragment, the activity must implement OnDeleteConfirmedListener, or this
		// cast throws ClassCastException.
		final OnDeleteConfirmedListener callback = callback1 != null? callback1 : (OnDeleteConfirmedListener)activity;
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(res.getString(R.string.delete_item))
			   .setMessage(desc)
			   .setPositiveButton(res.getString(R.string.confirm), new DeleteConfirmListener(this, callback))
		 	   .setNegativeButton(res.getString(R.string.cancel), new DeleteNegativeListener(this))
			   .setOnCancelListener(new DeleteCancelListener(this));
		return builder.create();
	}
}
