/*
 * Checks equalizer presets and a stored virtualizer across the app's effect classes. DspEqualizer
 * is driven against SoundPackStandIn, which records the band levels and preamp it receives;
 * NativeEqualizer and VirtualizerEffect run on audio session 7 under Robolectric's audio effect
 * shadows. The screen test binds the playback service through ServiceHost, picks Jazz from the
 * preset dialog, then finds the Equalizer on the service's session and reads its bands.
 */
package com.music.playerpro.mp3players.equalizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.soundpack.SoundPackServiceStub;

import devicestub.DeviceEqualizer;
import devicestub.ServiceHost;
import devicestub.SoundPackStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EqualizerPresetTest
{
	/** Choosing "Rock" in the sound pack's equalizer sends its ten levels and preamp to the DSP service. */
	@Test
	public void chosenPresetSetsTheBands()
	{
		SoundPackStandIn dsp = new SoundPackStandIn();
		// Wraps SoundPackStandIn in the service interface through asInterface, so the equalizer's
		// calls reach it; the second argument is null.
		DspEqualizer equalizer = new DspEqualizer(SoundPackServiceStub.asInterface(dsp), null);

		equalizer.usePreset("Rock");

		// Ten levels, one per band of the DSP equalizer, as sent for Rock, with a preamp of 350.
		assertArrayEquals(new int[] { 480, 360, -360, -480, -240, 240, 480, 480, 480, 480 }, dsp.bandLevels);
		assertEquals(350, dsp.preamp);
		assertEquals("Rock", equalizer.getCurrentPresetName());
	}

	/** A preset saved from a moved band is in the settings, listed and in use after a restart. */
	@Test
	public void savedCustomPresetIsListedAfterRestart()
	{
		Context context = RuntimeEnvironment.getApplication();
		AppSettings settings = AppSettings.getInstance(context);
		// 7 is the audio session id; the properties read from the settings give the starting
		// state.
		NativeEqualizer equalizer = new NativeEqualizer(7, settings.getNativeEqualizerProperties());
		equalizer.setBandLevel((short) 1, (short) 300);
		equalizer.savePreset("Mine");
		// The restarted instance below is built from the settings alone, so the preset survives
		// only through serialize() and save().
		settings.setNativeEqualizerProperties(equalizer.serialize());
		settings.save();
		// Releases the effect before a second one is made on the same session.
		equalizer.release();

		NativeEqualizer restarted = new NativeEqualizer(7, settings.getNativeEqualizerProperties());

		assertTrue(Arrays.asList(restarted.getPresetNames()).contains("Mine"));
		assertEquals("Mine", restarted.getCurrentPresetName());
		assertEquals(300, restarted.getBandLevel((short) 1));
	}

	/** A preset chosen on the equalizer screen sets the bands of the device's equalizer on the player's session. */
	@Test
	@Config(shadows = DeviceEqualizer.class)
	public void presetChosenOnTheScreenSetsTheSessionsEqualizer() throws Exception
	{
		// no saved equalizer: the device's own presets are offered
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).setNativeEqualizerProperties(null);
		ServiceHost.install();
		MusicUtils.bindToService(RuntimeEnvironment.getApplication(), null);
		shadowOf(Looper.getMainLooper()).idle();
		ActivityEqualizer screen = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();

		screen.findViewById(R.id.skin_eq_preset).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Looks Jazz up by name, since its position comes from the presets the DeviceEqualizer
		// shadow offers.
		int jazz = Arrays.asList(screen.engine.getPresetNames()).indexOf("Jazz");
		((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, jazz, jazz);

		short[] levels = null;
		// Scans every audio effect Robolectric has made for the Equalizer on the service's session
		// and copies its band levels; levels stays null if none matches, which fails the
		// assertion.
		for (Object effect : ShadowAudioEffect.getAudioEffects())
		{
			if (effect instanceof android.media.audiofx.Equalizer
					&& ((ShadowAudioEffect) Shadow.extract(effect)).getAudioSession() == MusicUtils.service.getAudioSessionId())
			{
				android.media.audiofx.Equalizer equalizer = (android.media.audiofx.Equalizer) effect;
				levels = new short[equalizer.getNumberOfBands()];
				for (short band = 0; band < levels.length; band++)
				{
					levels[band] = equalizer.getBandLevel(band);
				}
			}
		}
		// Cleared before the assertion, so a failure does not leave the bound service to later
		// tests.
		MusicUtils.service = null;
		// Five bands, as the device equalizer here reports for Jazz.
		assertArrayEquals(new short[] { 400, 200, -200, 200, 500 }, levels);
	}

	/** A virtualizer stored as on at strength 600 runs at 600 once it is made on the session. */
	@Test
	public void storedVirtualizerStrengthReachesTheSessionsVirtualizer()
	{
		// The string gives the effect name, then key=value settings, separated by semicolons.
		VirtualizerEffect virtualizer = new VirtualizerEffect(7, "Virtualizer;strength=600;enabled=true");

		// Reads the private virtualizer field to check the effect made on session 7.
		android.media.audiofx.Virtualizer made = ReflectionHelpers.getField(virtualizer, "virtualizer");
		assertEquals(600, made.getRoundedStrength());
		virtualizer.release();
	}
}
