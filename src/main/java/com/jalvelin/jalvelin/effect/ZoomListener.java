/*
 * Animator callbacks for ZoomEffect: show the view as the zoom starts and tell the effect's
 * listener when it ends.
 */
package com.jalvelin.jalvelin.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ZoomListener extends AnimatorListenerAdapter {
    final ZoomEffect effect;

    ZoomListener(ZoomEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(effect.getListener() != null)
            effect.getListener().onEffectDone(effect);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Needed because a view left INVISIBLE, for example by ShatterListener, would otherwise
        // fade in unseen.
        effect.view.setVisibility(View.VISIBLE);
    }
}
