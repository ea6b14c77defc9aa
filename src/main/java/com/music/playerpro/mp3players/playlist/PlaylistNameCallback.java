/*
 * On an artwork result, ignores the result object and posts a message to the fragment's
 * artworkHandler. The message carries an Intent with the playlist name under "name" and the id
 * under "plistid". sendMessage queues it to run on the handler's thread instead of in the
 * callback's thread.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.Intent;
import android.os.Message;

import com.music.playerpro.mp3players.ResultCallback;

final class PlaylistNameCallback implements ResultCallback
{
    final PlaylistFragment owner;
    private final String name;
    private final long playlistId;

    public PlaylistNameCallback(PlaylistFragment playlistFragment, String str, long id)
    {
        this.owner = playlistFragment;
        name = str;
        playlistId = id;
    }

    @Override
    public final void onResult(Object artwork)
    {
        Intent intent = new Intent();
        intent.putExtra("name", name);
        intent.putExtra("plistid", playlistId);

        Message message = owner.artworkHandler.obtainMessage();
        message.obj = intent;
        owner.artworkHandler.sendMessage(message);
    }
}
