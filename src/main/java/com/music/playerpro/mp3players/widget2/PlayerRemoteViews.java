/*
 * Builds a RemoteViews for the player widget and edits it piece by piece, each method acting on
 * views whose ids come from the inherited mIds. Each setter, hide and bind method skips its work
 * when its id is 0 or when an inherited flag turns the feature off. Bind methods attach
 * PendingIntents that either send a command action to MediaPlaybackService or open an activity.
 * Image methods load bitmaps, combine them with BitmapDecoder when an overlay or a skin tint
 * applies, and recycle the intermediates. getRemoteViews returns the same object that all these
 * calls edit.
 */
package com.music.playerpro.mp3players.widget2;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.music.playerpro.mp3players.MediaPlaybackActivity;
import com.music.playerpro.mp3players.MediaPlaybackService;
import com.music.playerpro.mp3players.MusicBrowserActivity;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.RemoteViewsHelper;
import com.music.playerpro.mp3players.artwork.BitmapDecoder;
import com.music.playerpro.mp3players.settings.AppSettings;

public final class PlayerRemoteViews extends BaseWidgetViews {

	/**
	 * Created once per instance from the inherited package name and layout id; every method adds
	 * its actions to this one object.
	 */
	private final RemoteViews mInt;

	/** PendingIntents must say whether they are mutable from SDK 31 on. */
	private static final int PENDING_FLAGS = (Build.VERSION.SDK_INT >= 31) ? PendingIntent.FLAG_IMMUTABLE : 0;

	/**
	 * Passes a fixed set of options to the base class instead of reading them from AppSettings.
	 */
	public PlayerRemoteViews(Context context, int desiredWidth, String mainActivityClass) {
		super(context, desiredWidth, mainActivityClass, 0, true, false, false, true, true);
		mInt = new RemoteViews(mPackageName, mLayoutId);
	}

	/**
	 * Takes its options from settings; w goes to the base class unchanged.
	 */
	public PlayerRemoteViews(Context context, int desiredWidth, AppSettings settings, int w) {
		super(context, desiredWidth, settings, w);
		mInt = new RemoteViews(mPackageName, mLayoutId);
	}

	/**
	 * Wires the play/pause, next and previous taps to the playback service. All three use request
	 * code 0, so the PendingIntents stay distinct only because each Intent carries a
	 * different action.
	 */
	public final void bindPlaybackIntents() {
		// One explicit component is shared by all three intents, so each command reaches the
		// service directly.
		ComponentName service = new ComponentName(mContext, MediaPlaybackService.class);

		// An id of 0 means the layout lacks that view, so no intent is built for it.
		if (mIds.trackNum != 0) {
			Intent intent = new Intent("com.music.playerpro.mp3players.musicservicecommand.togglepause");
			intent.setComponent(service);
			PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, PENDING_FLAGS);
			mInt.setOnClickPendingIntent(mIds.trackNum, pendingIntent);
		}

