package com.music.playerpro.mp3players.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

/**
 * Storage card helpers.
 */
public final class StorageUtils {
	private StorageUtils() {
	}

	/**
	 * A number telling the mounted primary storage apart from another card: derived from its
	 * volume id, 0 for a volume without one, -1 when none is mounted.
	 */
	public static int getCardId(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return -1;
		}
		StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		StorageVolume volume = manager != null && Build.VERSION.SDK_INT >= 24 ? manager.getStorageVolume(Environment.getExternalStorageDirectory()) : null;
		String uuid = volume != null ? volume.getUuid() : null;
		return uuid != null ? uuid.hashCode() & 0x7fffffff : 0;
	}
}
