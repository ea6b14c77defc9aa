/*
 * Receives a playlist count as an Integer, saves it with setPlaylistCount and prints it in a
 * TextView; a null result does nothing.
 */
package com.music.playerpro.mp3players;

import android.widget.TextView;

import com.music.playerpro.mp3players.settings.AppSettings;

import java.lang.ref.WeakReference;

final class SenaryIntSettingTextBinder implements ResultCallback {

	private final AppSettings settings;
	private final WeakReference viewRef;
	private final Object viewTag;

	public SenaryIntSettingTextBinder(AppSettings settings, TextView view, Object viewTag) {
		this.settings = settings;
		viewRef = new WeakReference(view);
		this.viewTag = viewTag;
	}

	@Override
	public final void onResult(Object result) {
		Integer value = (Integer)result;
		if (value != null) {
			int val = value.intValue();
			settings.setPlaylistCount(val);
			TextView textView = (TextView)viewRef.get();
			if (textView != null) {
				// Only the text depends on this check; the count was stored above even if the view
				// is gone or was rebound under another tag.
				if (textView.getTag() == viewTag) {
					textView.setText(String.valueOf(val));
				}
			}
		}
	}

}
