package devicestub;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the device's audio HAL parameters (AudioManager.setParameters): it keeps every
 * "key=value" pair the way the platform takes them, without a closing ';' and with empty values.
 * Robolectric 4.18's own AudioManager shadow refuses both, so a screen that sets the Dolby/SRS
 * profile (the settings screen) is run with {@code @Config(shadows = AudioHal.class)}.
 */
@Implements(AudioManager.class)
public class AudioHal extends ShadowAudioManager {
	private final Map<String, String> parameters = new HashMap<String, String>();

	@Implementation
	@Override
	protected void setParameters(String keyValuePairs) {
		for (String pair : keyValuePairs.split(";")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				parameters.put(pair.substring(0, equals), pair.substring(equals + 1));
		}
	}

	@Override
	public String getParameter(String key) {
		return parameters.get(key);
	}
}
