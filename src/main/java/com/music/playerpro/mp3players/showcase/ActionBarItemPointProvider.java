/*
 * Gives the on-screen centre of the action bar item at itemIndex. It picks a locator for the
 * activity's action bar type, wraps the home view's grandparent in ActionBarViews and measures
 * that item's view; each call repeats the lookup and replaces parentLocator.
 */
package com.music.playerpro.mp3players.showcase;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewParent;

public final class ActionBarItemPointProvider implements PointProvider {

	private final Activity activity;
	private final int itemIndex;

	ActionBarViews parentLocator;

    public ActionBarItemPointProvider(Activity activity, int itemIndex) {
    	this.activity = activity;
        this.itemIndex = itemIndex;
    }

    @Override
    public Point getPoint() {
		ActionBarViewLocator locator = ActionBarLocatorFactory.create(activity);

		ViewParent view = locator.getParent2();

		parentLocator = new ActionBarViews(view);

        return new ViewCenterPointProvider(parentLocator.getItemView(itemIndex)).getPoint();
    }

}
