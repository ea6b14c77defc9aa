/*
 * Handles two message codes from the playback service. Code 12 carries an ArtworkRequest: its text
 * fields and duration, plus a bitmap when lockscreen artwork is enabled, are written into its
 * editor, the editor is applied, and then the remote control's playback state is refreshed. Code
 * 13 refreshes only that playback state. The service supplies the preferences, strings, resources
 * and remote control, so this handler keeps no state of its own.
 */
package com.music.playerpro.mp3players;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.artwork.EmbeddedArtExtractor;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;

final class ArtworkHandler extends Handler
{
    final MediaPlaybackService service;

    ArtworkHandler(MediaPlaybackService service)
    {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (message.what == 12)
        {
            ArtworkRequest artworkrequest = (ArtworkRequest)message.obj;
            // A negative audioId takes the branch without tag data: the display name goes under
            // key 7, and album and artist fall back to the localized unknown strings.
            if (artworkrequest.audioId < 0L)
            {
                artworkrequest.editor.putString(7, artworkrequest.displayName);
                artworkrequest.editor.putString(1, service.getString(R.string.unknown_album_name));
                artworkrequest.editor.putString(2, service.getString(R.string.unknown_artist_name));
            } else
            {
                artworkrequest.editor.putString(7, artworkrequest.title);
                String s1 = MusicUtils.getArtistDisplayName(service, artworkrequest.artistName);
                artworkrequest.editor.putString(2, s1);
                // Keys 2 and 13 both receive the same artist display name.
                artworkrequest.editor.putString(13, s1);
                artworkrequest.editor.putString(1, MusicUtils.getAlbumDisplayName(service, artworkrequest.albumName));
            }
            artworkrequest.editor.putDuration(artworkrequest.duration);
            // Artwork is loaded only when lockscreen artwork is enabled; otherwise only the text
            // and duration are applied.
            if (service.preferences.isLockscreenArtworkEnabled())
            {
                Bitmap bitmap = null;
                try
                {
                    // Sources are tried in a fixed order, and each later step runs only while
                    // bitmap is still null. The order is preferred artist art, preferred embedded
                    // art at 600x600, album art by albumId, artist art, then the bundled
                    // placeholder. With both preferences off and albumId and artistId both 0, the
                    // placeholder is used.
                    if (service.preferences.isArtistArtworkPreferred() && artworkrequest.artistId > 0L)
                        bitmap = AlbumArtLoader.loadArtistArt(Long.valueOf(artworkrequest.artistId), artworkrequest.artistName, ArtworkSize.LARGE, -1, -1);
                    if (bitmap == null && service.preferences.isEmbeddedArtPreferred() && artworkrequest.path != null)
                        bitmap = EmbeddedArtExtractor.getAlbumArt(service, artworkrequest.path, 600, 600);
                    if (bitmap == null && artworkrequest.albumId > 0L)
                        bitmap = ArtworkUtils.loadAlbumArt(service, artworkrequest.path, Long.valueOf(artworkrequest.albumId), -1, -1);
                    if (bitmap == null && artworkrequest.artistId > 0L)
                        bitmap = AlbumArtLoader.loadArtistArt(Long.valueOf(artworkrequest.artistId), artworkrequest.artistName, ArtworkSize.LARGE, -1, -1);
                    if (bitmap == null)
                    {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        bitmap = BitmapFactory.decodeResource(service.getResources(), R.drawable.albumart_unknown, options);
                    }
                }
                catch (OutOfMemoryError outofmemoryerror)
                {
                    // An OutOfMemoryError leaves bitmap null, because every load runs only while
                    // it is still null. No bitmap is then put, but the text metadata is still
                    // applied.
                    Log.e("MediaPlaybackService", "Failed to retrieve album artwork: ", outofmemoryerror);
                }
                if (bitmap != null)
                    try
                    {
                        artworkrequest.editor.putBitmap(bitmap);
                    }
                    catch (Exception exception)
                    {
                        Log.e("MediaPlaybackService", "Failed to put bitmap in RemoteControlClient: ", exception);
                    }
            }
            // apply runs in every case, including when artwork is disabled or could not be loaded.
            artworkrequest.editor.apply();
            // State 3 is sent while the static playing flag is set and 2 otherwise, together with
            // the current position.
            service.remoteControl.setPlaybackState(MediaPlaybackService.playing ? 3 : 2, service.getPosition());
        } else if (message.what == 13)
        {
            service.remoteControl.setPlaybackState(MediaPlaybackService.playing ? 3 : 2, service.getPosition());
        }
    }
}
