/*
 * Hosts the equalizer screen: it loads a skin and binds its band sliders, band buttons, preamp,
 * reverb, bass boost, virtualizer and volume controls to effects from EffectManager. Each control
 * gets a listener that holds a reference back to the activity. Those listeners read and write the
 * shared fields here, such as engine, minLevel, zeroLevel, bandSliders and presetLabel, so
 * onCreate must set them before any control can fire. Effect settings are saved through
 * EffectManager on destroy, and the fullscreen flag and selected preset survive recreation through
 * saved state.
 */
package com.music.playerpro.mp3players.equalizer;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widget2.SkinLayout;
import com.music.playerpro.mp3players.widgets.BandSlider;
import com.music.playerpro.mp3players.widgets.SeekWidgetFactory;

import java.text.DecimalFormat;

public class ActivityEqualizer extends SherlockFragmentActivity {

	BandSlider[] bandSliders;
	ImageButton[] presetButtons;
	TextView presetNameView;
	TextView presetLabel;
	BandSlider preampSlider;
	ToggleButton enableToggle;
	Equalizer engine;
	String selectedPreset;

	/**
	 * Lowest band level reported by the engine; slider progress is the band level minus this
	 * value.
	 */
	int minLevel;
	/**
	 * Half the level range, which is the slider progress at the middle. With a range of -1500 to
	 * 1500 it is 1500, which maps back to band level 0.
	 */
	int zeroLevel;
	/**
	 * Two percent of the level range, for example 60 for a range of 3000.
	 */
	int stepSize;
	int bandCount;
	EqualizerPreset _reverb;
	AudioEffect bassBoost;
	AudioEffect volumeEffect;
	/**
	 * Result of EffectManager.updateEnabled; it chooses the skin variant and the failure message.
	 */
	private boolean spAvailable;
	private boolean fullscreen;
	IconProvider skinLoader;
	private AppSettings settings;
	Vibrator vibrator;
	
	/**
	 * Copies the engine's preamp and band levels onto the sliders and marks a band button selected
	 * whenever its band sits off the center level. Sliders or buttons the skin lacks are null and
	 * are skipped.
	 */
	final void refreshSliders() {
		if (preampSlider != null)
			preampSlider.setProgress(engine.getPreamp());

		for (short i = 0; i < bandCount; i++) {
			int level = engine.getBandLevel(i) - minLevel;

			if (bandSliders[i] != null)
				bandSliders[i].setProgress(level);

			if (presetButtons[i] != null) {
				if (level != zeroLevel)
					presetButtons[i].setSelected(true);
				else
					presetButtons[i].setSelected(false);
			}
		}
	}

	private void showStaleSkin() {
		Toast.makeText(this, R.string.audio_effects_skin_stale, Toast.LENGTH_LONG).show();
		finish();
	}
	
	/**
	 * Picks the message by spAvailable, then closes the screen, which cannot run without an
	 * equalizer.
	 */
	private void showSpFailure() {
		if (spAvailable) {
			Toast.makeText(this, R.string.audio_effects_sp_failed, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, R.string.audio_effects_failed, Toast.LENGTH_LONG).show();
		}
		
		finish();
	}

	/**
	 * One listener serves all band buttons and tells them apart by the Short band index set as
	 * each button's tag.
	 */
	private View.OnClickListener bandClickListener = new BandClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		fullscreen = false;

