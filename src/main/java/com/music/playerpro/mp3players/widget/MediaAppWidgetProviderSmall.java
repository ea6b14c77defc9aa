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

/**
 * Small-size widget provider. Album art is cached across updates in static fields, so every
 * instance of this class shares one cache.
 */
public class MediaAppWidgetProviderSmall extends MediaAppWidgetProviderBase {

	private static MediaAppWidgetProviderSmall sInstance;

	/**
	 * The normal-icon art is keyed by playback position and the recolored art by audio id. A key
	 * of -1 with a null bitmap means the cache is empty.
	 */
	private static long cachedAudioId, cachedPosition;
	private static Bitmap cachedArtNormal = null;
	private static Bitmap cachedArtAlt = null;

	/**
	 * Created lazily on first call. Synchronized so that concurrent first calls still get the same
	 * object.
	 */
	public static synchronized MediaAppWidgetProviderSmall getInstance() {
		if (sInstance == null) {
			sInstance = new MediaAppWidgetProviderSmall();
		}
		return sInstance;
	}

	/**
	 * Strips the widget down to a single error line: times, volume, track number and skip buttons
	 * are hidden.
	 */
	private static void showWrongVersionError(Context context,
			PlayerRemoteViews views) {
		views.hideCurrentTime();
		views.hideTotalTime();
		views.hideAlbumArtText();
		views.hidePlayPause();
		views.hidePrevious();
		views.hideNext();
		views.setClock(context
				.getText(R.string.appwidget_wrong_version_errortext));
	}

	/**
	 * Updates the given widgets with the current track info and album art.
	 *
	 * @param service
	 *            the current MediaPlaybackService
	 * @param appWidgetIds
	 *            the widgets to update
	 */
	public static void updateWidgets(MediaPlaybackService service,
			int[] appWidgetIds) {
		Resources res = service.getResources();
		AppSettings appSettings = AppSettings.getInstance(service);

		// Get artist/album/song data
		String songName = service.getTrackName();
		// Falls back to the file path when there is no track name. If both are null, the chain
		// below reports an empty playlist.
		if (songName == null) {
			songName = service.getPath();
		}
		String artistText = MusicUtils.getArtistDisplayName(service, service.getArtistName());
		CharSequence errorState = null;

		// Pick an error message from the storage state
		String status = Environment.getExternalStorageState();
		// Storage problems take priority over an empty playlist. Shared or unmounted storage reads
		// as busy, and removed storage as missing.
		if (status.equals(Environment.MEDIA_SHARED)
				|| status.equals(Environment.MEDIA_UNMOUNTED)) {
			errorState = res.getText(R.string.sdcard_busy_title);
		} else if (status.equals(Environment.MEDIA_REMOVED)) {
			errorState = res.getText(R.string.sdcard_missing_title);
		} else if (songName == null) {
			errorState = res.getText(R.string.emptyplaylist);
		}

		boolean isPlaying = MediaPlaybackService.isPlaying();
		// Keys for the two artwork caches
		long newPosition = service.getPosition();
		long newAudioId = service.getAudioId();
		String artistName = service.getArtistName();

		// Prepare the artwork that should be applied
		boolean needAlbumArt = appSettings.showAlbumArt();
		String albumName = service.getAlbumName();

		// Computed once and used for every widget in the loop.
		int artSize = res.getDimensionPixelSize(R.dimen.appwidget_album_art_small);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(service);

		// Go through every widget
		for (int i = 0; i < appWidgetIds.length; i++) {
			PlayerRemoteViews views = new PlayerRemoteViews(service, 1, appSettings, appWidgetIds[i]);
			if (!views.isWrongVersion()) {
				if (errorState != null) {
					views.setCurrentTimeText(errorState);
					views.setTotalTimeText("");
				} else {
					views.setCurrentTimeText(songName);
					views.setTotalTimeText(artistText);
				}

				// Apply this widget's own layout setting
				views.setWidgetLayout(appSettings.getWidgetLayout(appWidgetIds[i]));

				// Set the playpause button state
				views.updatePlayPauseButton(isPlaying);

				views.setPreviousImage();
				views.setNextImage();

				// Whether this widget uses the alternate artwork cache
				boolean needRecoloredIcons = appSettings.needsRecoloredIcons(appWidgetIds[i]);

				// Update the album art
				Bitmap bitmap = chooseArtwork(service, cachedArtNormal, cachedPosition, newPosition, cachedArtAlt, cachedAudioId, newAudioId, artistName, needRecoloredIcons, needAlbumArt, albumName, artSize);
				// Only the cache matching this widget's icon style is replaced. A later widget of
				// the same style is then handed this bitmap as its cached art.
				if (needRecoloredIcons) {
					cachedArtAlt = bitmap;
					cachedAudioId = newAudioId;
				} else {
					cachedArtNormal = bitmap;
					cachedPosition = newPosition;
				}
				// A null bitmap, for example with album art turned off, shows the default artwork.
				if (bitmap != null) {
					views.setArtwork(bitmap);
				} else {
					views.setDefaultArtwork();
				}

				// Update application of icons and play/pause state
				applyPlaybackState(views, isPlaying);
			} else {
				showWrongVersionError(service, views);
			}

			// Push the widget update through
			appWidgetManager.updateAppWidget(appWidgetIds[i], views.getRemoteViews());
		}
	}

