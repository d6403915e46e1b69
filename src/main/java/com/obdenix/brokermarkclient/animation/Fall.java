/*
 * Entrance effect that shrinks the view from double size through 1.5 to normal over mDuration,
 * while it fades in over one and a half times that duration.
 */
package com.obdenix.brokermarkclient.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration*3/2)
		);
	}

}
