/*
 * Action-mode callback for multi-selection in the video list. It keeps the adapter in check mode
 * while the mode is active. The menu is rebuilt only when the selection switches between exactly
 * one item and several. On an action click, the adapter's checked video and folder positions are
 * copied into the fragment before the fragment's menu action runs.
 */
package com.music.playerpro.mp3players.video;

import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.music.playerpro.mp3players.R;

final class MultiSelectCallback implements ActionMode.Callback {

	final VideoListFragment fragment;

	MultiSelectCallback(VideoListFragment fragment) {
		this.fragment = fragment;
	}

	private boolean prepareMenu(ActionMode modeParam, Menu menu) {
		boolean isSingle = fragment.adapter.getCheckedCount() == 1;
		Boolean single = isSingle;
		// The mode's tag records whether the menu was last built for a single item, so repeated
		// invalidate calls rebuild only on a change. A null tag, as on creation, never equals the
		// Boolean, so the first call always builds.
		if (!single.equals((Boolean) modeParam.getTag())) {
			if (isSingle) {
				// With one item checked, the fragment records that item first, so building the
				// menu can use its videoId.
				fragment.rememberItem(fragment.adapter.getFirstCheckedPosition());
			}
			fragment.buildSelectionMenu(menu, isSingle, fragment.videoId);
			modeParam.setTag(single);
			return true;
		}
		return false;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (fragment.adapter.getCheckedCount() == 0) {
			Toast.makeText(fragment.activity,
					fragment.resources.getString(R.string.multiselect_warning_video),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		else {
			fragment.selectedVideoPos = fragment.adapter.getCheckedVideoPositions();
			fragment.selectedFolderPos = fragment.adapter.getCheckedFolderPositions();
			return fragment.handleMenuAction(item);
		}
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		prepareMenu(mode, menu);
		fragment.adapter.setCheckMode(true);
		return true;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		fragment.adapter.setCheckMode(false);
		// Clearing actionMode returns the click listeners to normal tap and long-press behaviour.
		fragment.actionMode = null;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode modeParam, Menu menu) {
		return prepareMenu(modeParam, menu);
	}

}
