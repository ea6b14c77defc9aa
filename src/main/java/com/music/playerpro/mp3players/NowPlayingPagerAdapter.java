/*
 * Pager adapter for album-art pages around the current track. Each page is a new AlbumArtFragment.
 * Its arguments hold the audio id of the previous, current or next track, taken from the remote
 * service relative to the activity's base position, along with the activity's ID3 preference and
 * art display mode.
 */
package com.music.playerpro.mp3players;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

final class NowPlayingPagerAdapter extends FragmentStatePagerAdapter {
    private int count;
    final MediaPlaybackActivity activity;

    public NowPlayingPagerAdapter(MediaPlaybackActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * The page count comes only from this setter; the service does not supply it.
     */
    public final void setCount(int count) {
        this.count = count;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Fragment getItem(int position) {
        long audioId = -1;
        // Example: with basePosition 5, position 5 asks for the current id, 6 for the next and 4
        // for the previous. Any other position, a null service or a RemoteException leaves -1,
        // which the fragment shows as the default artwork.
        int offset = position - activity.basePosition;
        if (activity.remoteService != null) {
            try {
                if (offset == 0) {
                    audioId = activity.remoteService.getAudioId();
                } else if (offset == 1) {
                    audioId = activity.remoteService.getNextAudioId();
                } else if (offset == -1) {
                    audioId = activity.remoteService.getPreviousAudioId();
                }
            } catch (RemoteException e) {
            }
        }
        Bundle args = new Bundle();
        args.putLong("audioid", audioId);
        args.putBoolean("preferid3", activity.preferId3);
        args.putString("playerartdisplay", activity.playerArtDisplay);
        Fragment frag = new AlbumArtFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so every existing page is rebuilt whenever a data set change is
        // notified.
        return -2;
    }
}
