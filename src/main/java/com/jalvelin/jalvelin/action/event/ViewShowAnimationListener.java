/*
 * Leaves a view visible once its animation ends: the finished animation is cleared from the view,
 * then visibility is set to VISIBLE. Start and repeat do nothing.
 */
package com.jalvelin.jalvelin.action.event;

import android.view.View;
import android.view.animation.Animation;

final class ViewShowAnimationListener implements Animation.AnimationListener {
    final View view;

    ViewShowAnimationListener(final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        view.clearAnimation();
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
