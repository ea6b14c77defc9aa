/*
 * Keeps every view id of the equalizer screen in one mutable holder whose arrays run in band
 * order, so index i of each array belongs to band i. The field initializers always give ten zeroed
 * slots per array, and the byte constructor swaps most of those arrays for filled ones and sets
 * the single ids. A slot or field left at 0 tells the code that reads this holder that the skin
 * has no such view.
 */
package com.music.playerpro.mp3players.widget2;

import com.music.playerpro.mp3players.R;

/**
 * Ids for the equalizer screen. Every array has ten slots, one per band. The no-arg constructor
 * leaves every id 0, while the byte constructor fills them from R.
 * The built-in skin has knobs for volume and its band and preamp sliders under the primary ids,
 * so the alternate slider ids and the volume slider id stay 0.
 */
public final class SkinLayout {
	/**
	 * The field initializers still run here, so each array exists with ten slots and indexing it
	 * never meets null.
	 */
	public SkinLayout() {}
	/**
	 * The byte only selects this overload and is never read. altBandSliderIds is not reassigned,
	 * so it keeps its initializer array of ten zeros.
	 */
	public SkinLayout(final byte ignored) {
		// Each literal lists the ids with suffixes 0 to 9 in order, which keeps position equal to
		// band number; a literal of another length would break the ten-slot shape.
		bandButtonIds = new int[] { R.id.skin_eq_button0, R.id.skin_eq_button1, R.id.skin_eq_button2, R.id.skin_eq_button3, R.id.skin_eq_button4, R.id.skin_eq_button5, R.id.skin_eq_button6, R.id.skin_eq_button7, R.id.skin_eq_button8, R.id.skin_eq_button9 };
		bandSliderIds = new int[] { R.id.skin_eq_slider0, R.id.skin_eq_slider1, R.id.skin_eq_slider2, R.id.skin_eq_slider3, R.id.skin_eq_slider4, R.id.skin_eq_slider5, R.id.skin_eq_slider6, R.id.skin_eq_slider7, R.id.skin_eq_slider8, R.id.skin_eq_slider9 };
		bandViewIds = new int[] { R.id.skin_eq_band0, R.id.skin_eq_band1, R.id.skin_eq_band2, R.id.skin_eq_band3, R.id.skin_eq_band4, R.id.skin_eq_band5, R.id.skin_eq_band6, R.id.skin_eq_band7, R.id.skin_eq_band8, R.id.skin_eq_band9 };
		bandExtraViewIds = new int[] { R.id.skin_eq_extra0, R.id.skin_eq_extra1, R.id.skin_eq_extra2, R.id.skin_eq_extra3, R.id.skin_eq_extra4, R.id.skin_eq_extra5, R.id.skin_eq_extra6, R.id.skin_eq_extra7, R.id.skin_eq_extra8, R.id.skin_eq_extra9 };
		minLabelIds = new int[] { R.id.skin_eq_min0, R.id.skin_eq_min1, R.id.skin_eq_min2, R.id.skin_eq_min3, R.id.skin_eq_min4, R.id.skin_eq_min5, R.id.skin_eq_min6, R.id.skin_eq_min7, R.id.skin_eq_min8, R.id.skin_eq_min9 };
		maxLabelIds = new int[] { R.id.skin_eq_max0, R.id.skin_eq_max1, R.id.skin_eq_max2, R.id.skin_eq_max3, R.id.skin_eq_max4, R.id.skin_eq_max5, R.id.skin_eq_max6, R.id.skin_eq_max7, R.id.skin_eq_max8, R.id.skin_eq_max9 };
		midLabelIds = new int[] { R.id.skin_eq_mid0, R.id.skin_eq_mid1, R.id.skin_eq_mid2, R.id.skin_eq_mid3, R.id.skin_eq_mid4, R.id.skin_eq_mid5, R.id.skin_eq_mid6, R.id.skin_eq_mid7, R.id.skin_eq_mid8, R.id.skin_eq_mid9 };
		freqLabelIds = new int[] { R.id.skin_eq_freq0, R.id.skin_eq_freq1, R.id.skin_eq_freq2, R.id.skin_eq_freq3, R.id.skin_eq_freq4, R.id.skin_eq_freq5, R.id.skin_eq_freq6, R.id.skin_eq_freq7, R.id.skin_eq_freq8, R.id.skin_eq_freq9 };
		// Only the primary preamp id is set; altPreampId keeps its default 0.
		preampId = R.id.skin_eq_preamp;
		resetAllId = R.id.skin_eq_reset_all;
		presetNameId = R.id.skin_eq_preset;
		presetsTitleId = R.id.skin_eq_presets_title;
		menuButtonId = R.id.skin_eq_menu;
		resetButtonId = R.id.skin_eq_reset;
		editButtonId = R.id.skin_eq_edit;
		saveButtonId = R.id.skin_eq_save;
		titleId = R.id.skin_eq_title;
		enableToggleId = R.id.skin_eq_enable;
		reverbNameId = R.id.skin_eq_reverb;
		envEffectTitleId = R.id.skin_eq_env_title;
		bassBoostKnobId = R.id.skin_eq_bass_knob;
		bassBoostTitleId = R.id.skin_eq_bass_title;
		virtualizerId = R.id.skin_eq_virtualizer;
		virtualizerTitleId = R.id.skin_eq_virtualizer_title;
		// The volume has a knob and a label here, while volumeSliderId keeps its default 0.
		volumeKnobId = R.id.skin_eq_volume_knob;
		volumeLabelId = R.id.skin_eq_volume_label;
	}
	/**
	 * These ten-slot arrays are built before either constructor body runs, so under the byte
	 * constructor all but altBandSliderIds are made and then replaced.
	 */
	public int[] bandButtonIds = new int[10], bandSliderIds = new int[10], altBandSliderIds = new int[10],
			bandViewIds = new int[10], bandExtraViewIds = new int[10], minLabelIds = new int[10],
			maxLabelIds = new int[10], midLabelIds = new int[10], freqLabelIds = new int[10];
	/**
	 * Any of these ints not assigned by a constructor stays 0.
	 */
	public int preampId, altPreampId, resetAllId, presetNameId, presetsTitleId, menuButtonId, resetButtonId, editButtonId,
			saveButtonId, titleId, enableToggleId, reverbNameId, envEffectTitleId, bassBoostKnobId, bassBoostTitleId,
			virtualizerId, virtualizerTitleId, volumeKnobId, volumeSliderId, volumeLabelId;
}