		Intent intent = getIntent();
		// Saved state wins over the launching intent, so a recreated screen keeps its own
		// fullscreen and preset choice. Both are read before super.onCreate.
		if (savedInstanceState != null) {
			fullscreen = savedInstanceState.getBoolean("fullscreen", false);
			selectedPreset = savedInstanceState.getString("selectedpreset");
		} else if (intent != null) {
			fullscreen = intent.getBooleanExtra("fullscreen", false);
			selectedPreset = intent.getStringExtra("selectedpreset");
		}

		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The title feature and pixel format are set before the skin is loaded.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		if (fullscreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		settings = AppSettings.getInstance(this);
		skinLoader = new IconProvider(this, settings);

		// There are three outcomes: if effects are available, the skin loads with true; if they
		// are supported but not available, it loads with false; otherwise the screen shows a
		// failure toast and closes.
		spAvailable = EffectManager.updateEnabled(this, settings);
		SkinLayout skin;
		if (spAvailable) {
			skin = skinLoader.loadSkin(this, true);
		} else if (EffectManager.isSupported()) {
			skin = skinLoader.loadSkin(this, false);
		} else {
			Toast.makeText(this, R.string.audio_effects_sp_failed, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		engine = EffectManager.getEqualizer();
		if (engine == null) {
			showSpFailure();
			return;
		}

		// Fewer than two entries means there is no usable range, so the screen closes with a
		// failure message.
		short[] bandRange = engine.getBandLevelRange();
		if (bandRange == null || bandRange.length < 2) {
			showSpFailure();
			return;
		}

		minLevel = bandRange[0];
		int maxLevel = bandRange[1];
		int levelRange = maxLevel - minLevel;

		// Worked example: a range of -1500 to 1500 gives levelRange 3000, zeroLevel 1500 and
		// stepSize 60.
		zeroLevel = levelRange / 2;

		stepSize = levelRange * 2 / 100;

		// Set up the band buttons
		bandCount = engine.getBandCount();
		// Ten button and ten slider slots are bound whatever the band count, so each of the skin's
		// id arrays must hold at least ten entries.
		presetButtons = new ImageButton[10];
		for (short i = 0; i < 10; i++) {
			presetButtons[i] = (ImageButton)findViewById(skin.bandButtonIds[i]);
			if (presetButtons[i] != null) {
				presetButtons[i].setTag(Short.valueOf(i));
				presetButtons[i].setOnClickListener(bandClickListener);
			}
		}

		// Set up eq seek bars
		bandSliders = new BandSlider[10];
		
		// Use the primary slider ids if the skin has them, else the alternate ones
		View firstBand = findViewById(skin.bandSliderIds[0]);
		int[] bands = firstBand != null ? skin.bandSliderIds : skin.altBandSliderIds;

		for (short i = 0; i < 10; i++) {
			bandSliders[i] = SeekWidgetFactory.fromView(findViewById(bands[i]));
			if (bandSliders[i] != null) {
				// A stale slider ends setup at once, so later controls are left unbound.
				if (bandSliders[i].isStale()) {
					showStaleSkin();
					return;
				}
				bandSliders[i].setTag(Short.valueOf(i));
				// Slider progress runs from 0 to levelRange, offset from the band level by
				// minLevel.
				bandSliders[i].setMax(levelRange);
				bandSliders[i].setListener(new BandChangeListener(this));
			}
		}
		// Bands past the engine's count have their views and extra views hidden; with 5 bands,
		// slots 5 to 9 are hidden.
		for (int i = bandCount; i < 10; i++) {
			View v = findViewById(skin.bandViewIds[i]);
			if (v != null)
				v.setVisibility(View.GONE);
			v =  findViewById(skin.bandExtraViewIds[i]);
			if (v != null)
				v.setVisibility(View.GONE);
		}

		// Set up the labels under the seek bars
		String minLabel = String.valueOf(minLevel / 100);
		// Levels are divided by 100 for display, so -1500 and 1500 give labels -15 and 15 with a
		// middle label of 0.
		String maxLabel = String.valueOf(maxLevel / 100);
		String midLabel = String.valueOf((minLevel + maxLevel) / 2 / 100);
		for (int i = 0; i < bandCount; i++) {
			TextView min = (TextView)findViewById(skin.minLabelIds[i]);
			if (min != null)
				min.setText(minLabel);
			TextView max = (TextView)findViewById(skin.maxLabelIds[i]);
			if (max != null)
				max.setText(maxLabel);
			TextView mid = (TextView)findViewById(skin.midLabelIds[i]);
			if (mid != null)
				mid.setText(midLabel);
		}

		// Center frequency labels
		for (int i = 0; i < bandCount; i++) {
			TextView freq = (TextView)findViewById(skin.freqLabelIds[i]);
			if (freq != null) {
				int freqInMilliHertz = engine.getBandFrequency((short)i);
				// The engine value is divided by 1000. Results under 1000 show as whole numbers;
				// larger ones show in thousands with at most one decimal and a K. So 60000 shows
				// 60 and 3600000 shows 3.6K.
				int freqInHertz = freqInMilliHertz / 1000;
				String label;
				if (freqInHertz < 1000) {
					label = String.valueOf(freqInHertz);
				} else {
					DecimalFormat df = new DecimalFormat();
					df.setMaximumFractionDigits(1);
					label = df.format(((float)freqInHertz) / 1000) + "K";
				}
				freq.setText(label);
			}
		}

		// Set up the preamp slider
		View preampView = findViewById(skin.preampId);
		// Falls back to the alternate preamp id when the skin lacks the primary one.
		if (preampView == null)
			preampView = findViewById(skin.altPreampId);
		if (preampView != null) {
			preampSlider = SeekWidgetFactory.fromView(preampView);
			if (preampSlider.isStale()) {
				showStaleSkin();
				return;
			}

			// Without engine preamp support, the slider is kept but gets no range, position or
			// listener.
			if (engine.supportsPreamp()) {
				// Preamp progress spans 0 to 1000, and EqualizerSliderListener snaps values near
				// 500 to exactly 500.
				preampSlider.setMax(1000);
				preampSlider.setProgress(engine.getPreamp());
				preampSlider.setListener(new EqualizerSliderListener(this));
			}
		}

		// Hook up the reset button
		View v = findViewById(skin.resetAllId);
		if (v != null)
			v.setOnClickListener(new ResetAllClickListener(this));

		// Hook up the current preset button
		presetLabel = (TextView)findViewById(skin.presetNameId);
		// presetLabel is used without a null check, so the skin must provide this view.
		presetLabel.setOnClickListener(new PresetLabelClickListener(this));

		TextView presetsTitle = (TextView)findViewById(skin.presetsTitleId);
		if (presetsTitle != null)
			presetsTitle.setText(getString(R.string.presets));

		presetLabel.setText(engine.getCurrentPresetName());

		// Restore the seekbar states
		refreshSliders();

		// Hook up the EQ menu
		View menuButton = findViewById(skin.menuButtonId);
		if (menuButton != null) {
			menuButton.setOnClickListener(new MenuClickListener(this));
			if (menuButton instanceof TextView)
				((TextView)menuButton).setText(getString(R.string.eq_menu));
		}

		// Hook up the reset button
		v = findViewById(skin.resetButtonId);
		if (v != null) {
			v.setOnClickListener(new ResetPresetClickListener(this));
			if (v instanceof TextView)
				((TextView)v).setText(getString(R.string.eq_reset));
		}

		// Hook up the edit button
		v = findViewById(skin.editButtonId);
		if (v != null) {
			v.setOnClickListener(new EditPresetClickListener(this));
			if (v instanceof TextView)
				((TextView)v).setText(getString(R.string.eq_edit));
		}

		// Hook up the save button
		v = findViewById(skin.saveButtonId);
		if (v != null) {
			v.setOnClickListener(new SavePresetClickListener(this));
			if (v instanceof TextView)
				((TextView)v).setText(getString(R.string.eq_save));
		}

		// EQ title label
		v = findViewById(skin.titleId);
		if (v != null && v instanceof TextView)
			((TextView)v).setText(getString(R.string.equalizer));

		// Set up the enable button
		enableToggle = (ToggleButton)findViewById(skin.enableToggleId);
		// As with presetLabel, the skin must contain the enable toggle.
		enableToggle.setOnClickListener(new EnableEffectListener(this));
		enableToggle.setChecked(engine.isEnabled());

		// Hook up Reverb name
		presetNameView = (TextView)findViewById(skin.reverbNameId);
		if (presetNameView != null) {
			_reverb = EffectManager.getReverb();
			// The reverb label is wired only when both the view and a reverb effect exist.
			if (_reverb != null) {
				presetNameView.setOnClickListener(new ReverbClickListener(this));
	
				presetNameView.setText(_reverb.getPresetName());
			}
		}

		// Env effect title
		v = findViewById(skin.envEffectTitleId);
		if (v != null)
			((TextView)v).setText(getString(R.string.enveffect));

		// Bass boost knob
		v = findViewById(skin.bassBoostKnobId);
		if (v != null) {
			// The knob drives the bass boost effect directly through KnobTouchListener, which also
			// receives the vibrator.
			AudioEffect bass = EffectManager.getBassBoost();
			if (bass != null) {
				v.setOnTouchListener(new KnobTouchListener((ImageView)v, bass, vibrator));
			}
		}

		// Bass boost title
		v = findViewById(skin.bassBoostTitleId);
		if (v != null)
			((TextView)v).setText(getString(R.string.bassboost));

		// Virtualizer knob/slider
		v = findViewById(skin.virtualizerId);
		if (v != null) {
			// The virtualizer view may be a knob image or a slider; either way, the bassBoost
			// field holds the effect returned by getVirtualizer.
			if (v instanceof ImageView) {
				ImageView virtualizerKnob = (ImageView)v;
				bassBoost = EffectManager.getVirtualizer();
				if (bassBoost != null)
					virtualizerKnob.setOnTouchListener(new KnobTouchListener(virtualizerKnob, bassBoost, vibrator));
			} else {
				BandSlider slider = SeekWidgetFactory.fromView(v);
				if (slider.isStale()) {
					showStaleSkin();
					return;
				}
				
				bassBoost = EffectManager.getVirtualizer();
				if (bassBoost != null) {
					// The slider spans 0 to 1000 and starts at the effect's current strength.
					slider.setMax(1000);
					slider.setProgress(bassBoost.getStrength());
					slider.setListener(new BassBoostSliderListener(this));
				}
			}
		}

		// Hook up Virtualizer title
		v = findViewById(skin.virtualizerTitleId);
		if (v != null)
			((TextView)v).setText(getString(R.string.virtualizer));
		
		// Volume knob/slider
		v = findViewById(skin.volumeKnobId);
		View slider = findViewById(skin.volumeSliderId);
		// The knob id is tried first, and the slider id is the fallback.
		if (v == null)
			v = slider;
		TextView vlabel = (TextView)findViewById(skin.volumeLabelId);
		if (v != null) {
			// A knob gets the plain volume label, and a slider gets the volume boost label.
			if (v instanceof ImageView) {
				ImageView volumeKnob = (ImageView)v;
				volumeEffect = new VolumeEffect(this);
				volumeKnob.setOnTouchListener(new KnobTouchListener(volumeKnob, volumeEffect, vibrator));
				if (vlabel != null)
					vlabel.setText(getString(R.string.volume));
			} else {
				BandSlider slider2 = SeekWidgetFactory.fromView(v);
				if (slider2.isStale())
					showStaleSkin();
				else {
					volumeEffect = new VolumeEffect(this);
					slider2.setMax(1000);
					slider2.setProgress(volumeEffect.getStrength());
					slider2.setListener(new VirtualizerSliderListener(this));
					if (vlabel != null)
						vlabel.setText(getString(R.string.volumeboost));
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Writes the effect settings through EffectManager before the activity goes away.
		EffectManager.saveSettings(settings);
		
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These two keys are read back in onCreate when the activity is recreated.
		outState.putBoolean("fullscreen", fullscreen);
		outState.putString("selectedpreset", selectedPreset);

		super.onSaveInstanceState(outState);
	}
}
