/*
 * Keeps a ContextWrapper in a package-visible field set by the constructor.
 */
package com.music.playerpro.mp3players;

import android.content.ContextWrapper;

public final class ContextHolder {
	ContextWrapper context;

	ContextHolder(ContextWrapper contextWrapper) {
		this.context = contextWrapper;
	}
}
