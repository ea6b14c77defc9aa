/*
 * Shows a fixed technical-error alert whose title, message and button text all come from string
 * resources. Its single acknowledge button is handled by ErrorAckListener, which finishes the
 * activity. newInstance puts only the player colour into the arguments, through putPlayerColor.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.widget2.IconProvider;

/**
 * General technical error
 *
 */
public final class ErrorDialog extends BaseDialogFragment
{
    /**
     * A public no-argument constructor lets the framework re-create the fragment from its
     * arguments after a configuration change.
     */
    public ErrorDialog() { }

    public static ErrorDialog newInstance(IconProvider iconProvider)
    {
        ErrorDialog dialog = new ErrorDialog();
        Bundle args = new Bundle();
       
        putPlayerColor(args, iconProvider);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Activity activity = getActivity();
        Resources resources = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(resources.getString(R.string.technical_error)).setTitle(resources.getString(R.string.technical_error_title)).setCancelable(false).setPositiveButton(resources.getString(R.string.technical_error_ack), new ErrorAckListener(this, activity));
        // The builder flag alone does not stop a DialogFragment from being dismissed by back-press
        // or an outside touch; the fragment flag does, so the acknowledge button stays the only
        // exit.
        setCancelable(false);
        return builder.create();
    }
}
