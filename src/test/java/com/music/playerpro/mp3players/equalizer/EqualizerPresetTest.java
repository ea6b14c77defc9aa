package com.music.playerpro.mp3players.equalizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.soundpack.SoundPackServiceStub;

import devicestub.SoundPackStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EqualizerPresetTest
{
	/** Choosing "Rock" in the sound pack's equalizer sends its ten levels and preamp to the DSP service. */
	@Test
	public void chosenPresetSetsTheBands()
	{
		SoundPackStandIn dsp = new SoundPackStandIn();
		DspEqualizer equalizer = new DspEqualizer(SoundPackServiceStub.asInterface(dsp), null);

		equalizer.usePreset("Rock");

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
		NativeEqualizer equalizer = new NativeEqualizer(7, settings.getNativeEqualizerProperties());
		equalizer.setBandLevel((short) 1, (short) 300);
		equalizer.savePreset("Mine");
		settings.setNativeEqualizerProperties(equalizer.serialize());
		settings.save();
		equalizer.release();

		NativeEqualizer restarted = new NativeEqualizer(7, settings.getNativeEqualizerProperties());

		assertTrue(Arrays.asList(restarted.getPresetNames()).contains("Mine"));
		assertEquals("Mine", restarted.getCurrentPresetName());
		assertEquals(300, restarted.getBandLevel((short) 1));
	}
}
