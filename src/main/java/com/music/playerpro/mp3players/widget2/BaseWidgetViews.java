package com.music.playerpro.mp3players.widget2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;

/**
 * Base of PlayerRemoteViews: picks the home-widget layout for a size (0 classic, 1 small,
 * 2 medium, 3 plus, 4 large) and holds what a widget shows, either from fixed flags or from the
 * per-widget settings the configure screens write.
 */
public abstract class BaseWidgetViews {
	private static final int[] LAYOUTS = { R.layout.appwidget_classic, R.layout.appwidget_small,
			R.layout.appwidget_medium, R.layout.appwidget_plus, R.layout.appwidget_large };

	protected final Context mContext;
	/** Where layouts and drawables come from; the skins all use this app's own resources. */
	protected final Context mResourceContext;
	protected final String mPackageName;
	protected final int mLayoutId;
	protected final WidgetViewIds mIds;
	/** Colour the icons are drawn in; mIds.controlOverflow leaves them as they are. */
	protected int mSkin;
	protected boolean mNoArtwork;
	protected boolean mArtworkHidden;
	protected boolean mAlbumArtClickable;
	protected boolean mCurrentTimeClickable;
	protected boolean mPlaybackControls;
	protected boolean mRatingsHidden;
	protected boolean mRatingsUnavailable;
	protected boolean mBackgroundHidden;
	/** Background drawable: 0 dark, 1 light. */
	protected int mBackgroundStyle;

	/**
	 * A widget without per-widget settings. skin is the skin name ("ppo" or "" for the default),
	 * color the icon colour (0 for the default one).
	 */
	protected BaseWidgetViews(Context context, int size, String skin, int color, boolean albumArtClickable,
			boolean artworkHidden, boolean ratingsHidden, boolean currentTimeClickable, boolean playbackControls) {
		mContext = context;
		mResourceContext = context;
		mPackageName = context.getPackageName();
		mLayoutId = (size >= 0 && size < LAYOUTS.length) ? LAYOUTS[size] : 0;
		mIds = new WidgetViewIds(size);
		mSkin = (color != 0) ? color : mIds.controlOverflow;
		mAlbumArtClickable = albumArtClickable;
		mArtworkHidden = artworkHidden;
		mRatingsHidden = ratingsHidden;
		mCurrentTimeClickable = currentTimeClickable;
		mPlaybackControls = playbackControls;
		mNoArtwork = (mIds.controlPrev == 0);
		mRatingsUnavailable = (mIds.controlNext == 0);
	}

	/** The widget appWidgetId with the options its configure screen saved. */
	protected BaseWidgetViews(Context context, int size, AppSettings settings, int appWidgetId) {
		this(context, size, settings.getSkin(), settings.getWidgetIconColor(appWidgetId), true,
				!settings.isWidgetArtShown(appWidgetId), false, true, settings.isWidgetControlsShown(appWidgetId));
		mBackgroundHidden = !settings.isWidgetBackgroundShown(appWidgetId);
		mBackgroundStyle = settings.getWidgetLayout(appWidgetId);
	}

	/** The drawable resId drawn into a new bitmap at its own size. */
	@SuppressWarnings("deprecation")
	protected final Bitmap loadBitmap(int resId) {
		Drawable drawable = mResourceContext.getResources().getDrawable(resId);
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/** True when no layout matches the size asked for, so the widget can only show an error. */
	public final boolean isWrongVersion() {
		return mLayoutId == 0;
	}
}
