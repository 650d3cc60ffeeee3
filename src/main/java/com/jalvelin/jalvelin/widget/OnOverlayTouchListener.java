package com.jalvelin.jalvelin.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the dimmed area below the filter list closes the popup.
 */
class OnOverlayTouchListener implements View.OnTouchListener {
    final SearchFilterButton owner;

    OnOverlayTouchListener(SearchFilterButton owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.dropDownPopup != null && owner.dropDownPopup.isShowing()) {
            owner.dropDownPopup.dismiss();
        }
        return true;
    }
}
