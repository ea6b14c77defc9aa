/*
 * Click handler for a rule row that passes the position captured at construction to
 * SPLEditActivity.access$4000.
 */
package com.music.playerpro.mp3players.playlist;

import android.view.View;

final class RuleRowClickListener implements View.OnClickListener {
	final SPLEditActivity activity;
	final int position;

	RuleRowClickListener(SPLEditActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		SPLEditActivity.access$4000(activity, position);
	}
}
