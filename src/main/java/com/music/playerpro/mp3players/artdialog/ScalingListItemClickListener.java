/*
 * Item click handler for the scaling list on API 14 and up: closes the dialog and reports the
 * tapped row position as the option.
 */
package com.music.playerpro.mp3players.artdialog;

import android.view.View;
import android.widget.AdapterView;

final class ScalingListItemClickListener implements AdapterView.OnItemClickListener {
	private final ScalingOptionDialog dialog;
	private final OnScalingOptionSelectedListener listener;
	
	ScalingListItemClickListener(final ScalingOptionDialog listener, final OnScalingOptionSelectedListener callback) {
		this.dialog = listener;
		this.listener = callback;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		dialog.dismiss();
		// The position is the index into R.array.video_scaling_options, because the adapter lists
		// the options in array order.
		listener.onOptionSelected(position);
	}
}
