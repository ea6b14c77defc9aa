/*
 * Confirms an import of play counts and ratings from the stats file, then runs MusicStatsTask in
 * import mode behind a progress dialog that starts at 0 and cannot be cancelled. The completion
 * methods each show a short toast: either the imported track count or an error message.
 */
package com.music.playerpro.mp3players.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.Toast;

import com.music.playerpro.mp3players.R;

/**
 * Asks to confirm, then imports the music stats (play counts and ratings) from the stats file
 * in the background, with a progress dialog, and toasts how many tracks were imported.
 */
public class ImportMusicStatsPreference extends DialogPreference {
	ProgressDialog progressDialog;
	String progressFormat;

	public ImportMusicStatsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void showDialog(Bundle state) {
		// The confirmation shows the full path from MusicStatsTask.getStatsFile(). The message is
		// set again each time the dialog opens.
		setDialogMessage(getContext().getString(R.string.pref_import_music_stats_confirm, MusicStatsTask.getStatsFile().getPath()));
		super.showDialog(state);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// Only OK starts the task, because importing writes each file row's count and rating over
		// the stored ones.
		if (!positiveResult)
			return;
		Context context = getContext();
		progressFormat = context.getString(R.string.pref_import_music_stats_progress);
		progressDialog = ProgressDialog.show(context, getTitle(), String.format(progressFormat, "0"), true, false);
		new MusicStatsTask(context, MusicStatsTask.getStatsFile(), false, new ImportMusicStatsCallback(this)).execute();
	}

	void onImportComplete(Integer count) {
		progressDialog = null;
		Toast.makeText(getContext(), getContext().getString(R.string.pref_import_music_stats_done, count), Toast.LENGTH_SHORT).show();
	}

	void onImportError() {
		progressDialog = null;
		Toast.makeText(getContext(), R.string.pref_import_music_stats_error, Toast.LENGTH_SHORT).show();
	}
}
