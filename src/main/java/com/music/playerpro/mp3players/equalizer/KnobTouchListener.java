/*
 * Drives a rotary knob image: the finger's angle around the view's centre becomes an effect
 * strength of 0 to 1000 on a 270-degree arc from 45 to 315 degrees. ACTION_DOWN records the
 * starting angle, while MOVE and UP add the amount turned to baseAngle, clamp it, update the
 * drawable level and push the strength. Strength below 10 disables the effect with a short
 * vibration, and strength above 10 enables it again. baseAngle carries the knob position from one
 * gesture to the next.
 */
package com.music.playerpro.mp3players.equalizer;

import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class KnobTouchListener implements android.view.View.OnTouchListener {
	
	private AudioEffect control;
	private ImageView knobView;
	private Drawable knobDrawable;
	private Vibrator vibrator;
	
	private double touchAngle;
	private double startAngle;
	private float dx;
	private float dy;
	
	private float centerX;
	private float centerY;
	private double targetAngle;
	/**
	 * baseAngle is the knob angle at the start of a gesture; targetAngle is baseAngle plus how far
	 * the finger has turned since startAngle.
	 */
	private double baseAngle;
	private double lastAngle;
	
	private int degrees;
	private int level;
	private int lastLevel;
	
	private boolean enabled;
	
	public KnobTouchListener(ImageView imageview, AudioEffect effect, Vibrator vibrator) {
	
		control = effect;
		lastLevel = control.getStrength();
		// strength 0..1000 maps onto a 270 degree arc starting at 45 degrees
		degrees = (270 * lastLevel) / 1000;
		baseAngle = degrees + 45;
		knobView = imageview;
		knobView.setPressed(false);
		knobDrawable = imageview.getDrawable();
		// The drawable level spans 0 to 10000 for a full 360 degrees; strength 500 gives 135
		// degrees and level 3750.
		knobDrawable.setLevel((degrees * 10000) / 360);
		enabled = control.isEnabled();
		this.vibrator = vibrator;
		
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
	
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
		
			centerY = (view.getBottom() - view.getTop()) / 2.0F;
			centerX = (view.getRight() - view.getLeft()) / 2.0F;
			dx = y - centerX;
			dy = centerY - x;
			// Adding 360 before the modulo moves atan2's range of -180 to 180 into 0 to 360.
			startAngle = (360D + Math.toDegrees(Math.atan2(dy, dx))) % 360D;
			// NaN marks that no move has been handled yet, which skips the unwrap step and makes a
			// cancel leave baseAngle as it was.
			lastAngle = Double.NaN;
			knobView.setPressed(true);
	} else if (action == MotionEvent.ACTION_CANCEL) {
			// A cancelled gesture keeps the angle reached so far as the base for the next one.
			if (!Double.isNaN(lastAngle)) {
				baseAngle = targetAngle;
			}
			knobView.setPressed(false);
	} else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			dx = y - centerX;
			dy = centerY - x;
			touchAngle = (360D + Math.toDegrees(Math.atan2(dy, dx))) % 360D;
			// Unchanged angles are skipped, except on ACTION_UP, which always commits.
			if (touchAngle != lastAngle || action == MotionEvent.ACTION_UP) {
				// unwrap the angle so crossing 0/360 does not jump
				if (!Double.isNaN(lastAngle)) {
					// For example, a lastAngle of 350 and a raw angle of 5 differ by -345, which
					// is below -270, so the angle becomes 365.
					while (touchAngle - lastAngle > 270D)
						touchAngle -= 360D;
					while (touchAngle - lastAngle < -270D)
						touchAngle += 360D;
				}
				targetAngle = (baseAngle + touchAngle) - startAngle;
				// Clamping also re-anchors baseAngle and startAngle to the current finger angle,
				// so turning back leaves the end stop at once instead of first undoing the
				// overshoot.
				if (targetAngle > 315D) {
					targetAngle = 315D;
					baseAngle = 315D;
					startAngle = touchAngle;
				} else if (targetAngle < 45D) {
					targetAngle = 45D;
					baseAngle = 45D;
					startAngle = touchAngle;
				}
				if (targetAngle >= 45D || targetAngle <= 315D || action == MotionEvent.ACTION_UP) {
					// A targetAngle of 180 gives 135 degrees, drawable level 3750 and strength
					// 500.
					degrees = Double.valueOf(targetAngle).intValue() - 45;
					knobDrawable.setLevel((degrees * 10000) / 360);
					level = (1000 * degrees) / 270;
					// During a drag the strength is written only once it is more than 10 away from
					// the last written value, while lifting the finger always writes it.
					if (Math.abs(lastLevel - level) > 10 || action == MotionEvent.ACTION_UP) {
						control.setStrength((short) level);
						lastLevel = level;
						// A level of exactly 10 leaves the enabled state unchanged.
						if (level < 10 && enabled) {
							enabled = false;
							control.setEnabled(enabled);
							vibrator.vibrate(20L);
						} else if (level > 10 && !enabled) {
							enabled = true;
							control.setEnabled(enabled);
						}
					}
				}
				lastAngle = touchAngle;
				if (action == MotionEvent.ACTION_UP) {
					baseAngle = targetAngle;
					knobView.setPressed(false);
				}
			}
		}
		return true;
	}

}
