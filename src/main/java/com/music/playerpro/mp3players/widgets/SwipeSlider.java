package com.music.playerpro.mp3players.widgets;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The lock screen's slider, built inside the skin's exit tab (a FrameLayout): an unlock handle at
 * the left that is dragged to the right, and a sound toggle handle at the right that is dragged to
 * the left. A handle let go after more than two thirds of its way counts as a click.
 */
public final class SwipeSlider implements View.OnTouchListener {
	static final int	NONE	= 0;
	static final int	UNLOCK	= 1;
	static final int	TOGGLE	= 2;

	private final FrameLayout	container;
	private final TextView		unlockHandle;
	private final TextView		toggleHandle;
	private ButtonCallback		callback;
	private int					held	= NONE;
	private float				downX;

	private SwipeSlider(FrameLayout container) {
		this.container = container;
		unlockHandle = newHandle(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		toggleHandle = newHandle(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		container.setOnTouchListener(this);
	}

	public static SwipeSlider create(View container) {
		return new SwipeSlider((FrameLayout) container);
	}

	private TextView newHandle(int gravity) {
		TextView handle = new TextView(container.getContext());
		int padding = Math.round(16 * container.getResources().getDisplayMetrics().density);
		handle.setPadding(padding, 0, padding, 0);
		handle.setGravity(Gravity.CENTER);
		handle.setTextColor(Color.WHITE);
		handle.setBackgroundColor(0x40FFFFFF);
		container.addView(handle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT, gravity));
		return handle;
	}

	public void setCallback(ButtonCallback callback) {
		this.callback = callback;
	}

	public void setUnlockLabel(String label) {
		unlockHandle.setText(label);
	}

	public void setToggleLabel(String label) {
		toggleHandle.setText(label);
	}

	/** An active toggle (sound off, silent or vibrating) is drawn brighter. */
	public void setToggleActive(boolean active) {
		toggleHandle.setBackgroundColor(active ? 0xA0FFFFFF : 0x40FFFFFF);
	}

	public void hide() {
		container.setVisibility(View.GONE);
	}

	private TextView heldHandle() {
		return held == UNLOCK ? unlockHandle : toggleHandle;
	}

	/** How far the held handle can travel: from its side to the other end of the tab. */
	private int travel() {
		return container.getWidth() - heldHandle().getWidth();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			if (x <= unlockHandle.getRight()) {
				held = UNLOCK;
			} else if (x >= toggleHandle.getLeft()) {
				held = TOGGLE;
			} else {
				return false;
			}
			downX = x;
			if (callback != null) {
				callback.onButtonTouch(held);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (held != NONE) {
				heldHandle().setTranslationX(offset(event.getX()));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (held == NONE) {
				return false;
			}
			int type = held;
			boolean across = event.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(offset(event.getX())) * 3 > travel() * 2;
			heldHandle().setTranslationX(0);
			held = NONE;
			if (callback != null) {
				callback.onButtonTouch(NONE);
				if (across) {
					callback.onButtonClick(type);
				}
			}
			return true;
		}
		return false;
	}

	/** The drag so far, kept within the handle's travel: 0..travel right, -travel..0 left. */
	private float offset(float x) {
		float dx = x - downX;
		int travel = travel();
		return held == UNLOCK ? Math.max(0, Math.min(dx, travel)) : Math.max(-travel, Math.min(dx, 0));
	}
}
