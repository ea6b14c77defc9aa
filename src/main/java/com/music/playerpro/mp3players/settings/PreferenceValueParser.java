package com.music.playerpro.mp3players.settings;

/**
 * Turns the string values of the settings screen's list preferences into the numbers the playback
 * service takes. The lists hold their numbers as strings, since ListPreference stores strings.
 */
final class PreferenceValueParser {
	private PreferenceValueParser() {
	}

	/** The engine setting's list value. */
	static int toEngineValue(String value) {
		return Integer.parseInt(value);
	}

	/** The number of equalizer bands. */
	static int toEqualizerBand(String value) {
		return Integer.parseInt(value);
	}

	/** The index of the equalizer preset. */
	static int toEqualizerPreset(String value) {
		return Integer.parseInt(value);
	}
}
