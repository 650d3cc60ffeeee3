/*
 * Zooms a view in: it starts at four times its size and fully transparent, then shrinks to normal
 * size while fading in. ZoomListener makes it visible at the start and reports the end.
 */
package com.jalvelin.jalvelin.effect;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ZoomEffect extends ViewEffect {
    TimeInterpolator interpolator;
    long duration;
    EffectListener listener;

    public ZoomEffect(View view) {
        this.view = view;
        interpolator = new AccelerateDecelerateInterpolator();
        duration = 500;
        listener = null;
    }

    public ZoomEffect setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup root = (ViewGroup) view.getRootView();
        // Clipping is turned off from the parent up to the root so the enlarged view can draw
        // beyond its parents during the animation.
        while (parent != root) {
            parent.setClipChildren(false);
            parent = (ViewGroup)parent.getParent();
        }
        root.setClipChildren(false);
        // Scale and alpha are set before animate() so the animation runs from 4 and 0 to 1 and 1.
        view.setScaleX(4);
        view.setScaleY(4);
        view.setAlpha(0);
        view.animate()
                .scaleX(1)
                .scaleY(1)
                .alpha(1)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .setListener(new ZoomListener(this));
    }

    public EffectListener getListener() {
        return listener;
    }
}
