/*
 * Reacts to fragment back stack changes only while the activity's backStacked flag is set. It
 * finds the fragment now in the browsing content container and pushes the activity's stored
 * now-playing details into it. Once the back stack is empty, it clears the flag.
 */
package com.music.playerpro.mp3players;

import android.support.v4.app.Fragment;

final class BackStackChangeListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {
    final BrowsingActivity activity;
    
    BackStackChangeListener(BrowsingActivity pActivity) {
    	activity = pActivity;
    }
    
    @Override
    public final void onBackStackChanged() {
		if (activity.backStacked) {
            Fragment f = activity.fragmentManager.findFragmentById(R.id.browsing_content);
            // A fragment that does not implement MediaPlaybackCallback leaves currentFragment and
            // the flag unchanged.
            if (f instanceof MediaPlaybackCallback) {
                activity.currentFragment = (MediaPlaybackCallback) f;
                activity.currentFragment.setTrackInfo(activity.browseMode, activity.nowPlayingTrackId, activity.nowPlayingAlbumId, activity.nowPlayingArtistId, activity.nowPlayingData);

                // Zero entries means nothing is left to pop, so the flag is cleared and later
                // changes are ignored until it is set again.
                if (activity.fragmentManager.getBackStackEntryCount() == 0) {
                    BrowsingActivity.clearBackStacked(activity);
                }
            }
        }
    }
}
