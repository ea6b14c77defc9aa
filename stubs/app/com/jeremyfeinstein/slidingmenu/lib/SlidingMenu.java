// Stands in for SlidingMenu of the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which
// no package registry serves. Written from the app's calls only: a container that holds the menu
// beside the content and shows, hides or toggles it by sliding the content aside.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {

	/** The menu lies left of the content, which slides right to show it. */
	public static final int LEFT = 0;
	/** A sideways drag anywhere on the content slides the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	/** Called once the menu is fully shown. */
	public interface OnOpenedListener {
		void onOpened();
	}

	/** Called once the menu is fully hidden again. */
	public interface OnClosedListener {
		void onClosed();
	}

	/** Called whenever the content moves, with the shown part of the menu from 0 to 1. */
	public interface OnSlideListener {
		void onSlide(float percentOpen);
	}

	private View menu;
	private View content;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private boolean slidingEnabled = true;
	private boolean fadeEnabled;
	private float fadeDegree;
	private Drawable shadowDrawable;
	private int behindOffset;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;
	private OnSlideListener slideListener;

	/** Where the content's left edge stands: 0 closed, the menu's width open. */
	private int contentOffset;
	private boolean menuShowing;
	private ValueAnimator animator;
	private final int touchSlop;
	private float downX;
	private float downY;
	private int dragStartOffset;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
		invalidate();
	}

	/** How dark the hidden menu gets, from 0 (not at all) to 1 (black). */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		invalidate();
	}

	/** The shadow drawn along the content's edge, as wide as the drawable. */
	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	/** Pixels of the content that stay in sight while the menu is shown. */
	public void setBehindOffset(int pixels) {
		behindOffset = pixels;
		requestLayout();
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public void setOnSlideListener(OnSlideListener listener) {
		slideListener = listener;
	}

	/** Puts the menu view behind the content, in place of an earlier one. */
	public void setMenu(View view) {
		if (menu != null)
			removeView(menu);
		menu = view;
		addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the view that slides over the menu, in place of an earlier one. */
	public void setContent(View view) {
		if (content != null)
			removeView(content);
		content = view;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void openMenu() {
		slideTo(true);
	}

	public void closeMenu() {
		slideTo(false);
	}

	public void toggle() {
		slideTo(!menuShowing);
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	/** Slides the content aside (show) or back; before the first layout only the state is kept. */
	private void slideTo(final boolean show) {
		if (animator != null)
			animator.cancel();
		int target = show ? menuWidth() : 0;
		if (getWidth() == 0) {
			menuShowing = show;
			return;
		}
		if (target == contentOffset) {
			settled(show);
			return;
		}
		animator = ValueAnimator.ofInt(contentOffset, target);
		animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setContentOffset((Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled)
					settled(show);
			}
		});
		animator.start();
	}

	/** Tells the listeners when the menu came to rest shown or hidden after being the other. */
	private void settled(boolean show) {
		boolean changed = show != menuShowing;
		menuShowing = show;
		if (!changed)
			return;
		if (show && openedListener != null)
			openedListener.onOpened();
		else if (!show && closedListener != null)
			closedListener.onClosed();
	}

	private void setContentOffset(int offset) {
		boolean moved = offset != contentOffset;
		contentOffset = offset;
		if (content != null)
			content.setTranslationX(offset);
		invalidate();
		int width = menuWidth();
		if (moved && slideListener != null && width > 0)
			slideListener.onSlide(offset / (float) width);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (menu != null)
			menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		if (content != null)
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (menu != null)
			menu.layout(0, 0, Math.max(0, width - behindOffset), height);
		if (content != null)
			content.layout(0, 0, width, height);
		// A menu asked for before the size was known, or a new size, keeps its state.
		if (!dragging && (animator == null || !animator.isRunning()))
			setContentOffset(menuShowing ? menuWidth() : 0);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == menu && contentOffset > 0) {
			int width = menuWidth();
			if (fadeEnabled && width > 0) {
				int alpha = (int) (fadeDegree * 255 * (1f - contentOffset / (float) width));
				canvas.save();
				canvas.clipRect(0, 0, contentOffset, getHeight());
				canvas.drawColor(Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0));
				canvas.restore();
			}
			if (shadowDrawable != null) {
				int shadowWidth = Math.max(0, shadowDrawable.getIntrinsicWidth());
				shadowDrawable.setBounds(contentOffset - shadowWidth, 0, contentOffset, getHeight());
				shadowDrawable.draw(canvas);
			}
		}
		return more;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!slidingEnabled || touchModeAbove != TOUCHMODE_FULLSCREEN || mode != LEFT)
			return false;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				dragStartOffset = contentOffset;
				dragging = false;
				// A touch on the content beside a shown menu hides the menu.
				return menuShowing && downX >= contentOffset;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
						&& (dx > 0 ? contentOffset < menuWidth() : contentOffset > 0)) {
					startDrag();
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	private void startDrag() {
		dragging = true;
		if (animator != null)
			animator.cancel();
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!slidingEnabled || touchModeAbove != TOUCHMODE_FULLSCREEN || mode != LEFT)
			return false;
		int width = menuWidth();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				return menuShowing;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - downX;
				if (!dragging && Math.abs(dx) > touchSlop)
					startDrag();
				if (dragging)
					setContentOffset(Math.max(0, Math.min(width, dragStartOffset + (int) dx)));
				return true;
			case MotionEvent.ACTION_UP:
				if (dragging)
					slideTo(contentOffset > width / 2);
				else if (downX >= contentOffset)
					closeMenu();
				dragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (dragging)
					slideTo(menuShowing);
				dragging = false;
				return true;
			default:
				return true;
		}
	}
}
