/*
 * Supplies a screen point; DEFAULT is one shared OffscreenPointProvider.
 */
package com.music.playerpro.mp3players.showcase;

import android.graphics.Point;

public interface PointProvider {
    PointProvider DEFAULT = new OffscreenPointProvider();

    Point getPoint();
}
