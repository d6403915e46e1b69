/*
 * Each effect owns one AnimatorSet that subclasses fill. The duration defaults to 700 unless a
 * subclass changes it.
 */
package com.obdenix.brokermarkclient.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * 对话框出现的动画效果：子类在 setupAnimation 中把动画加入 getAnimatorSet()，时长为 mDuration 毫秒。
 */
public abstract class BaseEffects {

	protected long mDuration = 700;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}
}
