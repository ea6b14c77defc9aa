/*
 * Returns a new Point at the same fixed coordinates on every call.
 */
package com.music.playerpro.mp3players.showcase;

import android.graphics.Point;

final class OffscreenPointProvider  implements PointProvider {

    @Override
    public Point getPoint() {
        return new Point(1000000, 1000000);
    }
}
