/*
 * Asks the user to confirm replacing a playlist that has the same name. newInstance stores the
 * name and player colour in the fragment arguments; onCreateDialog reads the name back, formats it
 * into the message and attaches OverwriteConfirmListener and OverwriteCancelListener to the two
 * buttons.
 */
package com.music.playerpro.mp3players.playlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

/** Asks the user to confirm overwriting the named playlist */
public final class OverwriteDialogFragment extends BaseDialogFragment {
    /**
     * Create an instance of the fragment
     * @param colorProvider Stored in the fragment's arguments
     * @param name The playlist name
     * @return The instance
     */
    public static OverwriteDialogFragment newInstance(IconProvider colorProvider, String name) {
    	OverwriteDialogFragment fragment = new  OverwriteDialogFragment();
        Bundle args = new Bundle();
        // Keeping the name in the arguments rather than a field lets the fragment rebuild the same
        // message after the system recreates it.
        args.putString("name", name);
        putPlayerColor(args, colorProvider);
        fragment.setArguments(args);
        return fragment;
    }
                 
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment is shown from any other activity; the
        // confirm listener needs an SPLEditActivity.
        SPLEditActivity act = (SPLEditActivity)getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        // getString with a format argument places the playlist name into the message resource's
        // placeholder.
        builder.setMessage(act.getString(R.string.spleditor_overwrite_msg, getArguments().getString("name")))
               .setTitle(act.getString(R.string.spleditor_overwrite_confirm_title))
               .setCancelable(true)
               .setPositiveButton(act.getString(R.string.spleditor_overwrite), new OverwriteConfirmListener(this, act))
               .setNegativeButton(act.getString(R.string.spleditor_cancel), new OverwriteCancelListener(this));
        
        return builder.create();
    }
}
