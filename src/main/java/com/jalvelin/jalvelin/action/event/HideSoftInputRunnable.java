/*
 * Hides the soft keyboard attached to the activity's comment input when run.
 */
package com.jalvelin.jalvelin.action.event;

class HideSoftInputRunnable implements Runnable {

    final EventsInfoAction activity;

    HideSoftInputRunnable(EventsInfoAction activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hiddenSoftInputmethod(activity.commentEdit);
    }
}
