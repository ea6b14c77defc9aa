package devicestub;

import android.media.audiofx.AudioEffect;

import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stands in for the device's audio effect library: a phone lists the effects it can put on an
 * audio session (AudioEffect.queryEffects), an equalizer, a bass boost, a virtualizer and an
 * environmental reverb, while Robolectric's device lists none. install() registers those four with
 * Robolectric's ShadowAudioEffect, each under its effect type and an implementation id made from
 * its name; the effects the app then makes on a session are Robolectric's own, the equalizer's
 * engine being DeviceEqualizer. Called by the start (AppStart), as the device offers them from the
 * start.
 */
public final class AudioEffectLibrary
{
	private static final String IMPLEMENTOR = "The device's effect library";

	private AudioEffectLibrary()
	{
	}

	public static void install()
	{
		add(AudioEffect.EFFECT_TYPE_EQUALIZER, AudioEffect.EFFECT_INSERT, "Equalizer");
		add(AudioEffect.EFFECT_TYPE_BASS_BOOST, AudioEffect.EFFECT_INSERT, "Bass Boost");
		add(AudioEffect.EFFECT_TYPE_VIRTUALIZER, AudioEffect.EFFECT_INSERT, "Virtualizer");
		add(AudioEffect.EFFECT_TYPE_ENV_REVERB, AudioEffect.EFFECT_AUXILIARY, "Environmental Reverb");
	}

	private static void add(UUID type, String connectMode, String name)
	{
		UUID implementation = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
		ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), implementation.toString(), connectMode, name, IMPLEMENTOR));
	}
}
