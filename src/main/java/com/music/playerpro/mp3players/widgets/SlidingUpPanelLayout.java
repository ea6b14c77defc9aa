/*
 * Lays out a main view and a bottom panel whose position is held in one float, slideOffset, shared
 * by layout, touch handling and the settle animation. onInterceptTouchEvent takes over a vertical
 * drag that begins on the panel's collapsed strip, and onTouchEvent turns finger travel into
 * offset changes. Each change asks for a new layout and reports progress to the PanelListener.
 * settle animates the offset towards 0 or 1 and reports start and end.
 */
package com.music.playerpro.mp3players.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A layout of two children: the first fills the space above the collapsed panel, the second is a
 * panel that peeks from the bottom by its collapsed height and can be dragged up over the first.
 * On release it settles open or closed, whichever is nearer; a tap on the collapsed part toggles
 * it.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	/**
	 * Converted to pixels in the constructor; at density 2 this is 136 px.
	 */
	private static final int COLLAPSED_HEIGHT_DP = 68;

	private final int collapsedHeight;
	private final int touchSlop;
	/** 0 when collapsed, 1 when fully open. */
	private float slideOffset;
	/**
	 * Recorded at ACTION_DOWN; during a drag the offset is computed from these rather than summed
	 * step by step.
	 */
	private float downY;
	private float downOffset;
	private boolean dragging;
	/**
	 * Only one settle runs at a time, since starting another cancels this one.
	 */
	private ValueAnimator settler;
	private PanelListener listener;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		collapsedHeight = Math.round(COLLAPSED_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		if (getChildCount() > 0)
			getChildAt(0).measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height - collapsedHeight), MeasureSpec.EXACTLY));
		if (getChildCount() > 1)
			getChildAt(1).measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		if (getChildCount() > 0) {
			View main = getChildAt(0);
			main.layout(0, 0, width, main.getMeasuredHeight());
		}
		if (getChildCount() > 1) {
			int top = panelTop();
			View panel = getChildAt(1);
			panel.layout(0, top, width, top + panel.getMeasuredHeight());
		}
	}

	private int panelTop() {
		// With height 1000 and a 136 px strip, range is 864: offset 0 puts the top at 864, 0.5 at
		// 432 and 1 at 0.
		int range = getHeight() - collapsedHeight;
		return range - Math.round(range * slideOffset);
	}

	private void setSlideOffset(float offset) {
		// Clamping keeps a drag past either end from moving the panel beyond open or closed.
		slideOffset = Math.max(0f, Math.min(1f, offset));
		// Relayout rather than moving the child directly, because onLayout reads the offset
		// through panelTop.
		requestLayout();
		if (listener != null)
			listener.onTransitionProgress(slideOffset);
	}

	public void setPanelListener(PanelListener listener) {
		this.listener = listener;
	}

	/** Opens the panel. */
	public void show() {
		settle(1f);
	}

	/** Closes the panel. */
	public void dismiss() {
		settle(0f);
	}

	private boolean isExpanded() {
		return slideOffset >= 1f;
	}

	private void settle(float target) {
		if (settler != null)
			settler.cancel();
		// Starting from the current offset lets a settle continue from wherever a drag left the
		// panel, taking 200 ms whatever the distance.
		settler = ValueAnimator.ofFloat(slideOffset, target);
		settler.setDuration(200);
		settler.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setSlideOffset((Float) animation.getAnimatedValue());
			}
		});
		settler.addListener(new AnimatorListenerAdapter() {
			// Animator.cancel also calls onAnimationEnd, so this flag tells a cancelled run apart
			// from one that finished.
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// a settle cut short by a newer one leaves the end to that one
				if (!cancelled && listener != null)
					listener.onTransitionEnd();
			}
		});
		// Start is reported even when the target equals the current offset.
		if (listener != null)
			listener.onTransitionStart();
		settler.start();
	}

	private boolean onPanelHandle(float y) {
		int top = panelTop();
		// The handle is the strip-high band starting at the panel's current top, open or closed.
		return getChildCount() > 1 && y >= top && y <= top + collapsedHeight;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			// A touch on the strip stops a running settle, so the finger catches the panel where
			// it is.
			if (onPanelHandle(downY) && settler != null)
				settler.cancel();
			downOffset = slideOffset;
			dragging = false;
			// Down is never intercepted, so children still receive taps; the gesture is taken only
			// after movement beyond the touch slop.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (onPanelHandle(downY) && Math.abs(event.getY() - downY) > touchSlop)
				dragging = true;
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int range = getHeight() - collapsedHeight;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			if (onPanelHandle(downY) && settler != null)
				settler.cancel();
			downOffset = slideOffset;
			dragging = false;
			// The gesture is claimed only when it starts on the strip; otherwise later events are
			// not delivered here.
			return onPanelHandle(downY);
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - downY) > touchSlop)
				dragging = true;
			if (dragging && range > 0)
				setSlideOffset(downOffset + (downY - event.getY()) / range);
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging)
				settle(slideOffset >= 0.5f ? 1f : 0f);
			else if (onPanelHandle(event.getY()))
				settle(isExpanded() ? 0f : 1f);
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture still settles to the nearer end, so the panel is never left
			// halfway.
			settle(slideOffset >= 0.5f ? 1f : 0f);
			dragging = false;
			return true;
		default:
			return false;
		}
	}
}
