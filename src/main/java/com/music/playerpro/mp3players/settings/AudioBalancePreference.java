package com.music.playerpro.mp3players.settings;

import android.content.Context;
import android.os.RemoteException;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.PlaybackService;

/**
 * Left/right balance from -100 (left only) through 0 (centre) to 100 (right only), set with a
 * slider or in steps of 5. Each change is stored at once (AppSettings.KEY_AUDIO_BALANCE) and sent
 * to the bound playback service, so it is heard while the dialog is open.
 */
public class AudioBalancePreference extends DialogPreference {
	int balance;
	/** The service bound when the dialog opened; null when none is. */
	PlaybackService balanceTarget;
	private TextView label;
	private SeekBar seekBar;

	public AudioBalancePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Tells the service the balance, as -1.0 (left) to 1.0 (right). */
	static void applyBalance(int balance, PlaybackService target) {
		if (target != null) {
			try {
				target.setBalance(balance / 100.0f);
			} catch (RemoteException e) {
				// the service is gone; the stored value applies next time
			}
		}
	}

	/** Stores the balance and shows it. */
	void storeBalance(int value) {
		persistInt(value);
		label.setText(value == 0 ? "0" : (value < 0 ? "L " + (-value) : "R " + value));
		if (seekBar.getProgress() != value + 100)
			seekBar.setProgress(value + 100);
	}

	@Override
	protected View onCreateDialogView() {
		Context context = getContext();
		balance = getPersistedInt(0);
		balanceTarget = MusicUtils.service;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		label = new TextView(context);
		label.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
		layout.addView(label);
		seekBar = new SeekBar(context);
		seekBar.setMax(200);
		seekBar.setProgress(balance + 100);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) {
					balance = progress - 100;
					storeBalance(balance);
					applyBalance(balance, balanceTarget);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		layout.addView(seekBar);
		LinearLayout buttons = new LinearLayout(context);
		Button left = new Button(context);
		left.setText("\u2212");
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (balance > -100) {
					balance = Math.max(-100, balance - 5);
					storeBalance(balance);
					applyBalance(balance, balanceTarget);
				}
			}
		});
		Button right = new Button(context);
		right.setText("+");
		right.setOnClickListener(new BalanceIncrementListener(this));
		buttons.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		buttons.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		layout.addView(buttons);
		storeBalance(balance);
		return layout;
	}
}
