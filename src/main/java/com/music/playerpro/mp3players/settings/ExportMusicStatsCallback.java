/*
 * Relays export progress and completion to an ExportMusicStatsPreference: each progress update
 * rewrites its progress dialog's message from progressFormat using the first Integer value, and
 * completion dismisses the dialog before reporting the Integer result, or an error when the result
 * is null.
 */
package com.music.playerpro.mp3players.settings;

import com.music.playerpro.mp3players.ProgressListener;

final class ExportMusicStatsCallback implements ProgressListener {
	final ExportMusicStatsPreference preference;
	ExportMusicStatsCallback(ExportMusicStatsPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onComplete(Object result) {
		Integer success = (Integer) result;
		if (preference.progressDialog != null) {
			preference.progressDialog.dismiss();
		}
		if (success != null) {
			preference.onExportComplete(success);
		} else {
			preference.onExportError();
		}
	}

	@Override
	public final void onProgress(Object[] values) {
		Integer[] values2 = (Integer[]) values;
		if (preference.progressDialog != null && values2 != null && values2.length > 0) {
			preference.progressDialog.setMessage(String.format(preference.progressFormat,
					String.valueOf(values2[0])));
		}
	}
}
