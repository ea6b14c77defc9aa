/*
 * Builds and pushes the large player widget's views from the playback service's state. onBroadcast
 * turns selected service actions into calls to updateWidgets. updateWidgets reads title, artist,
 * album, storage state, shuffle, repeat and rating once, then fills one PlayerRemoteViews per
 * widget id and hands it to AppWidgetManager. Artwork comes from chooseArtwork using two static
 * cache slots: one keyed by album id, and one for widgets set to alternate artwork. Unless a
 * widget asks for a direct bitmap, the chosen bitmap is written to a file and passed as a URI.
 * performUpdate draws a placeholder state, and layouts reporting the wrong version get an error
 * text instead.
 */
package com.music.playerpro.mp3players.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.music.playerpro.mp3players.MediaPlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.ArtworkDefaults;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.PlayerRemoteViews;

import java.io.File;
import java.util.LinkedList;

public class MediaAppWidgetProviderLarge extends MediaAppWidgetProviderBase {
    /**
     * Artwork files written for URIs, oldest first. updateWidgets keeps at most four and deletes
     * each file it drops, so written artwork does not pile up on storage.
     */
    private static LinkedList recentArtFiles = new LinkedList();
    private static MediaAppWidgetProviderLarge instance;
    /**
     * Bitmap last chosen for widgets using normal artwork, paired with cachedAlbumId. Both are
     * shared by every large widget and reset to null and -1 by clearCache and resetCache.
     */
    private static Bitmap cachedArtBitmap = null;
    private static long cachedAlbumId;
    /**
     * Bitmap for widgets set to alternate artwork. It is paired with cachedTrackId, which is
     * filled from getArtistId.
     */
    private static Bitmap cachedAltArtBitmap = null;
    private static long cachedTrackId;
    /**
     * Last file written for each slot. It is reused only while the slot's bitmap reference stays
     * the same and the file still exists.
     */
    private static File cachedArtFile = null;
    private static File cachedAltArtFile = null;
    /**
     * Used when the layout reports the wrong version. It hides every control and puts the error
     * text in the clock field, so no player data is shown in that layout.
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
        playerRemoteViews.setClock(context.getText(R.string.appwidget_wrong_version_errortext));
    }
    /**
     * Lazily creates one shared provider. It is synchronized so that two first calls cannot create
     * two instances.
     */
    public static synchronized MediaAppWidgetProviderLarge getInstance() {
        if (instance == null) {
            instance = new MediaAppWidgetProviderLarge();
        }
        return instance;
    }
    /**
     * Every id is built with layout code 4 and the large artwork dimension, matching
     * performUpdate. Service state is read once before the loop, so all widgets in one call show
     * the same snapshot. The static artwork caches are rewritten inside the loop and seen by the
     * next widget.
     */
    public static void updateWidgets(MediaPlaybackService mediaPlaybackService, int[] widgetIds) {
        Resources resources = mediaPlaybackService.getResources();
        AppSettings settings = AppSettings.getInstance(mediaPlaybackService);

        // ==================== 数据获取 ====================
        String s = mediaPlaybackService.getTitle();
        // A null title is replaced by getFallbackTitle. The empty-playlist text appears only if
        // that is null too.
        if (s == null) {
            s = mediaPlaybackService.getFallbackTitle();
        }
        String artistText = MusicUtils.getArtistDisplayName(mediaPlaybackService, mediaPlaybackService.getArtistName());
        String albumText = MusicUtils.getAlbumDisplayName(mediaPlaybackService, mediaPlaybackService.getAlbumName());
        // Storage state outranks track data. Shared or unmounted gives the busy text, removed
        // gives the missing text, and a null title gives the empty-playlist text. Null means real
        // track info is shown; for example, with storage removed and a valid title, the widget
        // still shows the missing text.
        String externalStorageState = Environment.getExternalStorageState();

        // ==================== 状态文本 ====================
        CharSequence text = (externalStorageState.equals("shared") || externalStorageState.equals("unmounted"))
                ? resources.getText(R.string.sdcard_busy_title)
                : externalStorageState.equals("removed")
                ? resources.getText(R.string.sdcard_missing_title)
                : s == null
                ? resources.getText(R.string.emptyplaylist)
                : null;

        // ==================== 音乐状态 ====================
        boolean isPlaying = MediaPlaybackService.isPlaying();
        int shuffleMode = mediaPlaybackService.getShuffleMode();
        int repeatMode = mediaPlaybackService.getRepeatMode();
        int rating = mediaPlaybackService.getRating();
        long albumId = mediaPlaybackService.getAlbumId();
        // The alternate slot is keyed by the value of getArtistId. trackName likewise holds the
        // artist name, not a title.
        long trackId = mediaPlaybackService.getArtistId();
        String trackName = mediaPlaybackService.getArtistName();
        boolean showArtWorkAllTime = settings.showArtworkAllTime();
        String trackPath = mediaPlaybackService.getPath();

        // ==================== 获取专辑图 ====================
        int artworkSize = resources.getDimensionPixelSize(R.dimen.appwidget_album_art_large);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mediaPlaybackService);

