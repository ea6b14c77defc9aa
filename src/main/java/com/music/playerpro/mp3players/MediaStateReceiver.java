/*
 * Keeps the service in step with storage. On eject it saves state and releases storage; on mount
 * it refreshes the card id and reloads the queue. After a tag edit it passes the changed file's
 * path to the service.
 */
package com.music.playerpro.mp3players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.utils.StorageUtils;

final class MediaStateReceiver extends BroadcastReceiver
{
    final MediaPlaybackService service;

    MediaStateReceiver(MediaPlaybackService service)
    {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String s;
        s = intent.getAction();
        if (s.equals("android.intent.action.MEDIA_EJECT")) {
            // State is saved before storage is released and files are closed, so the queue can be
            // reloaded when media is mounted again.
            service.saveState();
            service.releaseStorage();
            // the path is read, but not passed on
            intent.getData().getPath();
            service.closeExternalStorageFiles();
        } else if (s.equals("android.intent.action.MEDIA_MOUNTED")) {
            MediaPlaybackService mediaplaybackservice = service;
            // mediaMountedCount goes up by one for every mount broadcast received.
            mediaplaybackservice.mediaMountedCount = 1 + mediaplaybackservice.mediaMountedCount;
            // the path is read, but not passed on
            intent.getData().getPath();
            // The card id is refreshed before reloadQueue runs.
            service.cardId = StorageUtils.getCardId(service);
            service.reloadQueue();
        } else if (s.equals("com.music.playerpro.mp3players.tageditor.actionmediatagmodified")) {
            service.onMediaTagModified(intent.getData().getPath());
        }
    }
}
