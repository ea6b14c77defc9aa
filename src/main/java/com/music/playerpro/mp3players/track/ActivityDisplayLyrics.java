package com.music.playerpro.mp3players.track;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.music.playerpro.mp3players.R;

/**
 * The lyrics screen: shows the lyrics of one song, read from its LYRICS tag or from the ".lyr"
 * file beside it (LyricsGetTask), under the song's title and artist. The intent names the song
 * with the extras "path", "title", "artist" and "album". The loaded lyrics, or the request still
 * running, survive a configuration change; so does the zoom the user chose.
 */
public final class ActivityDisplayLyrics extends SherlockActivity {
	LyricsTaskHolder taskHolder;
	float scale;
	private WebView webView;

	/** Starts reading the lyrics again; only the newest request's result is shown. */
	static void refreshLyrics(ActivityDisplayLyrics activity) {
		Intent intent = activity.getIntent();
		LyricsResultListener listener = new LyricsResultListener(activity);
		activity.taskHolder.callback = listener;
		new LyricsGetTask(intent.getStringExtra("artist"), intent.getStringExtra("album"), intent.getStringExtra("title"),
				intent.getStringExtra("path"), listener).execute();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.setWebViewClient(new LyricsWebViewClient(this));
		webView.getSettings().setBuiltInZoomControls(true);
		setContentView(webView);
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));
		getSupportActionBar().setSubtitle(intent.getStringExtra("artist"));
		if (savedInstanceState != null) {
			scale = savedInstanceState.getFloat("scale", 0f);
		}
		taskHolder = (LyricsTaskHolder) getLastNonConfigurationInstance();
		if (taskHolder == null) {
			taskHolder = new LyricsTaskHolder();
			refreshLyrics(this);
		} else if (taskHolder.callback != null) {
			taskHolder.callback.setActivity(this);
		} else {
			showLyrics(taskHolder.lyrics);
		}
	}

	@Override
	public final Object onRetainNonConfigurationInstance() {
		if (taskHolder.callback != null) {
			taskHolder.callback.setActivity(null);
		}
		return taskHolder;
	}

	@Override
	protected final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putFloat("scale", scale);
	}

	/** Shows the lyrics; null or empty ones as "not found". */
	final void showLyrics(LyricsInfo lyrics) {
		taskHolder.lyrics = lyrics;
		String body;
		if (lyrics == null || TextUtils.isEmpty(lyrics.getLyricsText())) {
			body = TextUtils.htmlEncode(getString(R.string.lyrics_not_found_title));
		} else {
			body = TextUtils.htmlEncode(lyrics.getLyricsText()).replace("\r\n", "\n").replace("\n", "<br>");
		}
		if (scale > 0f) {
			webView.setInitialScale(Math.round(scale * 100f));
		}
		webView.loadDataWithBaseURL(null, "<html><body>" + body + "</body></html>", "text/html", "utf-8", null);
	}
}
