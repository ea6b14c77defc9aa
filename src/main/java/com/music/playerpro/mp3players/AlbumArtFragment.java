package com.music.playerpro.mp3players;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.music.playerpro.mp3players.artwork.ArtworkCache2;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;

/**
 * Shows the art for one audio id: a cache hit is shown at once, a miss loads in the background,
 * and -1 shows the default icon.
 */
public final class AlbumArtFragment extends Fragment implements ResultCallback {
    private com.music.playerpro.mp3players.artwork.SongArtworkTask loadTask;
    private com.music.playerpro.mp3players.artwork.RefCountedBitmap artwork;
    private ImageView albumArtView;
    private long audioId;
    private boolean destroyed;

    /**
     * A null bitmap leaves the default icon in place.
     */
    @Override
    public final void onResult(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            // After onDestroy the bitmap is neither shown nor cached, and it is recycled unless it
            // is the shared DEFAULT_ART marker.
            if (!destroyed) {
                artwork = new com.music.playerpro.mp3players.artwork.RefCountedBitmap(bitmap, 1);
                // DEFAULT_ART is still cached so later pages skip the load, but it is never drawn
                // over the default icon.
                if (bitmap != com.music.playerpro.mp3players.artwork.ArtworkDefaults.DEFAULT_ART) {
                    albumArtView.setImageBitmap(bitmap);
                }
                ArtworkCache2.put(audioId, artwork);
            } else if (bitmap != com.music.playerpro.mp3players.artwork.ArtworkDefaults.DEFAULT_ART) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        Bundle arguments = getArguments();
        // Only the exact value player_art_padded picks the padded layout; any other value, or
        // none, uses the plain one.
        if ("player_art_padded".equals(arguments.getString("playerartdisplay"))) {
            albumArtView = (ImageView) inflater.inflate(R.layout.audio_player_album_padded, container, false);
        } else {
            albumArtView = (ImageView) inflater.inflate(R.layout.audio_player_album, container, false);
        }

        // The widget host provides access to the default "missing artwork" drawable.
        IconProvider iconProvider = ((HostProvider) activity).getWidgetHost();
        // A missing audioid reads as 0, not -1, so it takes the cache and load path.
        audioId = arguments.getLong("audioid");

        if (audioId == -1) {
            // No track -> show default icon.
            albumArtView.setImageDrawable(iconProvider.getDefaultArtwork());
            return albumArtView;
        }

        // Use the cached artwork if there is one; otherwise load it in the background.
        artwork = ArtworkCache2.get(audioId);
        if (artwork != null) {
            // The reference taken by acquire() is the one onDestroy gives back through release2().
            Bitmap bitmap = artwork.acquire();
            if (bitmap != com.music.playerpro.mp3players.artwork.ArtworkDefaults.DEFAULT_ART) {
                albumArtView.setImageBitmap(bitmap);
            } else {
                albumArtView.setImageDrawable(iconProvider.getDefaultArtwork());
            }
            return albumArtView;
        }

        boolean preferId3 = arguments.getBoolean("preferid3");

        // Use the shared artwork executor where executeOnExecutor is available.
        loadTask = new com.music.playerpro.mp3players.artwork.SongArtworkTask(activity.getApplicationContext(), audioId, preferId3, this);
        if (Build.VERSION.SDK_INT >= 11) {
            loadTask.executeOnExecutor(MediaPlaybackActivity.artworkExecutor, new Void[0]);
        } else {
            loadTask.execute(new Void[0]);
        }
        // The default icon stays up until onResult delivers a real bitmap.
        albumArtView.setImageDrawable(iconProvider.getDefaultArtwork());
        return albumArtView;
    }

    @Override
    public final void onDestroy() {
        // Set first so that a result still arriving after this is recycled instead of cached.
        destroyed = true;
        if (artwork != null) {
            artwork.release2();
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }
}
