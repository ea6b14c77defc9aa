package com.music.playerpro.mp3players.track;

import android.view.View;
import android.widget.AdapterView;

import com.music.playerpro.mp3players.MusicUtils;

/**
 * A tap on a search row. In selection mode it selects or unselects rows of the kind being
 * selected. Otherwise an album or artist row does that kind's default action (play, enqueue,
 * play next, else browse its songs) and a song row plays as the track tap setting says.
 */
final class BrowseItemClickListener implements AdapterView.OnItemClickListener {
	final TrackBrowseFragment owner;

	BrowseItemClickListener(TrackBrowseFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SectionedCursor cursor = owner.trackCursor;
		if (cursor == null || cursor.isSectionPosition(position)) {
			return;
		}
		cursor.moveToPosition(position);
		String kind = TrackBrowseFragment.getMimeCategory(cursor.getString(1));
		long itemId = cursor.getLong(0);
		if (owner.actionMode != null) {
			if (kind.equals(owner.mimeActionType) || (owner.mimeActionType == null && "audio".equals(kind))) {
				owner.listAdapter.toggleItem(position, itemId);
				owner.updateSelectionTitle();
				owner.actionMode.invalidate();
			}
			return;
		}
		if ("album".equals(kind)) {
			long[] ids = new long[] { itemId };
			if ("browse_tracks".equals(owner.albumDefaultAction)) {
				owner.albumCallbacks.playTrack("browse_tracks", itemId, null, null, null, null);
			} else {
				act(owner.albumDefaultAction, MusicUtils.getTracksForAlbums(owner.hostActivity, ids, null, null, owner.sortOrder));
			}
		} else if ("artist".equals(kind)) {
			if ("browse_tracks".equals(owner.trackDefaultAction)) {
				String name = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
				owner.artistCallbacks.updateTrackInfo("browse_tracks", itemId, name, null, null, true);
			} else {
				act(owner.trackDefaultAction, MusicUtils.getTracksForArtists(owner.hostActivity, new long[] { itemId }, owner.sortOrder));
			}
		} else if ("audio".equals(kind)) {
			TrackBrowseFragment.playTrack(owner, itemId);
		}
	}

	/** The album or artist default action on its songs: enqueue, play next, else play. */
	private void act(String action, long[] tracks) {
		if ("enqueue".equals(action)) {
			MusicUtils.enqueue(owner.hostActivity, tracks);
		} else if ("play_next".equals(action)) {
			MusicUtils.enqueue(owner.hostActivity, tracks, 1);
		} else {
			MusicUtils.playAll(owner.hostActivity, tracks, 0);
		}
	}
}
