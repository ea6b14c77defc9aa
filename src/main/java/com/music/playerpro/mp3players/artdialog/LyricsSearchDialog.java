/*
 * Asks whether to search for lyrics after none were found, with an "always" checkbox in a custom
 * layout. The callback is the target fragment, or the activity when there is no target. Both
 * button listeners share the same checkbox and settings instance; only the yes listener gets the
 * callback.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class LyricsSearchDialog extends BaseDialogFragment {

    public static LyricsSearchDialog newInstance(IconProvider iconProvider) {
        LyricsSearchDialog dialog = new LyricsSearchDialog();
        Bundle args = new Bundle();
        putPlayerColor(args, iconProvider);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Throws ClassCastException if the target or activity does not implement LyricsCallback.
        LyricsCallback callback = (LyricsCallback) getTargetFragment();
        if(callback == null) {
            callback = (LyricsCallback) activity;
        }
        final Resources res = activity.getResources();
        View layout = activity.getLayoutInflater().inflate(R.layout.lyrics_get_dialog, null);
        final AppSettings settings = AppSettings.getInstance(activity, true);
        // With the constant on the left, a null provider simply hides the powered-by view.
        if(!"musixmatch".equals(settings.getLyricsProvider(false))) {
            View poweredByView = layout.findViewById(R.id.poweredby);
            // GONE removes the view from layout, so it takes no space.
            poweredByView.setVisibility(View.GONE);
        }
        final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.lyrics_search_always);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(res.getString(R.string.lyrics_not_found_title))
                .setCancelable(false)
                .setPositiveButton(res.getString(R.string.lyrics_yes),
                        new LyricsYesListener(this, checkBox, settings, callback))
                .setNegativeButton(res.getString(R.string.lyrics_no),
                        new LyricsNoListener(this, checkBox, settings));
        builder.setView(layout);
        // The fragment-level flag is what DialogFragment applies, so only the two buttons close
        // the dialog.
        setCancelable(false);
        return builder.create();
    }
}
