/*
 * Gives the centre point of one action bar element picked by targetType: spinner, overflow, title,
 * media route or home. The container comes from the locator's home view grandparent, as for single
 * items, and the chosen view is measured by ViewCenterPointProvider.
 */
package com.music.playerpro.mp3players.showcase;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewParent;

public final class ActionBarTargetPointProvider implements PointProvider {

	private final Activity activity;
	private final int targetType;

	ActionBarViews parentView;

	ActionBarViewLocator locator;

    public ActionBarTargetPointProvider(Activity activity, int targetType) {
    	this.activity = activity;
    	this.targetType = targetType;
    }

    @Override
    public Point getPoint() {
		// Kept in a field because the HOME case measures the locator's home view directly instead
		// of a view found through ActionBarViews.
		locator = ActionBarLocatorFactory.create(activity);

		ViewParent item = locator.getParent2();

		parentView = new ActionBarViews(item);

        PointProvider pointProvider = null;

        // Every call looks the views up again, so the point follows the current layout.
        switch (targetType) {
            case HelpTargetShape.SPINNER:
                pointProvider = new ViewCenterPointProvider(parentView.getSpinnerView());
                break;
            case HelpTargetShape.OVERFLOW:
                pointProvider = new ViewCenterPointProvider(parentView.getOverflowView());
                break;
            case HelpTargetShape.TITLE:
                pointProvider = new ViewCenterPointProvider(parentView.getTitleView());
                break;
            case HelpTargetShape.MEDIA_ROUTE:
                pointProvider = new ViewCenterPointProvider(parentView.getMediaRouteView());
                break;
            case HelpTargetShape.HOME:
                pointProvider = new ViewCenterPointProvider(locator.getHomeView());
                break;
            default:
                break;
        }

        return pointProvider.getPoint();
    }

}