		if (mIds.nowPlayingArtist != 0) {
			Intent intent = new Intent("com.music.playerpro.mp3players.musicservicecommand.next");
			intent.setComponent(service);
			PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, PENDING_FLAGS);
			mInt.setOnClickPendingIntent(mIds.nowPlayingArtist, pendingIntent);
		}

		if (mIds.nowPlayingAlbum != 0) {
			Intent intent = new Intent("com.music.playerpro.mp3players.musicservicecommand.previous");
			intent.setComponent(service);
			PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, PENDING_FLAGS);
			mInt.setOnClickPendingIntent(mIds.nowPlayingAlbum, pendingIntent);
		}
	}

	/**
	 * Binds the shuffle and repeat commands only when mPlaybackControls is set. As with the
	 * playback intents, all use request code 0 and differ only by action.
	 */
	public final void bindShuffleRepeatIntents() {
		if (mPlaybackControls) {
			ComponentName service = new ComponentName(mContext, MediaPlaybackService.class);
			
			if (mIds.nowPlayingArtistAlbum != 0) {
				Intent intent = new Intent("com.music.playerpro.mp3players.musicservicecommand.shuffle");
				intent.setComponent(service);
				PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, PENDING_FLAGS);
				mInt.setOnClickPendingIntent(mIds.nowPlayingArtistAlbum, pendingIntent);
			}
	
			if (mIds.nowPlayingTitle != 0) {
				Intent intent = new Intent("com.music.playerpro.mp3players.musicservicecommand.repeat");
				intent.setComponent(service);
				PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, PENDING_FLAGS);
				mInt.setOnClickPendingIntent(mIds.nowPlayingTitle, pendingIntent);
			}
		}
	}

	/**
	 * Binds setrating1 to setrating5 to indexes 0 to 4 of mIds.nowPlayingPlaylist in order, so
	 * that array must hold at least five ids. Nothing is bound when ratings are hidden or the
	 * array is null.
	 */
	public final void bindRatingIntents() {
		if ((!mRatingsHidden) && (mIds.nowPlayingPlaylist != null)) {
			ComponentName service = new ComponentName(mContext, MediaPlaybackService.class);
			
			Intent rating1 = new Intent("com.music.playerpro.mp3players.musicservicecommand.setrating1");
			rating1.setComponent(service);
			PendingIntent rating1PI = PendingIntent.getService(mContext, 0, rating1, PENDING_FLAGS);
			mInt.setOnClickPendingIntent(mIds.nowPlayingPlaylist[0], rating1PI);
	
			Intent rating2 = new Intent("com.music.playerpro.mp3players.musicservicecommand.setrating2");
			rating2.setComponent(service);
			PendingIntent rating2PI = PendingIntent.getService(mContext, 0, rating2, PENDING_FLAGS);
			mInt.setOnClickPendingIntent(mIds.nowPlayingPlaylist[1], rating2PI);
	
			Intent rating3 = new Intent("com.music.playerpro.mp3players.musicservicecommand.setrating3");
			rating3.setComponent(service);
			PendingIntent rating3PI = PendingIntent.getService(mContext, 0, rating3, PENDING_FLAGS);
			mInt.setOnClickPendingIntent(mIds.nowPlayingPlaylist[2], rating3PI);
	
			Intent rating4 = new Intent("com.music.playerpro.mp3players.musicservicecommand.setrating4");
			rating4.setComponent(service);
			PendingIntent rating4PI = PendingIntent.getService(mContext, 0, rating4, PENDING_FLAGS);
			mInt.setOnClickPendingIntent(mIds.nowPlayingPlaylist[3], rating4PI);
	
			Intent rating5 = new Intent("com.music.playerpro.mp3players.musicservicecommand.setrating5");
			rating5.setComponent(service);
			PendingIntent rating5PI = PendingIntent.getService(mContext, 0, rating5, PENDING_FLAGS);
			mInt.setOnClickPendingIntent(mIds.nowPlayingPlaylist[4], rating5PI);
		}
	}

	/**
	 * Sets the view to VISIBLE on every call, so a clock that was hidden reappears as soon as text
	 * is written.
	 */
	public final void setClock(CharSequence clock) {
		if (mIds.playlistContent != 0) {
			mInt.setViewVisibility(mIds.playlistContent, View.VISIBLE);
			mInt.setTextViewText(mIds.playlistContent, clock);
		}
	}

	@SuppressWarnings("deprecation")
	public final void updatePlayPauseButton(boolean isPlaying) {
		// Playing picks the shortcutViewLyrics pair and paused picks the volumeBar pair. The
		// second id of each pair is an optional overlay, where 0 means none.
		if (mIds.trackNum != 0) {
			int drawableId, overlayId;
			
			if (isPlaying) {
				drawableId = mIds.shortcutViewLyrics;
				overlayId = mIds.shortcutViewLyricsText;
			}
			else {
				drawableId = mIds.volumeBar;
				overlayId = mIds.shortcuts;
			}
			
			// A skin that differs from mIds.controlOverflow means tinting. The base and the
			// optional overlay are decoded and passed to overlayTinted together with both values.
			if (mSkin != mIds.controlOverflow) {
				Bitmap bitmap_a = loadBitmap(drawableId);
				Bitmap bitmap_b = (overlayId != 0) ? loadBitmap(overlayId) : null;
				Bitmap bitmap_c = BitmapDecoder.overlayTinted(bitmap_a, bitmap_b, mIds.controlOverflow, mSkin);
				// The base is recycled only if overlayTinted returned a new bitmap. Recycling it
				// when it is the result would recycle the bitmap handed to setImageViewBitmap.
				if (bitmap_a != bitmap_c)
					bitmap_a.recycle();
				if (bitmap_b != null)
					bitmap_b.recycle();
				mInt.setImageViewBitmap(mIds.trackNum, bitmap_c);
			}
			else if (overlayId != 0) {
				// Untinted with an overlay: the bitmaps are composed plainly, and the same recycle
				// rule keeps the result alive.
				Bitmap bitmap_a = loadBitmap(drawableId);
				Bitmap bitmap_b = loadBitmap(overlayId);
				Bitmap bitmap_c = BitmapDecoder.overlay(bitmap_a, bitmap_b);
				if (bitmap_a != bitmap_c)
					bitmap_a.recycle();
				bitmap_b.recycle();
				mInt.setImageViewBitmap(mIds.trackNum, bitmap_c);
			}
			else if ((Build.VERSION.SDK_INT < 8) && (mIds.controlSlidingPanel)) {
				// render the drawable into a bitmap ourselves on old platforms
				Drawable drawable = mResourceContext.getResources().getDrawable(drawableId);
				// The bitmap takes the drawable's intrinsic size, and the bounds cover that whole
				// area, so the drawable is drawn once at its natural scale.
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				Bitmap pause = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(pause);
				drawable.setBounds(0, 0, width, height);
				drawable.draw(canvas);
				mInt.setImageViewBitmap(mIds.trackNum, pause);
			}
			else
				mInt.setImageViewResource(mIds.trackNum, drawableId);
		}
	}

	/**
	 * The artwork view is touched only when artwork is enabled and the layout has the view. When
	 * artwork is hidden, the view is set GONE and the bitmap is ignored.
	 */
	public final void setArtwork(Bitmap bitmap) {
		if ((!mNoArtwork) && (mIds.controlPrev != 0)) {
			if (!mArtworkHidden)
				mInt.setImageViewBitmap(mIds.controlPrev, bitmap);
			else
				mInt.setViewVisibility(mIds.controlPrev, View.GONE);
		}
	}

	/**
	 * Same gating as setArtwork, but RemoteViews loads the image from the Uri itself instead of
	 * carrying a bitmap.
	 */
	public final void setArtworkUri(Uri uri) {
		if ((!mNoArtwork) && (mIds.controlPrev != 0)) {
			if (!mArtworkHidden)
				mInt.setImageViewUri(mIds.controlPrev, uri);
			else
				mInt.setViewVisibility(mIds.controlPrev, View.GONE);
		}
	}

	/**
	 * Shows the background in the chosen style, drawn in color (0 leaves the drawable's own
	 * colour), or hides it when the widget's settings turn it off.
	 */
	public final void setWidgetBackground(int color) {
		if (mIds.widgetBackground != 0) {
			if (!mBackgroundHidden) {
				setWidgetLayout(mBackgroundStyle);
				// RemoteViews calls setColorFilter by name on the background view, passing color
				// as an int.
				if (color != 0)
					mInt.setInt(mIds.widgetBackground, "setColorFilter", color);
			}
			else
				mInt.setViewVisibility(mIds.widgetBackground, View.GONE);
		}
	}

	/** Background style: 1 light, anything else dark. */
	public final void setWidgetLayout(int style) {
		if (mIds.widgetBackground != 0) {
			// Visibility is worked out again from mBackgroundHidden. Calling this alone on a
			// hidden background keeps it GONE while still swapping the drawable.
			mInt.setViewVisibility(mIds.widgetBackground, mBackgroundHidden ? View.GONE : View.VISIBLE);
			mInt.setImageViewResource(mIds.widgetBackground, (style == 1) ? R.drawable.appwidget_background_light : R.drawable.appwidget_background_dark);
		}
	}

	/**
	 * Returns the one instance all other methods edit, so edits made after this call also land in
	 * it.
	 */
	public final RemoteViews getRemoteViews() {
		return mInt;
	}

	/**
	 * Hands the view at mIds.controlShuffle and the unchanged progress value to RemoteViewsHelper.
	 */
	public final void setProgress(int progress) {
		if (mIds.controlShuffle != 0)
			RemoteViewsHelper.setProgress(mInt, mIds.controlShuffle, progress);
	}

	public final void setCurrentTimeText(CharSequence duration) {
		if (mIds.currentTime != 0)
			mInt.setTextViewText(mIds.currentTime, duration);
	}

	/**
	 * shouldLaunchMain picks MediaPlaybackActivity; otherwise MusicBrowserActivity opens. The
	 * click is bound only when mAlbumArtClickable is set.
	 */
	public final void bindArtworkClick(boolean shouldLaunchMain) {
		if ((mAlbumArtClickable) && (mIds.controlPrev != 0)) {
			if (shouldLaunchMain) {
				Intent intent = new Intent(mContext, MediaPlaybackActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PENDING_FLAGS);
				mInt.setOnClickPendingIntent(mIds.controlPrev, pendingIntent);
			}
			else {
				Intent intent = new Intent(mContext, MusicBrowserActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PENDING_FLAGS);
				mInt.setOnClickPendingIntent(mIds.controlPrev, pendingIntent);
			}
		}
	}

	public final void hideAlbumArtText() {
		if (mIds.albumArt != 0)
			mInt.setViewVisibility(mIds.albumArt, View.GONE);
	}

	public final void setRating(int rating) {
		if ((!mRatingsUnavailable) && (mIds.controlNext != 0)) {
			// Visibility follows mRatingsHidden on every call. Hidden ratings leave this view GONE
			// and skip the star updates below.
			mInt.setViewVisibility(mIds.controlNext, mRatingsHidden ? View.GONE : View.VISIBLE);

			if ((!mRatingsHidden) && (mIds.nowPlayingPlaylist != null)) {
				// Clamped so the loops stay within five entries; 7 becomes 5 and -2 becomes 0.
				if (rating < 0) rating = 0;
				else if (rating > 5) rating = 5;
	
				Bitmap bitmap_a = null;
				Bitmap bitmap_c = null;
				Bitmap bitmap_d = null;
				
				// mIds.controlClose names the overlay. An id of 0 leaves bitmap_a null and sends
				// the code to the plain-resource branch.
				if (mIds.controlClose != 0)
					bitmap_a = loadBitmap(mIds.controlClose);
				// with an overlay, compose filled and empty star bitmaps; otherwise use plain resources
				if (bitmap_a != null) {
					// The filled image is built only if some star is filled. It uses shortcutAddTo
					// as the base and is tinted when the skin differs from controlOverflow.
					if (rating > 0) {
						Bitmap bitmap_b = loadBitmap(mIds.shortcutAddTo);
						if (mSkin != mIds.controlOverflow)
							bitmap_c = BitmapDecoder.overlayTinted(bitmap_b, bitmap_a, mIds.controlOverflow, mSkin);
						else
							bitmap_c = BitmapDecoder.overlay(bitmap_b, bitmap_a);
						if (bitmap_b != bitmap_c)
							bitmap_b.recycle();
					}
					else
						bitmap_c = null;
					// The empty image is built only if some star is empty. It uses
					// shortcutAddToText and is never tinted.
					if (rating < 5) {
						Bitmap bitmap_b = loadBitmap(mIds.shortcutAddToText);
						bitmap_d = BitmapDecoder.overlay(bitmap_b, bitmap_a);
						if (bitmap_b != bitmap_d)
							bitmap_b.recycle();
					}
					else
						bitmap_d = null;
					// The overlay is freed once both images exist. bitmap_c and bitmap_d are each
					// shared by several views, so they are not recycled.
					bitmap_a.recycle();
					// With rating 3, entries 0 to 2 get bitmap_c and entries 3 to 4 get bitmap_d.
					// At 0 or 5 the null image is never assigned, because its loop runs zero
					// times.
					for (int j = 0; j < rating; j++)
						mInt.setImageViewBitmap(mIds.nowPlayingPlaylist[j], bitmap_c);
					for (int j = rating; j < 5; j++)
						mInt.setImageViewBitmap(mIds.nowPlayingPlaylist[j], bitmap_d);
				}
				else {
					for (int j = 0; j < rating; j++)
						mInt.setImageViewResource(mIds.nowPlayingPlaylist[j], mIds.shortcutAddTo);
					for (int j = rating; j < 5; j++)
						mInt.setImageViewResource(mIds.nowPlayingPlaylist[j], mIds.shortcutAddToText);
				}
			}
		}
	}

	/**
	 * Chooses the activity the same way as bindArtworkClick, but is gated by mCurrentTimeClickable
	 * and bound to mIds.currentTime.
	 */
	public final void bindCurrentTimeClick(boolean shouldLaunchMain) {
		if ((mCurrentTimeClickable) && (mIds.currentTime != 0)) {
			if (shouldLaunchMain) {
				Intent intent = new Intent(mContext, MediaPlaybackActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PENDING_FLAGS);
				mInt.setOnClickPendingIntent(mIds.currentTime, pendingIntent);
			}
			else {
				Intent intent = new Intent(mContext, MusicBrowserActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PENDING_FLAGS);
				mInt.setOnClickPendingIntent(mIds.currentTime, pendingIntent);
			}
		}
	}

	public final void setTotalTimeText(CharSequence track) {
		if (mIds.totalTime != 0)
			mInt.setTextViewText(mIds.totalTime, track);
	}

	public final void hideCurrentTime() {
		if (mIds.currentTime != 0)
			mInt.setViewVisibility(mIds.currentTime, View.GONE);
	}

	public final void setShuffleMode(int shuffleMode) {
		if (mIds.nowPlayingArtistAlbum != 0) {
			if (mPlaybackControls) {
				mInt.setViewVisibility(mIds.nowPlayingArtistAlbum, View.VISIBLE);
				// Mode 0 shows the controlRepeat image; any other value shows controlsAux.
				if (shuffleMode == 0)
					mInt.setImageViewResource(mIds.nowPlayingArtistAlbum, mIds.controlRepeat);
				else
					mInt.setImageViewResource(mIds.nowPlayingArtistAlbum, mIds.controlsAux);
			}
			else
				mInt.setViewVisibility(mIds.nowPlayingArtistAlbum, View.GONE);
		}
	}

	public final void setSeekBarText(CharSequence elapsedTime) {
		if (mIds.seekBar != 0)
			mInt.setTextViewText(mIds.seekBar, elapsedTime);
	}

	public final void hideSeekBar() {
		if (mIds.seekBar != 0)
			mInt.setViewVisibility(mIds.seekBar, View.GONE);
	}

	public final void setRepeatMode(int repeatMode) {
		if (mIds.nowPlayingTitle != 0) {
			if (mPlaybackControls) {
				mInt.setViewVisibility(mIds.nowPlayingTitle, View.VISIBLE);
				// Mode 2 shows volumeRatingsFlipper, mode 1 shows ratingBar (composed with an
				// overlay when controlVolume is set), and any other value shows
				// controlsBackground.
				if (repeatMode == 2)
					mInt.setImageViewResource(mIds.nowPlayingTitle, mIds.volumeRatingsFlipper);
				else if (repeatMode == 1) {
					Bitmap bitmap_a = null;

					if (mIds.controlVolume != 0)
						bitmap_a = loadBitmap(mIds.controlVolume);
					if (bitmap_a != null) {
						Bitmap bitmap_b = loadBitmap(mIds.ratingBar);
						Bitmap bitmap_c;
						// This tinted path passes an extra true to overlayTinted, unlike the
						// play/pause and rating paths.
						if (mSkin != mIds.controlOverflow)
							bitmap_c = BitmapDecoder.overlayTinted(bitmap_b, bitmap_a, mIds.controlOverflow, mSkin, true);
						else
							bitmap_c = BitmapDecoder.overlay(bitmap_b, bitmap_a);
						if (bitmap_b != bitmap_c)
							bitmap_b.recycle();
						// The overlay is always freed here; the ratingBar bitmap survives only
						// when it is the returned result.
						bitmap_a.recycle();
						mInt.setImageViewBitmap(mIds.nowPlayingTitle, bitmap_c);
					}
					else
						mInt.setImageViewResource(mIds.nowPlayingTitle, mIds.ratingBar);
				}
				else
					mInt.setImageViewResource(mIds.nowPlayingTitle, mIds.controlsBackground);
			}
			else
				mInt.setViewVisibility(mIds.nowPlayingTitle, View.GONE);
		}
	}

	public final void setAlbumArtText(CharSequence artist) {
		if (mIds.albumArt != 0)
			mInt.setTextViewText(mIds.albumArt, artist);
	}

	public final void hideTotalTime() {
		if (mIds.totalTime != 0)
			mInt.setViewVisibility(mIds.totalTime, View.GONE);
	}

	/**
	 * Gated by mRatingsUnavailable, like setRating, so it does nothing when ratings are
	 * unavailable.
	 */
	public final void hideRating() {
		if ((!mRatingsUnavailable) && (mIds.controlNext != 0))
			mInt.setViewVisibility(mIds.controlNext, View.GONE);
	}

	/**
	 * Hides both views whether or not mPlaybackControls is set.
	 */
	public final void hideShuffleRepeat() {
		if (mIds.nowPlayingArtistAlbum != 0)
			mInt.setViewVisibility(mIds.nowPlayingArtistAlbum, View.GONE);
		if (mIds.nowPlayingTitle != 0)
			mInt.setViewVisibility(mIds.nowPlayingTitle, View.GONE);
	}

	public final void hidePlayPause() {
		if (mIds.trackNum != 0)
			mInt.setViewVisibility(mIds.trackNum, View.GONE);
	}

	/**
	 * The image is whatever resource id mIds.shortcutShare holds, not a fixed drawable.
	 */
	public final void setNextImage() {
		if (mIds.nowPlayingArtist != 0)
			mInt.setImageViewResource(mIds.nowPlayingArtist, mIds.shortcutShare);
	}

	public final void hideNext() {
		if (mIds.nowPlayingArtist != 0)
			mInt.setViewVisibility(mIds.nowPlayingArtist, View.GONE);
	}

	public final void setPreviousImage() {
		if (mIds.nowPlayingAlbum != 0)
			mInt.setImageViewResource(mIds.nowPlayingAlbum, mIds.shortcutShareText);
	}

	public final void hidePrevious() {
		if (mIds.nowPlayingAlbum != 0)
			mInt.setViewVisibility(mIds.nowPlayingAlbum, View.GONE);
	}

	public final void hideArtwork() {
		if ((!mNoArtwork) && (mIds.controlPrev != 0))
			mInt.setViewVisibility(mIds.controlPrev, View.GONE);
	}

	/**
	 * With artwork hidden, the view is set GONE instead of showing the default image, matching
	 * setArtwork.
	 */
	public final void setDefaultArtwork() {
		if ((!mNoArtwork) && (mIds.controlPrev != 0)) {
			if (!mArtworkHidden)
				mInt.setImageViewResource(mIds.controlPrev, mIds.defaultArtResource);
			else
				mInt.setViewVisibility(mIds.controlPrev, View.GONE);
		}
	}
}
