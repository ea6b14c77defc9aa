/*
 * Returns a view's centre in window coordinates; the view is fixed when the provider is built,
 * either looked up by id or given directly.
 */
package com.music.playerpro.mp3players.showcase;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

public final class ViewCenterPointProvider implements PointProvider {

    private final View view;

    public ViewCenterPointProvider(int id, Activity parent) {
        this.view = parent.findViewById(id);
    }

    public ViewCenterPointProvider(View view) {
        this.view = view;
    }

    @Override
    public Point getPoint() {
        int[] coordinates = new int[2];
        view.getLocationInWindow(coordinates);

        // Half sizes use integer division: a 100x41 view at (20,30) gives (70,50).
        int x = coordinates[0] + view.getWidth() / 2;
        int y = coordinates[1] + view.getHeight() / 2;

        return new Point(x, y);
    }
}
