/*
 * Closes the save or rename preset dialog when its negative button is tapped, by dismissing the
 * fragment itself.
 */
package com.music.playerpro.mp3players.equalizer;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final SavePresetDialog fragment;

    DismissClickListener(SavePresetDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.dismiss();
    }
}
