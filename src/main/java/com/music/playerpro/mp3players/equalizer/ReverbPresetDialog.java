/*
 * Shows the presets of the activity's _reverb as a single-choice dialog with the current one
 * checked. API 14 and later get a hand-built ListView with ReverbPresetItemListener, while older
 * platforms use setSingleChoiceItems with ReverbPresetClickListener. Each listener applies the
 * choice and dismisses this fragment.
 */
package com.music.playerpro.mp3players.equalizer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class ReverbPresetDialog extends BaseDialogFragment {
    
    public static ReverbPresetDialog newInstance(IconProvider provider) {
        final ReverbPresetDialog dialog = new ReverbPresetDialog();
        final Bundle args = new Bundle();
        putPlayerColor(args, provider);
        dialog.setArguments(args);
        return dialog;
    }
    
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final ActivityEqualizer activity = (ActivityEqualizer) getActivity();
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.prompt_presets));
        if (Build.VERSION.SDK_INT >= 14) {
            final ListView listView = new ListView(activity);
            listView.setAdapter(new ArrayAdapter(activity, R.layout.select_dialog_singlechoice, activity._reverb.getPresetNames()));
            // 1 is ListView.CHOICE_MODE_SINGLE, which setItemChecked needs in order to mark the
            // current preset.
            listView.setChoiceMode(1);
            // getPreset() is used directly as the row index, which relies on getPresetNames()
            // being ordered by preset number.
            listView.setItemChecked(activity._reverb.getPreset(), true);
            listView.setOnItemClickListener(new ReverbPresetItemListener(ReverbPresetDialog.this, activity));
            builder.setView(listView);
        } else {
            builder.setSingleChoiceItems(activity._reverb.getPresetNames(), activity._reverb.getPreset(), new ReverbPresetClickListener(ReverbPresetDialog.this, activity));
        }
        final AlertDialog dialog = builder.create();
        // 1024 is FLAG_FULLSCREEN, which keeps the status bar hidden.
        dialog.getWindow().setFlags(1024, 1024);
        return dialog;
    }
}