        // ==================== 逐个更新小部件 ====================
        for (int i = 0; i < widgetIds.length; i++) {
            PlayerRemoteViews view = new PlayerRemoteViews(mediaPlaybackService, 4, settings, widgetIds[i]);

            // A wrong-version layout skips all content and artwork work, but is still pushed below
            // with its error text.
            if (view.isWrongVersion()) {
                // 旧版本布局
                hideWidget(mediaPlaybackService, view);
            } else {
                // ==================== 信息显示 ====================
                if (text != null) {
                    view.setCurrentTimeText(text);
                    view.setTotalTimeText("");
                    view.setAlbumArtText("");  // 专辑文本在状态时清空
                } else {
                    view.setCurrentTimeText(s);
                    view.setTotalTimeText(artistText);
                    view.setAlbumArtText(albumText);
                }
                // Background is looked up per widget id, so widgets on the same home screen can
                // differ.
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

                // The bitmap is compared by reference, not by pixels. A new Bitmap object counts
                // as changed even if it looks identical, which forces a fresh file and a new entry
                // in recentArtFiles.
                boolean isArtworkChanged = false;

                // ==================== 更新缓存 ====================
                if (isAlternate) {
                    // Only the slot for this widget's artwork mode is written back. A later widget
                    // in the same loop with the same mode receives this bitmap as its cache.
                    isArtworkChanged = (cachedAltArtBitmap != newArtwork);
                    cachedAltArtBitmap = newArtwork;
                    cachedTrackId = trackId;
                } else {
                    isArtworkChanged = (cachedArtBitmap != newArtwork);
                    cachedArtBitmap = newArtwork;
                    cachedAlbumId = albumId;
                }

                // ==================== 设置专辑图 ====================
                File artworkFile = null;

                // With direct bitmaps no file is made. artworkFile stays null, and the bitmap
                // branch further down is used.
                if (!settings.useDirectBitmap(widgetIds[i])) {
                    // 复用缓存的文件或生成新文件
                    if (!isArtworkChanged) {
                        // An unchanged bitmap reuses the slot's file. A changed one leaves
                        // artworkFile null, so the check below writes a new file.
                        artworkFile = isAlternate ? cachedAltArtFile : cachedArtFile;
                    }
                    // The file is also rewritten when the cached file no longer exists, for
                    // example after being deleted when it dropped out of recentArtFiles.
                    if (artworkFile == null || !artworkFile.exists()) {
                        artworkFile = ArtworkDefaults.writeToFile(newArtwork);
                    }
                    // The slot stores whatever writeToFile returned, even null. A null file fails
                    // the check above on the next call, so writing is tried again.
                    if (isAlternate) {
                        cachedAltArtFile = artworkFile;
                    } else {
                        cachedArtFile = artworkFile;
                    }
                }

                // 获取 URI
                Uri artworkUri = null;
                if (artworkFile != null) {
                    // Below SDK 8 the plain path is parsed as the URI. From SDK 8 on, Uri.fromFile
                    // builds a file-scheme URI.
                    if (Build.VERSION.SDK_INT < 8) {
                        artworkUri = Uri.parse(artworkFile.getPath());
                    } else {
                        artworkUri = Uri.fromFile(artworkFile);
                    }
                }

                // ==================== 设置专辑图显示 ====================
                if (artworkUri != null) {
                    view.setArtworkUri(artworkUri);
                    if (isArtworkChanged) {
                        // Only files made for a changed bitmap join the list. With four files
                        // listed, adding a fifth makes the size 5, so the oldest is removed and
                        // deleted and four remain.
                        recentArtFiles.add(artworkFile);
                        if (recentArtFiles.size() > 4) {
                            File oldFile = (File) recentArtFiles.removeFirst();
                            oldFile.delete();
                        }
                    }
                } else if (newArtwork != null) {
                    // Without a file URI the bitmap goes into the views directly. With no artwork
                    // at all, setDefaultArtwork is called instead.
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
     * Shared by the live path and the placeholder path. The artwork and title clicks receive the
     * play state; the placeholder always passes false.
     */
    private static void applyPlaybackFlags(PlayerRemoteViews view, boolean isPlaying) {
        view.bindPlaybackIntents();
        view.bindShuffleRepeatIntents();
        view.bindRatingIntents();
        view.bindArtworkClick(isPlaying);
        view.bindCurrentTimeClick(isPlaying);
    }

    /**
     * Placeholder shown before service data is pushed: the given text in the title field, empty
     * artist and album, default artwork, a paused button, shuffle and repeat 0, and rating -1.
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
        applyPlaybackFlags(playerRemoteViews, false);
    }
    /**
     * Drops both bitmaps and sets both keys to -1, so the next chooseArtwork call receives empty
     * caches. The file fields and recentArtFiles are left as they are.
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
     * This update command string is distinct from the medium and plus providers' strings.
     */
    @Override
    protected final String getCommand() {
        return "appwidgetlargeupdate";
    }
    /**
     * With no ids, one placeholder view built with the "ppo" constructor is sent to every instance
     * of this provider through its ComponentName. Otherwise each id gets its own views, either the
     * placeholder or the wrong-version error.
     */
    @Override
    protected final void performUpdate(Context context, int[] appWidgetIds) {
        CharSequence text = context.getResources().getText(R.string.widget_initial_text);
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        if (appWidgetIds == null || appWidgetIds.length <= 0) {
            PlayerRemoteViews playerRemoteViews = new PlayerRemoteViews(context, 4, "ppo");
            applyInitialState(text, playerRemoteViews);
            instance.updateAppWidget(new ComponentName(context, getClass()), playerRemoteViews.getRemoteViews());
            return;
        }
        AppSettings settings = AppSettings.getInstance(context);
        for (int i : appWidgetIds) {
            PlayerRemoteViews views = new PlayerRemoteViews(context, 4, settings, i);
            if (!views.isWrongVersion()) {
                applyInitialState(text, views);
            } else {
                hideWidget(context, views);
            }
            instance.updateAppWidget(i, views.getRemoteViews());
        }
    }
    /**
     * Does nothing when there are no widget ids or the action is not listed. Completion, metadata,
     * play state, shuffle, repeat and rating changes redraw at once. An album art change first
     * empties the caches, so chooseArtwork gets no cached bitmap even for an unchanged album id.
     */
    public final void onBroadcast(final MediaPlaybackService mediaPlaybackService, final String s) {
        final int[] widgetIds = getWidgetIds(mediaPlaybackService);
        if (widgetIds.length > 0) {
            if ("com.music.playerpro.mp3players.playbackcomplete".equals(s) || "com.music.playerpro.mp3players.metachanged".equals(s) || "com.music.playerpro.mp3players.playstatechanged".equals(s) || "com.music.playerpro.mp3players.shufflechanged".equals(s) || "com.music.playerpro.mp3players.repeatchanged".equals(s) || "com.music.playerpro.mp3players.ratingchanged".equals(s)) {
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
