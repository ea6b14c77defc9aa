/*
 * Relays import progress and completion to an ImportMusicStatsPreference: progress updates rewrite
 * its dialog message from progressFormat with the first Integer value. Completion dismisses the
 * dialog, swallowing any exception so the result is still reported, then reports the Integer
 * result or, when null, an error.
 */
package com.music.playerpro.mp3players.settings;

import com.music.playerpro.mp3players.ProgressListener;

final class ImportMusicStatsCallback implements ProgressListener  {
	final ImportMusicStatsPreference preference;
	ImportMusicStatsCallback(ImportMusicStatsPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onComplete(Object result) {
		Integer success = (Integer)result;
		if (preference.progressDialog != null) {
			try {
				preference.progressDialog.dismiss();
			} catch (Exception e) {
				// ignore
			}
		}
		if (success != null) {
			preference.onImportComplete(success);
		} else {
			preference.onImportError();
		}
	}

	@Override
	public final void onProgress(Object[] values) {
		Integer[] v = (Integer[])values;
		if (preference.progressDialog != null && v != null && v.length > 0) {
			preference.progressDialog.setMessage(String.format(preference.progressFormat,
					String.valueOf(v[0])));
		}
	}
}
