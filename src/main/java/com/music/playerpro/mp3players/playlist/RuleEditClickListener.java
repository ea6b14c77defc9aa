/*
 * Click handler for a rule row's edit control: with the holder's cancel button enabled it calls
 * SPLEditActivity.access$4200 for this row's position, otherwise access$4100.
 */
package com.music.playerpro.mp3players.playlist;

import android.view.View;

final class RuleEditClickListener implements View.OnClickListener {
	final SPLEditActivity activity;
	final RuleViewHolder holder;
	final int position;

	RuleEditClickListener(SPLEditActivity activity, RuleViewHolder holder, int position) {
		this.activity = activity;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (this.holder.cancelButton.isEnabled()) {
			SPLEditActivity.access$4200(this.activity, this.position);
		} else {
			SPLEditActivity.access$4100(this.activity);
		}
	}
}
