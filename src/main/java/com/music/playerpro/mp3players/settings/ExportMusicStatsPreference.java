/*
 * Confirms an export of play counts and ratings to the stats file, then runs MusicStatsTask in
 * export mode behind a progress dialog that starts at 0 and cannot be cancelled. The two
 * completion methods each show the outcome as a short toast: either the exported track count or an
 * error message.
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
 * Asks to confirm, then exports the music stats (play counts and ratings) to the stats file
 * in the background, with a progress dialog, and toasts how many tracks were exported.
 */
public class ExportMusicStatsPreference extends DialogPreference {
	ProgressDialog progressDialog;
	String progressFormat;

	public ExportMusicStatsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void showDialog(Bundle state) {
		// The confirmation shows the full path from MusicStatsTask.getStatsFile(), which sits on
		// external storage. The message is set again each time the dialog opens.
		setDialogMessage(getContext().getString(R.string.pref_export_music_stats_confirm, MusicStatsTask.getStatsFile().getPath()));
		super.showDialog(state);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// Cancel or dismiss leaves the file alone; only OK starts the task.
		if (!positiveResult)
			return;
		Context context = getContext();
		progressFormat = context.getString(R.string.pref_export_music_stats_progress);
		progressDialog = ProgressDialog.show(context, getTitle(), String.format(progressFormat, "0"), true, false);
		new MusicStatsTask(context, MusicStatsTask.getStatsFile(), true, new ExportMusicStatsCallback(this)).execute();
	}

	void onExportComplete(Integer count) {
		progressDialog = null;
		Toast.makeText(getContext(), getContext().getString(R.string.pref_export_music_stats_done, count), Toast.LENGTH_SHORT).show();
	}

	void onExportError() {
		progressDialog = null;
		Toast.makeText(getContext(), R.string.pref_export_music_stats_error, Toast.LENGTH_SHORT).show();
	}
}
