/*
 * Draws the classic music widget. The static updateWidgets reads the playback service's track,
 * queue position, storage state and artwork once, then fills and pushes views for each widget id
 * through AppWidgetManager. performUpdate shows a placeholder message when the system asks for an
 * update. handleServiceAction re-runs updateWidgets on playback broadcasts, first dropping cached
 * artwork when album art changed. Two static bitmaps, one per artwork format, are kept with the
 * ids they were loaded for and passed to chooseArtwork so repeat updates can skip loading.
 */
package com.music.playerpro.mp3players.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.MediaPlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.PlayerRemoteViews;

public class MediaAppWidgetProvider extends MediaAppWidgetProviderBase {

    /**
     * Created lazily by getInstance; the method is synchronized so two threads making the first
     * call cannot build two instances.
     */
    private static MediaAppWidgetProvider sInstance;
    /**
     * Holds the audio id (not an album id) that cachedBitmap was loaded for; -1 means nothing is
     * cached, which makes chooseArtwork load again.
     */
    private static long lastAlbumId;
    /**
     * Holds the album id that cachedAltBitmap, the alternate-format art, was loaded for; -1
     * likewise forces a load.
     */
    private static long lastArtId;
    private static Bitmap cachedBitmap = null;
    private static Bitmap cachedAltBitmap = null;

    public static synchronized MediaAppWidgetProvider getInstance() {
        if (sInstance == null) {
            sInstance = new MediaAppWidgetProvider();
        }
        return sInstance;
    }

    /**
     * Used when PlayerRemoteViews reports the wrong version: every control and the artwork are
     * hidden and the clock view carries the error text instead.
     */
    private static void showVersionError(Context context, PlayerRemoteViews updateViews) {
        updateViews.hideCurrentTime();
        updateViews.hideTotalTime();
        updateViews.hideSeekBar();
        updateViews.hideAlbumArtText();
        updateViews.hidePlayPause();
        updateViews.hidePrevious();
        updateViews.hideNext();
        updateViews.hideArtwork();
        updateViews.setClock(context.getText(R.string.appwidget_wrong_version_errortext));
    }

    /**
     * The service state is read once before the loop, so every widget in one call shows the same
     * track; per-widget choices are the progress setting and the artwork format.
     */
    public static void updateWidgets(MediaPlaybackService service, int[] widgetIds) {
        Resources res = service.getResources();
        AppSettings settings = AppSettings.getInstance(service);

        String title = service.getTrackName();
        String path = service.getTrackPath();
        String artistalbum = MusicUtils.getArtistName(service, path);
        String album = MusicUtils.getAlbumName(service, service.getRawAlbumId());
        int trackCount;
        int currQueuePos;

        // A null title means no current track: the default title is shown and the counter is
        // pinned to "1/1".
        if (title == null) {
            title = service.getDefaultTitle();
            currQueuePos = 1;
            trackCount = 1;
        } else {
            // The queue position is zero-based, so 1 is added for display; position 0 in a queue
            // of 12 shows "1/12".
            currQueuePos = service.getQueuePosition() + 1;
            trackCount = service.getQueueSize();
        }
        // Storage state wins over track data: shared or unmounted storage gives the busy message
        // and removed storage gives the missing message; any non-null status replaces the track
        // text below.
        final String sdState = Environment.getExternalStorageState();
        CharSequence status = null;
        if (sdState.equals(Environment.MEDIA_SHARED) ||
                sdState.equals(Environment.MEDIA_UNMOUNTED)) {
            status = res.getText(R.string.sdcard_busy_title);
        } else if (sdState.equals(Environment.MEDIA_REMOVED)) {
            status = res.getText(R.string.sdcard_missing_title);
        } else if (title == null) {
            status = res.getText(R.string.emptyplaylist);
        }

        boolean playing = MediaPlaybackService.isPlaying();
        long audioId = service.getAudioId();
        long albumId = service.getAlbumId();
        boolean preferEmbeddedArt = settings.isEmbeddedArtPreferred();
        String albumPath = service.getAlbumPath();
        // One dimension serves as both width and height, so the art is requested as a square.
        int artSize = res.getDimensionPixelSize(R.dimen.appwidget_album_art);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(service);
        for (int i = 0; i < widgetIds.length; i++) {
            PlayerRemoteViews updateViews;

            updateViews = new PlayerRemoteViews(service, 0, settings, widgetIds[i]);
            if (!updateViews.isWrongVersion()) {
                // With a status message, only the current-time slot has text, the other two are
                // blanked and the counter shows "--/--".
                if (status != null) {
                    updateViews.setCurrentTimeText(status);
                    updateViews.setTotalTimeText("");
                    updateViews.setAlbumArtText("");
                    updateViews.setSeekBarText("--/--");
                } else {
                    // The text slots are reused: title in the current-time view, artist in the
                    // total-time view, album in the album-art text, and the queue counter in the
                    // seek-bar text.
                    updateViews.setCurrentTimeText(title);
                    updateViews.setTotalTimeText(artistalbum);
                    updateViews.setAlbumArtText(album);
                    updateViews.setSeekBarText(String.valueOf(currQueuePos) + "/" + String.valueOf(trackCount));
                }

                int progress = settings.getWidgetProgress(widgetIds[i]);
                updateViews.setProgress(progress);
                updateViews.updatePlayPauseButton(playing);
                updateViews.setPreviousImage();
                updateViews.setNextImage();

                // The alternate format loads artist art keyed by album id; the normal format loads
                // album art keyed by audio id, so each format checks its own cache.
                boolean uselargeFormat = settings.isAlternateArtwork(widgetIds[i]);
                Bitmap bm = chooseArtwork(service, cachedBitmap, lastAlbumId, audioId, cachedAltBitmap, lastArtId, albumId, path, uselargeFormat, preferEmbeddedArt, albumPath, artSize);

                // Remember the artwork per format so the next update can reuse it.
                if (uselargeFormat) {
                    // The caches are shared by the whole loop, so after the first widget of a
                    // format loads art, later widgets of that format with the same id reuse it,
                    // unless embedded art is preferred or the art is stale.
                    cachedAltBitmap = bm;
                    lastArtId = albumId;
                } else {
                    cachedBitmap = bm;
                    lastAlbumId = audioId;
                }

                // A null bitmap means no art was found in any source, so the layout's default
                // artwork is used.
                if (bm != null) {
                    updateViews.setArtwork(bm);
                } else {
                    updateViews.setDefaultArtwork();
                }

                setPlaybackState(updateViews, playing);
            } else {
                showVersionError(service, updateViews);
            }
            // Every id is pushed, including wrong-version widgets, which get the error layout.
            appWidgetManager.updateAppWidget(widgetIds[i], updateViews.getRemoteViews());
        }
    }

