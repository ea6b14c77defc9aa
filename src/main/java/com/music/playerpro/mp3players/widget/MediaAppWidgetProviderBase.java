/*
 * Base for the music widget providers: it maps AppWidgetProvider callbacks onto subclass hooks and
 * holds the shared artwork choice. onUpdate draws the widgets through performUpdate and then
 * broadcasts the subclass's command with the ids to receivers registered at runtime. onDeleted
 * removes per-widget settings, and onEnabled and onDisabled reset the subclass's artwork cache.
 */
package com.music.playerpro.mp3players.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.artwork.EmbeddedArtExtractor;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.settings.AppSettings;

public abstract class MediaAppWidgetProviderBase extends AppWidgetProvider {

    /**
     * Large format loads only when lastArtId is -1 or differs from artId; normal format also
     * reloads whenever embedded art is preferred or the art is stale. Loading tries artist art
     * (large only), then embedded art when preferred and albumPath is set, then album art.
     * Example: large, lastArtId 7, artId 7 returns cachedAltBitmap without loading.
     */
    protected static Bitmap chooseArtwork(Context context, Bitmap cachedBitmap, long lastAlbumId, long audioId, Bitmap cachedAltBitmap, long lastArtId, long artId, String path, boolean largeImage, boolean prefferEmbeddedArt, String albumPath, int artSize) {
        boolean needfetch = false;
        if (largeImage) {
            if (lastArtId == -1 || lastArtId != artId) needfetch = true;
        } else if (prefferEmbeddedArt
                || lastAlbumId == -1 || lastAlbumId != audioId || ArtworkUtils.isStale(albumPath, audioId)) {
            needfetch = true;
        }
        Bitmap bm = null;
        if (needfetch) {
            if (largeImage) {
                bm = AlbumArtLoader.loadArtistArt(artId, path, ArtworkSize.LARGE, artSize, artSize);
            }
            if (bm == null && prefferEmbeddedArt && albumPath != null) {
                bm = EmbeddedArtExtractor.getAlbumArt(context, albumPath, artSize, artSize);
            }
            if (bm == null) {
                bm = ArtworkUtils.loadAlbumArt(context, albumPath, audioId, artSize, artSize);
            }
        } else {
            bm = largeImage ? cachedAltBitmap : cachedBitmap;
        }
        return bm;
    }

    protected abstract void performUpdate(Context context, int[] appWidgetIds);

    protected final int[] getWidgetIds(Context context) {
        // getClass gives the runtime subclass, so each provider sees only its own placed widgets.
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass()));
    }

    protected abstract String getCommand();

    public final void sendUpdateCommand(Context context, int[] appWidgetIds) {
        Intent command = new Intent("com.music.playerpro.mp3players.musicservicecommand");
        command.putExtra("command", getCommand());
        command.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // Only receivers registered at runtime get this broadcast, not ones declared in the
        // manifest.
        command.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(command);
    }

    protected abstract void clearCache();

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        AppSettings settings = AppSettings.getInstance(context);
        // All ids are removed before a single save.
        for (int appWidgetId : appWidgetIds)
            settings.removeWidget(appWidgetId);
        settings.save();
    }

    @Override
    public void onDisabled(Context context) {
        clearCache();
    }

    @Override
    public void onEnabled(Context context) {
        resetCache();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Null or empty ids are replaced with every placed instance of this provider.
        if (appWidgetIds == null || appWidgetIds.length == 0)
            appWidgetIds = getWidgetIds(context);

        performUpdate(context, appWidgetIds);
        // Send broadcast intent to any running MediaPlaybackService.
        sendUpdateCommand(context, appWidgetIds);
    }

    protected abstract void resetCache();
}
