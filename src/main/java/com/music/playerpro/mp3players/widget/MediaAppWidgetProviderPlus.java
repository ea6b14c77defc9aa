/*
 * Builds and pushes the "plus" player widget's views from the playback service's state, including
 * a queue position counter. onBroadcast turns selected service actions, queue changes among them,
 * into calls to updateWidgets. updateWidgets reads title, artist, album, queue position, storage
 * state, shuffle, repeat and rating once, then fills one PlayerRemoteViews per widget id with
 * layout code 3. Artwork comes from chooseArtwork with two static cache slots and is set straight
 * into the views as a bitmap. performUpdate draws a placeholder, and wrong-version layouts show an
 * error text with everything hidden, artwork included.
 */
package com.music.playerpro.mp3players.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;

import com.music.playerpro.mp3players.MediaPlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.PlayerRemoteViews;

public class MediaAppWidgetProviderPlus extends MediaAppWidgetProviderBase {
    private static MediaAppWidgetProviderPlus instance;
    /**
     * Key for cachedArtBitmap, holding the album id the bitmap was chosen for.
     */
    private static long cachedAlbumId;
    /**
     * Key for cachedAltArtBitmap, filled from getArtistId.
     */
    private static long cachedTrackId;
    /**
     * Both bitmap slots are static and shared by every plus widget. They are reset to null, with
     * keys -1, by clearCache and resetCache.
     */
    private static Bitmap cachedArtBitmap = null;
    private static Bitmap cachedAltArtBitmap = null;
    /**
     * Unlike the large and medium versions, this also hides the artwork, leaving only the error
     * text in the clock field.
     */
    private static void hideWidget(Context context, PlayerRemoteViews playerRemoteViews) {
        playerRemoteViews.hideCurrentTime();
        playerRemoteViews.hideTotalTime();
        playerRemoteViews.hideSeekBar();
        playerRemoteViews.hideAlbumArtText();
        playerRemoteViews.hidePlayPause();
        playerRemoteViews.hidePrevious();
        playerRemoteViews.hideNext();
        playerRemoteViews.hideShuffleRepeat();
        playerRemoteViews.hideRating();
        playerRemoteViews.hideArtwork();
        playerRemoteViews.setClock(context.getText(R.string.appwidget_wrong_version_errortext));
    }
    /**
     * Lazily creates one shared provider. It is synchronized so that two first calls cannot create
     * two instances.
     */
    public static synchronized MediaAppWidgetProviderPlus getInstance() {
        if (instance == null) {
            instance = new MediaAppWidgetProviderPlus();
        }
        return instance;
    }
    /**
     * Service state is read once before the loop, so all widgets in one call show the same
     * snapshot, counter included. The artwork slots are rewritten inside the loop and seen by the
     * next widget.
     */
    public static void updateWidgets(MediaPlaybackService mediaPlaybackService, int[] widgetIds) {
        Resources resources = mediaPlaybackService.getResources();
        AppSettings settings = AppSettings.getInstance(mediaPlaybackService);

        // ==================== 数据获取 ====================
        String s = mediaPlaybackService.getTitle();
        String artistText = MusicUtils.getArtistDisplayName(mediaPlaybackService, mediaPlaybackService.getArtistName());
        String albumText = MusicUtils.getAlbumDisplayName(mediaPlaybackService, mediaPlaybackService.getAlbumName());
        mediaPlaybackService.getQueuePosition();
        mediaPlaybackService.getQueueSize();

        // The counter is the 1-based queue position over the queue size. For example, position 0
        // in a queue of 12 gives "1/12". When the title is null and the fallback is used, it is
        // fixed at "1/1".
        int trackNumber;
        int totalTracks;
        if (s == null) {
            s = mediaPlaybackService.getFallbackTitle();
            totalTracks = 1;
            trackNumber = 1;
        } else {
            trackNumber = mediaPlaybackService.getQueuePosition() + 1;
            totalTracks = mediaPlaybackService.getQueueSize();
        }
        String externalStorageState = Environment.getExternalStorageState();

        // ==================== 状态文本 ====================
        CharSequence text;
        // Storage state outranks track data. Shared or unmounted gives the busy text, removed
        // gives the missing text, and a null title (after the fallback) gives the empty-playlist
        // text. Null means track info and the counter are shown.
        if (externalStorageState.equals("shared") || externalStorageState.equals("unmounted")) {
            text = resources.getText(R.string.sdcard_busy_title);
        } else if (externalStorageState.equals("removed")) {
            text = resources.getText(R.string.sdcard_missing_title);
        } else {
            text = s == null ? resources.getText(R.string.emptyplaylist) : null;
        }

        // ==================== 音乐状态 ====================
        boolean isPlaying = MediaPlaybackService.isPlaying();
        int shuffleMode = mediaPlaybackService.getShuffleMode();
        int repeatMode = mediaPlaybackService.getRepeatMode();
        int rating = mediaPlaybackService.getRating();
        long albumId = mediaPlaybackService.getAlbumId();
        // The alternate slot is keyed by the value of getArtistId, and trackName holds the artist
        // name.
        long trackId = mediaPlaybackService.getArtistId();
        String trackName = mediaPlaybackService.getArtistName();
        boolean showArtWorkAllTime = settings.showArtworkAllTime();
        String trackPath = mediaPlaybackService.getPath();

        // ==================== 获取专辑图 ====================
        int artworkSize = resources.getDimensionPixelSize(R.dimen.appwidget_album_art_plus);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mediaPlaybackService);

