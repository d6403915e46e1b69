/*
 * Entrance effect that tips the view up from 90 degrees about its x axis while it rises 300 pixels
 * into place, fading in over 1.5 times mDuration.
 */
package com.obdenix.brokermarkclient.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateBottom extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationX", 90, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration *3/2)
		);
	}

}
