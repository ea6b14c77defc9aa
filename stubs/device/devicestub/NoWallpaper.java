package devicestub;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the system wallpaper: a device with no wallpaper drawable. Robolectric 4.18's own
 * WallpaperManager shadow names a class of SDK 36 and cannot load on SDK 35, so a screen that
 * reads the wallpaper (the music lock screen) is run with
 * {@code @Config(shadows = NoWallpaper.class)}.
 */
@Implements(WallpaperManager.class)
public class NoWallpaper {
	@Implementation
	protected Drawable getDrawable() {
		return null;
	}
}
