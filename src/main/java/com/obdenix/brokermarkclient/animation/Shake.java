/*
 * Shakes the view sideways, stepping translationX through each listed value in order (0, 0.1, -25,
 * 0.26, 25 and so on) over mDuration and ending at 0.
 */
package com.obdenix.brokermarkclient.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "translationX", 0, 0.1f, -25, 0.26f, 25, 0.42f, -25, 0.58f, 25, 0.74f, -25, 0.9f, 1, 0f).setDuration(mDuration)
		);
	}

}
