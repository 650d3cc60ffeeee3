package com.jalvelin.jalvelin.action.event;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener {

    final EventsInfoAction activity;

    ActionButtonClickListener(EventsInfoAction activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the camera/gallery sheet for a new event picture.
        activity.actionSheet.show();
    }
}
