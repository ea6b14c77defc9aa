/*
 * FilenameFilter that accepts only names ending in .m3u.ppo, matched case-sensitively; a null name
 * is rejected.
 */
package com.music.playerpro.mp3players.playlist;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts files with the .m3u.ppo extension */
final class PlaylistFileFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String filename) {
		return filename != null && filename.endsWith(".m3u.ppo");
	}
}