    /**
     * Binds the button intents; the artwork and current-time click actions also depend on whether
     * music is playing.
     */
    private static void setPlaybackState(PlayerRemoteViews updateViews, boolean playing) {
        updateViews.bindPlaybackIntents();
        updateViews.bindArtworkClick(playing);
        updateViews.bindCurrentTimeClick(playing);
    }

    /**
     * Idle look used without service data: the message in the current-time slot, default art, the
     * play button in its not-playing state, and "--/--" as the counter.
     */
    private static void showMessage(CharSequence text, PlayerRemoteViews updateViews) {
        updateViews.setCurrentTimeText(text);
        updateViews.setTotalTimeText("");
        updateViews.setAlbumArtText("");
        updateViews.setDefaultArtwork();
        updateViews.updatePlayPauseButton(false);
        updateViews.setPreviousImage();
        updateViews.setNextImage();
        updateViews.setSeekBarText("--/--");
        setPlaybackState(updateViews, false);
    }

    /**
     * Fills each given id with the placeholder message, or the error layout for wrong-version
     * widgets; the real track data arrives later through the service.
     */
    @Override
    protected final void performUpdate(Context context, int[] appWidgetIds) {
        CharSequence text = context.getResources().getText(R.string.widget_initial_text);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        if (appWidgetIds != null && appWidgetIds.length > 0) {
            AppSettings settings = AppSettings.getInstance(context);
            for (int i = 0; i < appWidgetIds.length; i++) {
                PlayerRemoteViews updateViews;
                updateViews = new PlayerRemoteViews(context, 0, settings, appWidgetIds[i]);

                if (!updateViews.isWrongVersion()) {
                    showMessage(text, updateViews);
                } else {
                    showVersionError(context, updateViews);
                }
                appWidgetManager.updateAppWidget(appWidgetIds[i], updateViews.getRemoteViews());
            }
        } else {
            // With no ids, a single set of views built without a widget id is pushed to every
            // instance of this provider class via its ComponentName.
            PlayerRemoteViews updateViews = new PlayerRemoteViews(context, 0, "");
            showMessage(text, updateViews);
            ComponentName thisWidget = new ComponentName(context, getClass());
            appWidgetManager.updateAppWidget(thisWidget, updateViews.getRemoteViews());
        }
    }

    /**
     * Does nothing when no classic widgets are placed; any other action is ignored.
     */
    public final void handleServiceAction(MediaPlaybackService service, String action) {
        int[] widgetIds = getWidgetIds(service);
        if (widgetIds.length > 0) {
            if ("com.music.playerpro.mp3players.playbackcomplete".equals(action)
                    || "com.music.playerpro.mp3players.metachanged".equals(action)
                    || "com.music.playerpro.mp3players.queuechanged".equals(action)
                    || "com.music.playerpro.mp3players.playstatechanged".equals(action)) {
                updateWidgets(service, widgetIds);
            } else if ("com.music.playerpro.mp3players.albumartchanged".equals(action)) {
                // The cache is cleared first so chooseArtwork sees -1 ids and loads the new art
                // instead of reusing old bitmaps.
                clearCache();
                updateWidgets(service, widgetIds);
            }
        }
    }

    @Override
    protected final String getCommand() {
        // Sent as the "command" extra by sendUpdateCommand.
        return "appwidgetupdate";
    }

    /**
     * Called from onEnabled; -1 ids and null bitmaps make the next chooseArtwork load art for both
     * formats.
     */
    @Override
    protected final void resetCache() {
        lastAlbumId = -1;
        lastArtId = -1;
        cachedBitmap = null;
        cachedAltBitmap = null;
    }

    /**
     * Same reset as resetCache, reached from onDisabled and from the album-art-changed action.
     */
    @Override
    protected final void clearCache() {
        lastAlbumId = -1;
        lastArtId = -1;
        cachedBitmap = null;
        cachedAltBitmap = null;
    }
}
