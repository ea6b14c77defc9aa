/*
 * Loads the playlist and auto-playlist icons from the fragment's skin on a background thread. Back
 * on the UI thread, it stores both icons on the fragment. If the list is already loaded, it
 * redraws the adapter; otherwise it starts loading the playlists, so the first bind already has
 * the icons.
 */
package com.music.playerpro.mp3players.playlist;

import android.os.AsyncTask;

final class DrawableLoadTask extends AsyncTask
{
    final PlaylistFragment owner;

    private DrawableLoadTask(PlaylistFragment playlistFragment)
    {
        this.owner = playlistFragment;
    }

    DrawableLoadTask(PlaylistFragment playlistFragment, byte b)
    {
        this(playlistFragment);
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // This runs off the UI thread, so nothing here may touch views.
        return new DrawablePair(owner.skin.getPlaylistIcon(), owner.skin.getAutoPlaylistIcon());
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        DrawablePair drawables = (DrawablePair) result;
        owner.playlistIcon = drawables.primary;
        owner.autoPlaylistIcon = drawables.secondary;
        if (owner.listLoaded)
        {
            owner.adapter.notifyDataSetChanged();
        }
        else
        {
            owner.loadPlaylists();
        }
        super.onPostExecute(drawables);
    }
}
