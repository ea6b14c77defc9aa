package com.music.playerpro.mp3players.showcase;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * Finds the parts of an action bar (its spinner, title, overflow button, media route button and
 * action items) inside the action bar's container view, by searching its child views.
 */
final class ActionBarViews {

	private final ViewGroup actionBarView;

	ActionBarViews(ViewParent actionBarView) {
		this.actionBarView = (ViewGroup) actionBarView;
	}

	View getSpinnerView() {
		return find(actionBarView, new Matcher() {
			@Override
			public boolean matches(View view) {
				return view instanceof Spinner || view.getClass().getSimpleName().endsWith("Spinner");
			}
		});
	}

	View getTitleView() {
		final int nativeTitleId = actionBarView.getResources().getIdentifier("action_bar_title", "id", "android");
		final int sherlockTitleId = actionBarView.getResources().getIdentifier("abs__action_bar_title", "id", actionBarView.getContext().getPackageName());
		return find(actionBarView, new Matcher() {
			@Override
			public boolean matches(View view) {
				return view instanceof TextView && view.getId() != View.NO_ID
						&& (view.getId() == nativeTitleId || view.getId() == sherlockTitleId);
			}
		});
	}

	View getOverflowView() {
		return find(actionBarView, new Matcher() {
			@Override
			public boolean matches(View view) {
				return view.getClass().getSimpleName().endsWith("OverflowMenuButton");
			}
		});
	}

	View getMediaRouteView() {
		return find(actionBarView, new Matcher() {
			@Override
			public boolean matches(View view) {
				return view.getClass().getSimpleName().contains("MediaRoute");
			}
		});
	}

	/**
	 * The action item view whose menu item has the given id.
	 */
	View getItemView(final int itemId) {
		return find(actionBarView, new Matcher() {
			@Override
			public boolean matches(View view) {
				return itemIdOf(view) == itemId;
			}
		});
	}

	/**
	 * Action item views of both the platform and ActionBarSherlock expose their item through
	 * getItemData(); other views give -1.
	 */
	static int itemIdOf(View view) {
		try {
			final Method method = view.getClass().getMethod("getItemData");
			final Object item = method.invoke(view);
			if (item instanceof MenuItem) {
				return ((MenuItem) item).getItemId();
			}
			if (item instanceof com.actionbarsherlock.view.MenuItem) {
				return ((com.actionbarsherlock.view.MenuItem) item).getItemId();
			}
		} catch (Exception e) {
			// not an action item view
		}
		return -1;
	}

	private interface Matcher {
		boolean matches(View view);
	}

	private static View find(View view, Matcher matcher) {
		if (matcher.matches(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				final View found = find(group.getChildAt(i), matcher);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
