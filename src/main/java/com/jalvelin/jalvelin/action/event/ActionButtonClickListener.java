package com.jalvelin.jalvelin.action.event;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {

    final EventsInfoAction activity;

    ActionButtonClickListener(EventsInfoAction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reads buttonAction at click time, so reassigning it changes what the button does.
        activity.buttonAction.perform();
    }
}
