/*
 * Builds an alert showing the artist_info_not_found message; both its button and cancelling it
 * finish the hosting activity through FinishOnClickListener and FinishOnCancelListener.
 * newInstance stores the player colour from the IconProvider in the arguments through
 * BaseDialogFragment.putPlayerColor.
 */
package com.music.playerpro.mp3players.artist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class ArtistNotFoundDialogFragment extends BaseDialogFragment {
    public static ArtistNotFoundDialogFragment newInstance(IconProvider iconProvider) {
        ArtistNotFoundDialogFragment fragment = new ArtistNotFoundDialogFragment();
        Bundle bundle = new Bundle();
        BaseDialogFragment.putPlayerColor(bundle, iconProvider);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is read each time the dialog is created, so after recreation the listeners
        // finish the current activity.
        Activity activity = this.getActivity();
        Resources resources = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Both the button and cancelling, such as by back, finish the activity, so closing the
        // dialog in either way also closes the screen.
        builder.setMessage(resources.getString(R.string.artist_info_not_found))
        .setTitle(resources.getString(R.string.artist_info_not_found_title))
        .setPositiveButton(resources.getString(R.string.artist_info_ack), new FinishOnClickListener(this, activity))
        .setOnCancelListener(new FinishOnCancelListener(this, activity));
        return builder.create();
    }
}
