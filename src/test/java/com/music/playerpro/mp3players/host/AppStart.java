package com.music.playerpro.mp3players.host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import devicestub.ArtworkWebStandIn;
import devicestub.AudioEffectLibrary;
import devicestub.DeviceEqualizer;
import devicestub.MediaLibraryStub;
import devicestub.ServiceHost;
import devicestub.SoundPackStandIn;
import devicestub.StreamServerStandIn;
import devicestub.TagPictureRetriever;

import org.jaudiotagger.audio.AudioFileIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of starting the app: what a phone's launcher and system do. It sends the
 * launcher intent to the activity that the manifest names MAIN/LAUNCHER, lets its tasks and
 * loaders run, follows each activity that it starts, and for each screen prints the activity's
 * class, the action bar's title and the visible texts, and writes a PNG under target/start/.
 * Run with: mvn -B test -Dtest=AppStart [-Dmedia.dir=FOLDER] [-Dweb.dir=FOLDER] [-Dstart.extra=NAME=VALUE] [-Dsoundpack=installed]
 * [-Dstream.file=AUDIOFILE] (a VIEW intent for that file served over local http, instead of the launcher intent)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { TagPictureRetriever.class, DeviceEqualizer.class })
public class AppStart
{
	private static final int MAX_SCREENS = 8;

	@Test
	public void start() throws Exception
	{
		// The device's media library: the files under -Dmedia.dir, or none.
		String mediaDir = System.getProperty("media.dir", "");
		File media = mediaDir.isEmpty() || mediaDir.startsWith("${") ? null : new File(mediaDir).getAbsoluteFile();
		MediaLibraryStub.install(media);
		if (media != null)
		{
			// The folder is the device's mounted storage, where the folder tab browses.
			ShadowEnvironment.setExternalStorageDirectory(media.toPath());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		}
		// The web image search and Last.fm stand-in over the images and catalogue in -Dweb.dir, if given.
		String webDir = System.getProperty("web.dir", "");
		if (!webDir.isEmpty() && !webDir.startsWith("${"))
		{
			ArtworkWebStandIn.start(new File(webDir).getAbsoluteFile());
		}
		// The device's audio effects: equalizer, bass boost, virtualizer and environmental reverb.
		AudioEffectLibrary.install();
		// The sound pack app's DSP service, only when asked (-Dsoundpack=installed); installed
		// before the app runs, as on a phone.
		if ("installed".equals(System.getProperty("soundpack")))
		{
			SoundPackStandIn.install();
		}
		// The app's own services, as the system makes them for their first bind.
		ServiceHost.install();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String extra = System.getProperty("start.extra", "");
		if (extra.contains("="))
		{
			String[] pair = extra.split("=", 2);
			launcher.putExtra(pair[0], pair[1]);
		}
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		if (found.isEmpty())
		{
			fail("The manifest names no MAIN/LAUNCHER activity");
		}
		launcher.setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
		// A stream to open instead (-Dstream.file=AUDIOFILE): the file served from 127.0.0.1 and viewed
		// as a browser views an http audio address.
		String streamFile = System.getProperty("stream.file", "");
		if (!streamFile.isEmpty() && !streamFile.startsWith("${"))
		{
			File file = new File(streamFile).getAbsoluteFile();
			Uri url = Uri.parse(StreamServerStandIn.url(StreamServerStandIn.start(file), file));
			// what the stream's host tells the player: the audio's length
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), url),
					new ShadowMediaPlayer.MediaInfo(AudioFileIO.read(file).getAudioHeader().getTrackLength() * 1000, 0));
			launcher = new Intent(Intent.ACTION_VIEW).setDataAndType(url, "audio/mpeg");
			launcher.setComponent(resolve(launcher));
		}
		Intent next = launcher;
		for (int screen = 1; next != null && screen <= MAX_SCREENS; screen++)
		{
			String name = next.getComponent().getClassName();
			Class<? extends Activity> type;
			try
			{
				type = Class.forName(name).asSubclass(Activity.class);
			} catch (ClassNotFoundException e)
			{
				fail(name + " is not in the build yet, so the app can't start");
				return;
			}
			Activity activity = Robolectric.buildActivity(type, next).setup().get();
			settle();
			report(screen, activity);
			next = shadowOf(activity).getNextStartedActivity();
			while (next != null && next.getComponent() == null && resolve(next) == null)
			{
				next = shadowOf(activity).getNextStartedActivity();
			}
			if (next != null && next.getComponent() == null)
			{
				next.setComponent(resolve(next));
			}
		}
	}

	/** The app's activity that an intent without a component opens, as the system picks it; null if none. */
	private static ComponentName resolve(Intent intent)
	{
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return info == null || info.activityInfo == null || !pkg.equals(info.activityInfo.packageName) ? null
				: new ComponentName(pkg, info.activityInfo.name);
	}

	private static void settle() throws InterruptedException
	{
		for (int i = 0; i < 20; i++)
		{
			ShadowLooper.idleMainLooper();
			ServiceHost.deliverStarted();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
	}

	private static void report(int screen, Activity activity) throws Exception
	{
		System.out.println("== Screen " + screen + ": " + activity.getClass().getName());
		System.out.println("   title: " + actionBarTitle(activity));
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collectTexts(root, texts);
		for (String text : texts)
		{
			System.out.println("   text: " + text);
		}
		int width = Math.max(root.getWidth(), 1);
		int height = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   png: " + png.getPath());
	}

	private static CharSequence actionBarTitle(Activity activity)
	{
		try
		{
			Object bar = activity.getClass().getMethod("getSupportActionBar").invoke(activity);
			if (bar != null)
			{
				return (CharSequence) bar.getClass().getMethod("getTitle").invoke(bar);
			}
		} catch (ReflectiveOperationException ignored)
		{
			// Not an ActionBarSherlock activity: the platform's bar below.
		}
		return activity.getActionBar() != null ? activity.getActionBar().getTitle() : activity.getTitle();
	}

	private static void collectTexts(View view, List<String> texts)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView)
		{
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0)
			{
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}
}
