package com.music.playerpro.mp3players.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that sizes itself by one of the video scaling options (the order of
 * R.array.video_scaling_options): 0 fits the video to the screen keeping its aspect ratio, 1
 * stretches it over the whole screen, 2 shows it at its own pixel size (shrunk to fit when larger
 * than the screen).
 */
public class StretchVideoView extends VideoView {
	public static final int SCALE_FIT = 0;
	public static final int SCALE_STRETCH = 1;
	public static final int SCALE_ORIGINAL = 2;

	private int scaleMode = SCALE_FIT;
	private int videoWidth;
	private int videoHeight;
	private MediaPlayer.OnPreparedListener preparedListener;

	private final MediaPlayer.OnPreparedListener sizeListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();
			requestLayout();
			if (preparedListener != null) {
				preparedListener.onPrepared(mp);
			}
		}
	};

	public StretchVideoView(Context context) {
		super(context);
		super.setOnPreparedListener(sizeListener);
	}

	public StretchVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(sizeListener);
	}

	public StretchVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnPreparedListener(sizeListener);
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	/** Sets the scaling option used from the next layout on. */
	public void setScaleMode(int mode) {
		scaleMode = mode;
	}

	/** Sets the scaling option and lays the view out again at once. */
	public void applyScaling(int mode) {
		setScaleMode(mode);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (scaleMode == SCALE_STRETCH) {
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		} else if (scaleMode == SCALE_ORIGINAL && videoWidth > 0 && videoHeight > 0) {
			int maxWidth = getDefaultSize(videoWidth, widthMeasureSpec);
			int maxHeight = getDefaultSize(videoHeight, heightMeasureSpec);
			int width = videoWidth;
			int height = videoHeight;
			if (width > maxWidth) {
				height = height * maxWidth / width;
				width = maxWidth;
			}
			if (height > maxHeight) {
				width = width * maxHeight / height;
				height = maxHeight;
			}
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
