package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;

/**
 * Shows a toast on the UI thread for the share threads, which run in the background.
 */
class ShowToastRunnable implements Runnable {
    final NoticeSettingActivity activity;
    final String text;

    ShowToastRunnable(NoticeSettingActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.showToast(text);
    }
}
