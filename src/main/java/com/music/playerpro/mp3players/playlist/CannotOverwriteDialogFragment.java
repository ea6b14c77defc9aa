package com.music.playerpro.mp3players.playlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

/** Dialog telling the user that the named playlist cannot be overwritten */
public final class CannotOverwriteDialogFragment extends BaseDialogFragment {
    /**
     * Create an instance of the fragment
     * @param colorProvider Stored in the fragment's arguments
     * @param name The playlist name
     * @return The instance
     */
    public static CannotOverwriteDialogFragment newInstance(IconProvider colorProvider, String name) {
    	CannotOverwriteDialogFragment fragment = new  CannotOverwriteDialogFragment();
        Bundle args = new Bundle();
        // The name is kept in the arguments so the message survives the fragment being recreated.
        args.putString("name", name);
        putPlayerColor(args, colorProvider);
        fragment.setArguments(args);
        return fragment;
    }
                 
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity act = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        // The name fills the placeholder in the message string. The dialog can be closed with
        // back, and its button only dismisses it.
        builder.setMessage(act.getString(R.string.spleditor_cannot_overwrite_msg, getArguments().getString("name")))
               .setTitle(act.getString(R.string.spleditor_missing_fields_title))
               .setCancelable(true)
               .setPositiveButton(act.getString(R.string.spleditor_ack), new CannotOverwriteDismissListener(this));
        
        return builder.create();
    }
}
