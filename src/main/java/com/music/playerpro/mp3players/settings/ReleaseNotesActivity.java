/*
 * Shows the release notes string in a padded text view wrapped in a scroll view that fills the
 * screen.
 */
package com.music.playerpro.mp3players.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.music.playerpro.mp3players.R;

/**
 * Shows the release notes (a string resource) in a scrolling text.
 */
public class ReleaseNotesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.release_notes_title);
		TextView text = new TextView(this);
		text.setId(android.R.id.text1);
		// 16 dp converted to pixels by the screen density, e.g. 32 px at density 2.0; the cast
		// drops any fraction.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText(R.string.release_notes_text);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
