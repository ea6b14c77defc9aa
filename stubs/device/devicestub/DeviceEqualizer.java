package devicestub;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the device's equalizer engine, which Robolectric's Equalizer lacks (its bands
 * have a level range of 0..0, no centre frequencies and it has no presets): a Robolectric shadow
 * of android.media.audiofx.Equalizer answering the parameters that Equalizer asks for as a phone's
 * engine does. Five bands (60 Hz, 230 Hz, 910 Hz, 3.6 kHz, 14 kHz) range from -1500 to 1500 mB;
 * the engine stores the levels set, and using one of its built-in presets sets the bands to that
 * preset's levels and makes it current, until a band is set again (then no preset is current, -1).
 * Each is made on the audio session it is given, which ShadowAudioEffect records. The start (AppStart) and the tests that open the equalizer run with
 * {@code @Config(shadows = DeviceEqualizer.class)}.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer
{
	private static final short[] LEVEL_RANGE = { -1500, 1500 };

	/** In milliHertz, as Equalizer.getCenterFreq answers. */
	private static final int[] CENTRE_FREQUENCIES = { 60000, 230000, 910000, 3600000, 14000000 };

	private static final String[] PRESET_NAMES = { "Normal", "Classical", "Flat", "Jazz", "Pop", "Rock" };

	private static final short[][] PRESET_LEVELS = {
		{ 300, 0, 0, 0, 300 },
		{ 500, 300, -200, 400, 400 },
		{ 0, 0, 0, 0, 0 },
		{ 400, 200, -200, 200, 500 },
		{ -100, 200, 500, 100, -200 },
		{ 500, 300, -100, 300, 500 } };

	private final short[] bandLevels = new short[CENTRE_FREQUENCIES.length];

	private short currentPreset = -1;

	@RealObject
	private Equalizer equalizer;

	/**
	 * Makes the engine on its audio session; ShadowAudioEffect's own setup, which records the
	 * effect and its session, is written for an older form of the native call, so it is called here.
	 */
	@Implementation
	protected void __constructor__(int priority, int audioSession)
	{
		native_setup(equalizer, null, null, priority, audioSession, null, null, null);
		Shadow.invokeConstructor(Equalizer.class, equalizer, ClassParameter.from(int.class, priority), ClassParameter.from(int.class, audioSession));
	}

	@Implementation
	@Override
	protected int native_setParameter(int paramSize, byte[] param, int valueSize, byte[] value)
	{
		ByteBuffer parameter = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
		short level = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
		switch (parameter.getInt(0))
		{
		case Equalizer.PARAM_BAND_LEVEL:
			int band = parameter.getInt(4);
			if (!isBand(band))
			{
				return AudioEffect.ERROR_BAD_VALUE;
			}
			bandLevels[band] = level;
			currentPreset = -1;
			return AudioEffect.SUCCESS;
		case Equalizer.PARAM_CURRENT_PRESET:
			if (level < 0 || level >= PRESET_NAMES.length)
			{
				return AudioEffect.ERROR_BAD_VALUE;
			}
			System.arraycopy(PRESET_LEVELS[level], 0, bandLevels, 0, bandLevels.length);
			currentPreset = level;
			return AudioEffect.SUCCESS;
		default:
			return super.native_setParameter(paramSize, param, valueSize, value);
		}
	}

	@Implementation
	@Override
	protected int native_getParameter(int paramSize, byte[] param, int valueSize, byte[] value)
	{
		ByteBuffer parameter = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
		int index = paramSize >= 8 ? parameter.getInt(4) : 0;
		ByteBuffer answer = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder());
		switch (parameter.getInt(0))
		{
		case Equalizer.PARAM_NUM_BANDS:
			answer.putShort((short) bandLevels.length);
			break;
		case Equalizer.PARAM_LEVEL_RANGE:
			answer.putShort(LEVEL_RANGE[0]).putShort(LEVEL_RANGE[1]);
			break;
		case Equalizer.PARAM_BAND_LEVEL:
			if (!isBand(index))
			{
				return AudioEffect.ERROR_BAD_VALUE;
			}
			answer.putShort(bandLevels[index]);
			break;
		case Equalizer.PARAM_CENTER_FREQ:
			if (!isBand(index))
			{
				return AudioEffect.ERROR_BAD_VALUE;
			}
			answer.putInt(CENTRE_FREQUENCIES[index]);
			break;
		case Equalizer.PARAM_CURRENT_PRESET:
			answer.putShort(currentPreset);
			break;
		case Equalizer.PARAM_GET_NUM_OF_PRESETS:
			answer.putShort((short) PRESET_NAMES.length);
			break;
		case Equalizer.PARAM_GET_PRESET_NAME:
			if (index < 0 || index >= PRESET_NAMES.length)
			{
				return AudioEffect.ERROR_BAD_VALUE;
			}
			answer.put(PRESET_NAMES[index].getBytes(StandardCharsets.ISO_8859_1)).put((byte) 0);
			break;
		default:
			return super.native_getParameter(paramSize, param, valueSize, value);
		}
		return answer.position();
	}

	private boolean isBand(int band)
	{
		return band >= 0 && band < bandLevels.length;
	}
}
