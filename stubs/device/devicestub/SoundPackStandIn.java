/*
 * Registers a package whose one service entry names this class, maps a bind intent for that
 * package and class name to one new instance (its own binder through asBinder), and commits the
 * DSP preference so that the app binds it; install() returns that instance so a caller can read
 * its public fields afterwards. Each setter writes one field and each getter reads it back under
 * the instance lock, and setBandLevels copies the first ten levels given. The implementation lists
 * are handed out as copies, so a caller cannot change the shared array.
 */
package devicestub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.soundpack.SoundPackListener;
import com.music.playerpro.mp3players.soundpack.SoundPackServiceStub;

import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the sound pack app's DSP service (binder ...soundpack.ISoundPackService), which
 * belongs to another app: it keeps the equalizer band levels, preamp and on/off state, and the
 * bass boost and virtualizer implementation, strength and on/off state it is sent, and answers
 * them back. Only the calls the app makes are answered; the others (a remote playback engine the
 * app never uses) throw. install() puts the sound pack package (version 12, the least the app
 * accepts) with this service on the device, binds this binder to it and switches the app's DSP
 * setting on, as its settings screen does. Called by the start (AppStart, -Dsoundpack=installed)
 * and by tests.
 */
public final class SoundPackStandIn extends SoundPackServiceStub
{
	public static final String PACKAGE = "com.music.playerpro.mp3players.soundpack";

	/** The bass boost and virtualizer implementations this DSP service offers. */
	private static final String[] IMPLEMENTATIONS = { "Default" };

	public final int[] bandLevels = new int[10];
	public int preamp;
	public boolean equalizerEnabled;
	public String bassBoostImplementation;
	public boolean bassBoostEnabled;
	public int bassBoostStrength;
	public String virtualizerImplementation;
	public boolean virtualizerEnabled;
	public int virtualizerStrength;

	public static SoundPackStandIn install()
	{
		Application app = RuntimeEnvironment.getApplication();
		ServiceInfo service = new ServiceInfo();
		service.name = SoundPackStandIn.class.getName();
		service.packageName = PACKAGE;
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.versionCode = 12;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PACKAGE;
		service.applicationInfo = info.applicationInfo;
		info.services = new ServiceInfo[] { service };
		shadowOf(app.getPackageManager()).installPackage(info);
		SoundPackStandIn standIn = new SoundPackStandIn();
		ComponentName name = new ComponentName(PACKAGE, service.name);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setClassName(PACKAGE, service.name), name, standIn);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AppSettings.KEY_DSP_ENABLED, true).commit();
		return standIn;
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public synchronized void setBandLevels(int[] levels)
	{
		System.arraycopy(levels, 0, bandLevels, 0, bandLevels.length);
	}

	@Override
	public synchronized void setBandLevel(int band, int level)
	{
		bandLevels[band] = level;
	}

	@Override
	public synchronized void setPreamp(int preamp)
	{
		this.preamp = preamp;
	}

	@Override
	public synchronized void setEqualizerEnabled(boolean enabled)
	{
		equalizerEnabled = enabled;
	}

	@Override
	public synchronized boolean isEqualizerEnabled()
	{
		return equalizerEnabled;
	}

	@Override
	public synchronized void setBassBoostImplementation(String name)
	{
		bassBoostImplementation = name;
	}

	@Override
	public synchronized void setBassBoostEnabled(boolean enabled)
	{
		bassBoostEnabled = enabled;
	}

	@Override
	public synchronized boolean isBassBoostEnabled()
	{
		return bassBoostEnabled;
	}

	@Override
	public synchronized void setBassBoostStrength(int strength)
	{
		bassBoostStrength = strength;
	}

	@Override
	public synchronized int getBassBoostStrength()
	{
		return bassBoostStrength;
	}

	@Override
	public String[] getBassBoostImplementations()
	{
		return IMPLEMENTATIONS.clone();
	}

	@Override
	public synchronized void setVirtualizerImplementation(String name)
	{
		virtualizerImplementation = name;
	}

	@Override
	public synchronized void setVirtualizerEnabled(boolean enabled)
	{
		virtualizerEnabled = enabled;
	}

	@Override
	public synchronized boolean isVirtualizerEnabled()
	{
		return virtualizerEnabled;
	}

	@Override
	public synchronized void setVirtualizerStrength(int strength)
	{
		virtualizerStrength = strength;
	}

	@Override
	public synchronized int getVirtualizerStrength()
	{
		return virtualizerStrength;
	}

	@Override
	public String[] getVirtualizerImplementations()
	{
		return IMPLEMENTATIONS.clone();
	}

	// Calls the app never makes.

	private static UnsupportedOperationException notCalled()
	{
		return new UnsupportedOperationException("not called by the app");
	}

	@Override
	public long seekTo(long position)
	{
		throw notCalled();
	}

	@Override
	public long getPosition()
	{
		throw notCalled();
	}

	@Override
	public long getDuration()
	{
		throw notCalled();
	}

	@Override
	public void reset()
	{
		throw notCalled();
	}

	@Override
	public void next()
	{
		throw notCalled();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		throw notCalled();
	}

	@Override
	public void pause()
	{
		throw notCalled();
	}

	@Override
	public boolean playAt(String path, long position)
	{
		throw notCalled();
	}

	@Override
	public void registerListener(SoundPackListener listener)
	{
		throw notCalled();
	}

	@Override
	public void setPreset(int preset)
	{
		throw notCalled();
	}

	@Override
	public void setReverbPreset(int preset)
	{
		throw notCalled();
	}

	@Override
	public void setLoopMode(int mode)
	{
		throw notCalled();
	}

	@Override
	public void setLoudness(boolean enabled)
	{
		throw notCalled();
	}

	@Override
	public void setOutputMode(int mode)
	{
		throw notCalled();
	}

	@Override
	public void setShuffle(boolean enabled)
	{
		throw notCalled();
	}

	@Override
	public void setBandCount(int count)
	{
		throw notCalled();
	}

	@Override
	public void setVolume(float volume)
	{
		throw notCalled();
	}

	@Override
	public void setBassBoost(float strength)
	{
		throw notCalled();
	}

	@Override
	public void setCrossfade(boolean enabled)
	{
		throw notCalled();
	}

	@Override
	public void setEffectConfig(boolean enabled, int mode, boolean flag, float level, float amount)
	{
		throw notCalled();
	}

	@Override
	public int getState()
	{
		throw notCalled();
	}

	@Override
	public void setStereoVolume(float left, float right)
	{
		throw notCalled();
	}

	@Override
	public void setTreble(float level)
	{
		throw notCalled();
	}

	@Override
	public void setGapless(boolean enabled)
	{
		throw notCalled();
	}

	@Override
	public boolean isReady()
	{
		throw notCalled();
	}
}
