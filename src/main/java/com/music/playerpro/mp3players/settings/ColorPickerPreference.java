/*
 * Keeps a colour setting as one ARGB int. The stored or default value is loaded into mColor, and
 * the dialog splits it into four 0–255 sliders above a swatch that is repainted on each slider
 * move. Only a confirmed close that the change listener accepts copies the sliders back into
 * mColor and storage.
 */
package com.music.playerpro.mp3players.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A preference holding an ARGB colour (stored as an int). Its dialog has one slider per channel
 * (alpha, red, green, blue) over a swatch of the colour being picked. The default value may be
 * given as "#AARRGGBB" or as an int.
 */
public class ColorPickerPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	/**
	 * The last accepted colour; slider moves change only the swatch until the dialog is confirmed.
	 */
	private int mColor = Color.BLACK;
	/**
	 * Alpha, red, green, blue in that order, matching the argument order of Color.argb in
	 * pickedColor.
	 */
	private final SeekBar[] mBars = new SeekBar[4];
	private View mSwatch;

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getColor() {
		return mColor;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		String value = a.getString(index);
		if (value == null)
			return a.getInt(index, Color.BLACK);
		// A plain number is parsed as a long and then cast, so 4278190080 wraps to the int
		// -16777216.
		return value.startsWith("#") ? Color.parseColor(value) : (int) Long.parseLong(value);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When no value is restored, the default is persisted at once so storage holds it from the
		// start.
		mColor = restorePersistedValue ? getPersistedInt(mColor) : (Integer) defaultValue;
		if (!restorePersistedValue)
			persistInt(mColor);
	}

	@Override
	protected View onCreateDialogView() {
		Context context = getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16dp in pixels, used as padding; the swatch is three times this tall.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		mSwatch = new View(context);
		layout.addView(mSwatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
		int[] channels = { Color.alpha(mColor), Color.red(mColor), Color.green(mColor), Color.blue(mColor) };
		for (int i = 0; i < 4; i++) {
			mBars[i] = new SeekBar(context);
			mBars[i].setMax(255);
			mBars[i].setProgress(channels[i]);
			mBars[i].setOnSeekBarChangeListener(this);
			layout.addView(mBars[i]);
		}
		mSwatch.setBackgroundColor(mColor);
		return layout;
	}

	private int pickedColor() {
		return Color.argb(mBars[0].getProgress(), mBars[1].getProgress(), mBars[2].getProgress(), mBars[3].getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// All four sliders are read, so the swatch shows the whole colour whichever slider moved.
		if (mSwatch != null)
			mSwatch.setBackgroundColor(pickedColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			int color = pickedColor();
			// If the listener returns false, mColor and storage keep the old colour, as they also
			// do on cancel.
			if (callChangeListener(color)) {
				mColor = color;
				persistInt(color);
			}
		}
	}
}
