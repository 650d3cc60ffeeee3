package com.jalvelin.jalvelin.action.event;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows a hidden bar with a short animation; ViewShowAnimationListener makes it VISIBLE at the end.
 */
public class ViewAnimations {
	private static final long DURATION = 300;

	/**
	 * 淡入显示
	 */
	public static void show(View view) {
		Animation animation = new AlphaAnimation(0f, 1f);
		start(view, animation);
	}

	/**
	 * 从上方滑入显示
	 */
	public static void showWithAnimation(View view) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		start(view, animation);
	}

	private static void start(View view, Animation animation) {
		animation.setDuration(DURATION);
		animation.setAnimationListener(new ViewShowAnimationListener(view));
		view.startAnimation(animation);
	}
}
