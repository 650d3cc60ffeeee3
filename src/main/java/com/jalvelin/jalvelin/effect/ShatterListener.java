/*
 * Undoes ShatterEffect's layout swap when the shattering animation ends. It finds the cell
 * layout's current parent, gives the original view the layout's params and marks it INVISIBLE so
 * it stays gone. It then puts the view back at the saved index in place of the layout and notifies
 * the effect's listener.
 */
package com.jalvelin.jalvelin.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class ShatterListener extends AnimatorListenerAdapter {
    final ShatterEffect owner;
    final LinearLayout layout;
    final int index;

    ShatterListener(ShatterEffect se, LinearLayout layout, int index) {
        this.owner = se;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Read from the layout because start() left owner.parent pointing at the root.
        owner.parent = (ViewGroup) layout.getParent();
        owner.view.setLayoutParams(layout.getLayoutParams());
        owner.view.setVisibility(View.INVISIBLE);
        owner.parent.removeView(layout);
        owner.parent.addView(owner.view, index);
        if(owner.getListener() != null)
            owner.getListener().onEffectDone(owner);
    }
}
