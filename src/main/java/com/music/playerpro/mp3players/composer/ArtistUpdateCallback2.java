/*
 * Takes the result of an art update for one composer and always dismisses the fragment's progress
 * dialog if one is showing. On a true result it posts an Intent holding the name and id to
 * fragment.handler with code ARTIST_FROM_MAIN, so the row is refreshed when the handler runs.
 */
package com.music.playerpro.mp3players.composer;

import android.content.Intent;
import android.os.Message;

import com.music.playerpro.mp3players.ResultCallback;

final class ArtistUpdateCallback2 implements ResultCallback {
    final ArtistListFragment fragment;
    
    private long artistId;
    private String artistName;
    
    public ArtistUpdateCallback2(final ArtistListFragment fragment, 
            final long id, final String name) {
        this.fragment = fragment;
        artistId = id;
        artistName = name;
    }
    
    @Override
    public void onResult(Object result) {
        Boolean tr = (Boolean) result;

        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        // A null or false result only dismisses the dialog and posts nothing.
        if (tr != null && tr.booleanValue() == true) {
            Intent upIntent = new Intent();
            // These keys match the extras that ArtistUpdateHandler reads back.
            upIntent.putExtra("artist", artistName);
            upIntent.putExtra("artistid",
                    artistId);
            Message m = fragment.handler.obtainMessage(
                    ArtistUpdateHandler.ARTIST_FROM_MAIN);
            m.obj = upIntent;
            fragment.handler.sendMessage(m);
        }
    }
}