	/**
	 * Updates the application of the icons based on play state
	 *
	 * @param views
	 *            the widget views to update
	 * @param isPlaying
	 *            whether playback is running
	 */
	private static void applyPlaybackState(PlayerRemoteViews views,
			boolean isPlaying) {
		// Set the play/pause image
		views.bindPlaybackIntents();
		views.updatePlayPauseButton(isPlaying);
		views.bindArtworkClick(isPlaying);
	}

	/**
	 * Shows a message in place of the track info and resets the widget to its
	 * stopped state.
	 */
	private static void showMessage(CharSequence message,
			PlayerRemoteViews views) {
		views.setCurrentTimeText(message);
		views.setTotalTimeText("");

		views.setDefaultArtwork();

		views.updatePlayPauseButton(false);
		views.setPreviousImage();
		views.setNextImage();

		// Update application of icons and play/pause state
		applyPlaybackState(views, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void performUpdate(Context context, int[] appWidgetIds) {
		CharSequence message;
		Resources res = context.getResources();
		// Every widget gets this initial text until the service pushes real track data.
		message = res.getText(R.string.widget_initial_text);

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// Update specific list of appWidgetIds if given, otherwise default to
		// all
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			final AppSettings appSettings = AppSettings.getInstance(context);
			for (int i = 0; i < appWidgetIds.length; i++) {
				PlayerRemoteViews views = new PlayerRemoteViews(context,
						1, appSettings, appWidgetIds[i]);
				if (!views.isWrongVersion()) {
					showMessage(message, views);
				} else {
					showWrongVersionError(context, views);
				}
				appWidgetManager.updateAppWidget(appWidgetIds[i], views.getRemoteViews());
			}
		} else {
			// With no ids given, one view built without per-widget settings is pushed to every
			// instance of this provider through its ComponentName.
			PlayerRemoteViews views = new PlayerRemoteViews(context,
					1, "ppo");
			showMessage(message, views);
			appWidgetManager.updateAppWidget(new ComponentName(context,
					getClass()), views.getRemoteViews());
		}
	}

	public final void handleAction(MediaPlaybackService service, final String action) {
		int[] appWidgetIds = getWidgetIds(service);
		// Nothing is built or sent when no widgets of this size exist.
		if (appWidgetIds.length > 0) {
			// Only these four actions update the widgets. Art changes clear both caches first so
			// stale bitmaps are not reused. Other actions are ignored.
			if ("com.music.playerpro.mp3players.playbackcomplete".equals(action) ||
					"com.music.playerpro.mp3players.metachanged".equals(action) ||
					"com.music.playerpro.mp3players.playstatechanged".equals(action)) {
				updateWidgets(service, appWidgetIds);
			} else if("com.music.playerpro.mp3players.albumartchanged".equals(action)) {
				// Since the artwork has changed, destroy the previous cache
				cachedPosition = -1;
				cachedAudioId = -1;
				cachedArtNormal = null;
				cachedArtAlt = null;
				// Update the widget instances with the new artwork
				updateWidgets(service, appWidgetIds);
			}

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final String getCommand() {
		return "appwidgetsmallupdate";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void clearCache() {
		// Same effect as resetCache.
		resetCache();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void resetCache() {
		// -1 keys with null bitmaps mark both caches as empty.
		cachedPosition = -1;
		cachedAudioId = -1;
		cachedArtNormal = null;
		cachedArtAlt = null;
	}
}
