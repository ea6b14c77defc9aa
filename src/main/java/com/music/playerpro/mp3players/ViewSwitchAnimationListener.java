/*
 * Finishes the fade-out started by ViewSwitchClickListener. When the animation ends, it removes
 * the faded view from layout and clears the activity's overlayShown flag. The other callbacks do
 * nothing.
 */
package com.music.playerpro.mp3players;

import android.view.View;

import android.animation.Animator;

final class ViewSwitchAnimationListener implements Animator.AnimatorListener {

		final ViewSwitchClickListener owner;
		final View view;

		ViewSwitchAnimationListener(ViewSwitchClickListener owner, View view)
		{
		this.owner = owner;
		this.view = view;
		}

		public final void onAnimationEnd(Animator animator)
		{
		view.setVisibility(View.GONE);
		owner.activity.overlayShown = false;
		}

		public final void onAnimationStart(Animator animator)
		{
		}

		public final void onAnimationCancel(Animator animator)
		{
		}

		public final void onAnimationRepeat(Animator animator)
		{
		}
	}
