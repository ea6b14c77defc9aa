// Stands in for SlidingFragmentActivity of the SlidingMenu library
// (com.jeremyfeinstein.slidingmenu.lib), which no package registry serves. Written from the app's
// calls only: an ActionBarSherlock activity whose content view slides aside to show a menu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu slidingMenu;
	private boolean slidingActionBarEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	/**
	 * After onCreate has set the content view, the content moves into the sliding menu: the
	 * whole window with the action bar, or only the content below the action bar.
	 */
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ViewGroup parent;
		View above;
		if (slidingActionBarEnabled) {
			parent = (ViewGroup) getWindow().getDecorView();
			above = parent.getChildAt(0);
			parent.removeView(above);
		} else {
			parent = (ViewGroup) findViewById(android.R.id.content);
			FrameLayout holder = new FrameLayout(this);
			while (parent.getChildCount() > 0) {
				View child = parent.getChildAt(0);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				parent.removeViewAt(0);
				holder.addView(child, params);
			}
			above = holder;
		}
		// The content covers the menu, so it gets the window's background when it has none.
		if (above.getBackground() == null) {
			TypedArray a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			above.setBackground(a.getDrawable(0));
			a.recycle();
		}
		slidingMenu.setContent(above);
		parent.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Whether the action bar slides with the content; read once, in onPostCreate. */
	public void setSlidingActionBarEnabled(boolean enabled) {
		slidingActionBarEnabled = enabled;
	}

	public void setBehindContentView(int layoutResId) {
		setBehindContentView(getLayoutInflater().inflate(layoutResId, slidingMenu, false));
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Shows the menu when it is hidden, hides it when it is shown. */
	public void toggle() {
		slidingMenu.toggle();
	}
}