        // ==================== 逐个更新小部件 ====================
        for (int i = 0; i < widgetIds.length; i++) {
            PlayerRemoteViews view = new PlayerRemoteViews(mediaPlaybackService, 3, settings, widgetIds[i]);

            // A wrong-version layout skips content and artwork but is still pushed below with its
            // error text.
            if (view.isWrongVersion()) {
                // 旧版本布局
                hideWidget(mediaPlaybackService, view);
            } else {
                // ==================== 信息显示 ====================
                if (text != null) {
                    view.setCurrentTimeText(text);
                    view.setTotalTimeText("");
                    view.setAlbumArtText("");
                    // In status mode the counter shows "--/--", the same text performUpdate's
                    // placeholder uses, instead of a queue position.
                    view.setSeekBarText("--/--");
                } else {
                    view.setCurrentTimeText(s);
                    view.setTotalTimeText(artistText);
                    view.setAlbumArtText(albumText);
                    // For example, trackNumber 3 and totalTracks 10 give "3/10".
                    view.setSeekBarText(String.valueOf(trackNumber) + "/" + String.valueOf(totalTracks));
                }
                // Background is looked up per widget id.
                view.setWidgetBackground(settings.getWidgetBackground(widgetIds[i]));

                // ==================== 背景和按钮 ====================
                view.updatePlayPauseButton(isPlaying);
                view.setPreviousImage();
                view.setNextImage();
                view.setShuffleMode(shuffleMode);
                view.setRepeatMode(repeatMode);
                view.setRating(rating);

                // ==================== 专辑图缓存和设置 ====================
                boolean isAlternate = settings.isAlternateArtwork(widgetIds[i]);

                // 选择专辑图
                Bitmap newArtwork = chooseArtwork(
                        mediaPlaybackService,
                        cachedArtBitmap, cachedAlbumId,
                        albumId,
                        cachedAltArtBitmap, cachedTrackId, trackId,
                        trackName,
                        isAlternate,
                        showArtWorkAllTime,
                        trackPath,
                        artworkSize
                );

                // ==================== 更新缓存 ====================
                if (isAlternate) {
                    // Only the slot for this widget's mode is updated. A later widget in the same
                    // loop with that mode receives this bitmap as its cache.
                    cachedAltArtBitmap = newArtwork;
                    cachedTrackId = trackId;
                } else {
                    cachedArtBitmap = newArtwork;
                    cachedAlbumId = albumId;
                }

                // ==================== 设置专辑图显示 ====================
                if (newArtwork != null) {
                    // The bitmap always goes into the views directly; with no artwork,
                    // setDefaultArtwork is called instead.
                    view.setArtwork(newArtwork);
                } else {
                    view.setDefaultArtwork();
                }

                // ==================== 应用播放状态 ====================
                applyPlaybackFlags(view, isPlaying);
            }

            // ==================== 更新小部件 ====================
            appWidgetManager.updateAppWidget(widgetIds[i], view.getRemoteViews());
        }
    }

    /**
     * Binds rating intents, like the large provider. Artwork and title clicks receive the play
     * state; the placeholder always passes false.
     */
    private static void applyPlaybackFlags(PlayerRemoteViews view, boolean isPlaying) {
        view.bindPlaybackIntents();
        view.bindShuffleRepeatIntents();
        view.bindRatingIntents();
        view.bindArtworkClick(isPlaying);
        view.bindCurrentTimeClick(isPlaying);
    }

    /**
     * Placeholder shown before service data: the given text, empty artist and album, default
     * artwork, a paused button, shuffle and repeat 0, rating -1, and "--/--" in the counter.
     */
    private static void applyInitialState(CharSequence charSequence, PlayerRemoteViews playerRemoteViews) {
        playerRemoteViews.setCurrentTimeText(charSequence);
        playerRemoteViews.setTotalTimeText("");
        playerRemoteViews.setAlbumArtText("");
        playerRemoteViews.setDefaultArtwork();
        playerRemoteViews.updatePlayPauseButton(false);
        playerRemoteViews.setPreviousImage();
        playerRemoteViews.setNextImage();
        playerRemoteViews.setShuffleMode(0);
        playerRemoteViews.setRepeatMode(0);
        playerRemoteViews.setRating(-1);
        playerRemoteViews.setSeekBarText("--/--");
        applyPlaybackFlags(playerRemoteViews, false);
    }
    /**
     * Drops both bitmaps and sets both keys to -1, so the next chooseArtwork call receives empty
     * caches.
     */
    @Override
    protected final void clearCache() {
        cachedTrackId = -1;
        cachedAltArtBitmap = null;
        cachedAlbumId = -1;
        cachedArtBitmap = null;
    }

    /**
     * Same effect as clearCache. onBroadcast calls this before redrawing on an album art change.
     */
    @Override
    protected final void resetCache() {
        cachedTrackId = -1;
        cachedAltArtBitmap = null;
        cachedAlbumId = -1;
        cachedArtBitmap = null;
    }

    /**
     * This update command string is distinct from the large and medium providers' strings.
     */
    @Override
    protected final String getCommand() {
        return "appwidgetplusupdate";
    }

    /**
     * With no ids, one placeholder view built with the "ppo" constructor goes to every instance of
     * this provider through its ComponentName. Otherwise each id gets its own views, either the
     * placeholder or the wrong-version error.
     */
    @Override
    protected final void performUpdate(Context context, int[] appWidgetIds) {
        CharSequence text = context.getResources().getText(R.string.widget_initial_text);
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        if (appWidgetIds == null || appWidgetIds.length <= 0) {
            PlayerRemoteViews playerRemoteViews = new PlayerRemoteViews(context, 3, "ppo");
            applyInitialState(text, playerRemoteViews);
            instance.updateAppWidget(new ComponentName(context, getClass()), playerRemoteViews.getRemoteViews());
            return;
        }
        AppSettings settings = AppSettings.getInstance(context);
        for (int i : appWidgetIds) {
            PlayerRemoteViews views = new PlayerRemoteViews(context, 3, settings, i);
            if (!views.isWrongVersion()) {
                applyInitialState(text, views);
            } else {
                hideWidget(context, views);
            }
            instance.updateAppWidget(i, views.getRemoteViews());
        }
    }
    /**
     * Does nothing when there are no widget ids or the action is not listed. Only this provider
     * redraws on queuechanged, which keeps the position counter current when the queue changes
     * without a track change. An album art change empties both caches before redrawing.
     */
    public final void onBroadcast(final MediaPlaybackService mediaPlaybackService, final String s) {
        final int[] widgetIds = getWidgetIds(mediaPlaybackService);
        if (widgetIds.length > 0) {
            if ("com.music.playerpro.mp3players.playbackcomplete".equals(s) || "com.music.playerpro.mp3players.metachanged".equals(s) || "com.music.playerpro.mp3players.playstatechanged".equals(s) || "com.music.playerpro.mp3players.shufflechanged".equals(s) || "com.music.playerpro.mp3players.repeatchanged".equals(s) || "com.music.playerpro.mp3players.queuechanged".equals(s) || "com.music.playerpro.mp3players.ratingchanged".equals(s)) {
                updateWidgets(mediaPlaybackService, widgetIds);
                return;
            }
            if ("com.music.playerpro.mp3players.albumartchanged".equals(s)) {
                resetCache();
                updateWidgets(mediaPlaybackService, widgetIds);
            }
        }
    }
}
