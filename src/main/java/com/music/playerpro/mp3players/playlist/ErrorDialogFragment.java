/*
 * Shows a non-cancelable alert reporting an editor error with a single acknowledge button.
 * newInstance stores only the player colour in the fragment arguments; onCreateDialog builds the
 * AlertDialog from string resources and attaches ErrorDialogDismissListener as the button's
 * handler.
 */
package com.music.playerpro.mp3players.playlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

/** Dialog showing the editor's error message */
public final class ErrorDialogFragment extends BaseDialogFragment {
    /**
     * Create an instance of the fragment
     * @param colorProvider Stored in the fragment's arguments
     * @return The instance
     */
    public static ErrorDialogFragment newInstance(IconProvider colorProvider) {
        ErrorDialogFragment fragment = new  ErrorDialogFragment();
        Bundle args = new Bundle();
		putPlayerColor(args, colorProvider);
        fragment.setArguments(args);
        return fragment;
    }
                 
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity act = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        // String.format with no arguments still parses the message, so a lone % in the resource
        // would throw while %% prints one percent sign.
        builder.setMessage(String.format(act.getString(R.string.spleditor_error_msg)))
               .setTitle(act.getString(R.string.spleditor_missing_fields_title))
               .setCancelable(false)
               .setPositiveButton(act.getString(R.string.spleditor_ack), new ErrorDialogDismissListener(this));
        
        // DialogFragment applies its own cancelable flag to the dialog it shows, overriding the
        // builder's value, so this must also be false or Back would still dismiss it.
        setCancelable(false);
        return builder.create();
    }
}
