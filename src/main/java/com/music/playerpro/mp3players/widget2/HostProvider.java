/*
 * Declares one method through which an implementer hands out its IconProvider.
 */
package com.music.playerpro.mp3players.widget2;

public interface HostProvider {
	public IconProvider getWidgetHost();
}
