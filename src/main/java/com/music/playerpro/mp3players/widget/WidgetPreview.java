package com.music.playerpro.mp3players.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.music.playerpro.mp3players.PlaybackService;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.widget2.PlayerRemoteViews;

/**
 * Live preview on the widget configure screens: the widget layout of one size, filled from the
 * bound playback service (or the initial text without one) and drawn with the options being
 * chosen. Every setter redraws it.
 */
public final class WidgetPreview extends FrameLayout {
	private final int mSize;
	private final String[] mSchemeValues;
	private final int[] mSchemeColors;
	private PlaybackService mService;
	private boolean mAlbumArtShown = true;
	private boolean mBackgroundHidden;
	private boolean mControlsHidden;
	private boolean mCurrentTimeShown = true;
	private boolean mTrackNumShown = true;
	private boolean mLabelShown = true;
	private String mColorScheme;
	private int mCustomColor;
	private int mWidgetStyle;

	/** schemeValues and schemeColors give each colour scheme's name and icon colour, in one order. */
	public WidgetPreview(Context context, int size, String[] schemeValues, int[] schemeColors) {
		super(context);
		mSize = size;
		mSchemeValues = schemeValues;
		mSchemeColors = schemeColors;
	}

	public void setService(PlaybackService service) {
		mService = service;
		refresh();
	}

	public void setAlbumArtShown(boolean shown) {
		mAlbumArtShown = shown;
		refresh();
	}

	public void setBackgroundHidden(boolean hidden) {
		mBackgroundHidden = hidden;
		refresh();
	}

	public void setControlsHidden(boolean hidden) {
		mControlsHidden = hidden;
		refresh();
	}

	/** The progress bar of the classic widget. */
	public void setCurrentTimeDisplay(boolean shown) {
		mCurrentTimeShown = shown;
		refresh();
	}

	/** The "position/count" counter. */
	public void setTrackNumDisplay(boolean shown) {
		mTrackNumShown = shown;
		refresh();
	}

	/** The album line. */
	public void setLabelDisplay(boolean shown) {
		mLabelShown = shown;
		refresh();
	}

	public void setColorScheme(String scheme) {
		mColorScheme = scheme;
		refresh();
	}

	public void setCustomColor(int color) {
		mCustomColor = color;
		refresh();
	}

	/** Background style: 1 light, anything else dark. */
	public void setWidgetStyle(int style) {
		mWidgetStyle = style;
		refresh();
	}

	/** The icon colour of the chosen scheme; 0 when it is the default one. */
	int getIconColor() {
		if ("custom".equals(mColorScheme))
			return mCustomColor;
		for (int i = 0; i < mSchemeValues.length; i++)
			if (mSchemeValues[i].equals(mColorScheme))
				return (i == 0) ? 0 : mSchemeColors[i];
		return 0;
	}

	/** Rebuilds the preview from the service's current track. */
	public void refresh() {
		Context context = getContext();
		PlayerRemoteViews views = new PlayerRemoteViews(context, mSize, "ppo");
		CharSequence title = context.getText(R.string.widget_initial_text);
		CharSequence artist = "";
		CharSequence album = "";
		boolean playing = false;
		int shuffle = 0, repeat = 0, rating = 0;
		if (mService != null) {
			try {
				if (mService.getTrackName() != null) {
					title = mService.getTrackName();
					artist = mService.getArtistName();
					album = mService.getAlbumName();
				}
				playing = mService.isPlaying();
				shuffle = mService.getShuffleMode();
				repeat = mService.getRepeatMode();
				rating = mService.getRating();
			} catch (RemoteException e) {
			}
		}
		views.setCurrentTimeText(title);
		views.setTotalTimeText(artist);
		views.setAlbumArtText(album);
		views.setSeekBarText("1/1");
		views.updatePlayPauseButton(playing);
		views.setPreviousImage();
		views.setNextImage();
		views.setShuffleMode(shuffle);
		views.setRepeatMode(repeat);
		views.setRating(rating);
		views.setDefaultArtwork();
		views.setWidgetLayout(mWidgetStyle);

		View widget = views.getRemoteViews().apply(context, this);
		setVisible(widget, R.id.album_appwidget_art, mAlbumArtShown);
		setVisible(widget, R.id.appwidget_background, !mBackgroundHidden);
		setVisible(widget, R.id.control_shuffle, !mControlsHidden);
		setVisible(widget, R.id.control_repeat, !mControlsHidden);
		setVisible(widget, R.id.appwidget_progress, mCurrentTimeShown);
		setVisible(widget, R.id.tracknum, mTrackNumShown);
		setVisible(widget, R.id.album, mLabelShown);
		int color = getIconColor();
		// Like the widget, only the play/pause button takes the icon colour.
		ImageView playPause = (ImageView) widget.findViewById(R.id.control_pause);
		if (color != 0)
			playPause.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		removeAllViews();
		addView(widget);
	}

	private static void setVisible(View widget, int id, boolean visible) {
		View view = widget.findViewById(id);
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
