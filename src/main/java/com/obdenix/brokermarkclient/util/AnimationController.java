/*
 * Plays view animations that show, hide or rotate a control. Both hiding methods share hideAfter,
 * which sets the view to GONE once the animation ends; the showing method sets VISIBLE before
 * starting; rotations keep their end angle.
 */
package com.obdenix.brokermarkclient.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 控件的显示、隐藏与旋转动画（时长、延迟以毫秒计）
 */
public class AnimationController {

	/** 淡出后隐藏 */
	public void fadeOut(View view, long duration, long delay) {
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		hideAfter(view, animation, duration, delay);
	}

	/** 从底部滑入并显示 */
	public void slideInFromBottom(View view, long duration, long delay) {
		// Made visible first, otherwise the slide would play on a hidden view.
		view.setVisibility(View.VISIBLE);
		// Y moves from one view height below its place (1 relative to self) up to 0.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(duration);
		animation.setStartOffset(delay);
		view.startAnimation(animation);
	}

	/** 向下滑出后隐藏 */
	public void slideOut(View view, long duration, long delay) {
		// Ends one view height below its place, so the view leaves through its bottom edge.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		hideAfter(view, animation, duration, delay);
	}

	/** 顺时针转 45 度并停住（"+" 转成 "x"） */
	public void rotateClockwise(Context context, View view) {
		rotate(view, 0, 45);
	}

	/** 转回原位 */
	public void rotateCounterclockwise(Context context, View view) {
		rotate(view, 45, 0);
	}

	private void rotate(View view, float from, float to) {
		Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		// A view animation does not change the view's real properties, so without this the view
		// would snap back to its start angle when the 300 ms run ends.
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	private void hideAfter(final View view, Animation animation, long duration, long delay) {
		animation.setDuration(duration);
		// During the delay the view stays visible and unchanged.
		animation.setStartOffset(delay);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				// Without this the view would reappear at its place once the animation ends, since
				// the animation moves only the drawing.
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}
		});
		view.startAnimation(animation);
	}
}
