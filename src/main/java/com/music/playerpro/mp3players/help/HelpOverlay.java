package com.music.playerpro.mp3players.help;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.showcase.PointProvider;

/**
 * The first-run help overlay: it darkens the whole window except a circle around its target,
 * shows a title, a text and an optional image, and offers a next button and a close button. One
 * overlay is reused for every step of a tour: each step sets a new target, texts and actions and
 * calls show(). It blocks touches to the screen below until dismissed.
 */
public class HelpOverlay extends RelativeLayout {

	private static final int DEFAULT_OVERLAY_COLOR = 0xDD000000;

	private final Activity activity;
	private final Paint backdropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path backdrop = new Path();
	private final float radius;
	private final int padding;

	private final LinearLayout textBlock;
	private final TextView titleView;
	private final TextView textView;
	private final ImageView imageView;
	private final Button nextButton;
	private final Button closeButton;

	private PointProvider target = PointProvider.DEFAULT;
	private Point point;

	HelpOverlay(Activity activity) {
		super(activity);
		this.activity = activity;
		final float density = getResources().getDisplayMetrics().density;
		radius = 48 * density;
		padding = (int) (16 * density);
		setWillNotDraw(false);
		setClickable(true);
		backdropPaint.setColor(DEFAULT_OVERLAY_COLOR);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(3 * density);
		ringPaint.setColor(Color.WHITE);

		textBlock = new LinearLayout(activity);
		textBlock.setOrientation(LinearLayout.VERTICAL);
		textBlock.setPadding(padding, padding, padding, padding);
		titleView = new TextView(activity);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextColor(Color.WHITE);
		textView = new TextView(activity);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(Color.WHITE);
		imageView = new ImageView(activity);
		imageView.setVisibility(View.GONE);
		textBlock.addView(titleView);
		textBlock.addView(textView);
		textBlock.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(textBlock, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		nextButton = new Button(activity);
		final RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		nextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		nextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(nextButton, nextParams);

		closeButton = new Button(activity);
		closeButton.setText(R.string.cancel);
		closeButton.setVisibility(View.GONE);
		final RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(closeButton, closeParams);

		setVisibility(View.GONE);
	}

	public void setTarget(PointProvider target) {
		this.target = target != null ? target : PointProvider.DEFAULT;
		if (getVisibility() == View.VISIBLE) {
			locateTarget();
		}
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	/**
	 * 0 removes the image.
	 */
	public void setImage(int drawableId) {
		if (drawableId == 0) {
			imageView.setImageDrawable(null);
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setImageResource(drawableId);
			imageView.setVisibility(View.VISIBLE);
		}
	}

	public void setButtonText(CharSequence text) {
		nextButton.setText(text);
	}

	public void setNextButtonParams(RelativeLayout.LayoutParams params) {
		nextButton.setLayoutParams(params);
	}

	public void setCloseButtonParams(RelativeLayout.LayoutParams params) {
		closeButton.setLayoutParams(params);
	}

	public void setNextAction(View.OnClickListener listener) {
		nextButton.setOnClickListener(listener);
	}

	/**
	 * Setting a close action also shows the close button.
	 */
	public void setCloseAction(View.OnClickListener listener) {
		closeButton.setOnClickListener(listener);
		closeButton.setVisibility(View.VISIBLE);
	}

	public void showButton() {
		nextButton.setVisibility(View.VISIBLE);
	}

	void showCloseButton() {
		closeButton.setVisibility(View.VISIBLE);
	}

	public void setOverlayColor(int color) {
		backdropPaint.setColor(color);
		invalidate();
	}

	public void setTextColor(int color) {
		titleView.setTextColor(color);
		textView.setTextColor(color);
	}

	/**
	 * Shows the overlay with its current target and texts, on top of the window's other views.
	 */
	public void show() {
		if (getParent() == null) {
			((ViewGroup) activity.getWindow().getDecorView()).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		setVisibility(View.VISIBLE);
		bringToFront();
		locateTarget();
	}

	/**
	 * Hides the overlay and takes it out of the window.
	 */
	public void dismiss() {
		setVisibility(View.GONE);
		final ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}

	public boolean isShowing() {
		return getParent() != null && getVisibility() == View.VISIBLE;
	}

	/**
	 * Reads the target's point and puts the texts on the other half of the screen: below a target
	 * in the upper half, at the top for a target in the lower half.
	 */
	private void locateTarget() {
		final Point windowPoint = target.getPoint();
		final int[] origin = new int[2];
		getLocationInWindow(origin);
		point = new Point(windowPoint.x - origin[0], windowPoint.y - origin[1]);
		final int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textBlock.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.topMargin = point.y >= 0 && point.y < height / 2 ? (int) (point.y + radius) : padding * 3;
		textBlock.setLayoutParams(params);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		backdrop.reset();
		backdrop.setFillType(Path.FillType.EVEN_ODD);
		backdrop.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		if (point != null) {
			backdrop.addCircle(point.x, point.y, radius, Path.Direction.CW);
		}
		canvas.drawPath(backdrop, backdropPaint);
		if (point != null) {
			canvas.drawCircle(point.x, point.y, radius, ringPaint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches stop here, so the screen below cannot be used while help is shown.
		return true;
	}
}
