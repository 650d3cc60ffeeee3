/*
 * Receives a finished recording and stores its length in voiceSeconds before calling playVoice, so
 * SendFileMessageCallback can read the duration.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.widget.RecordFinishCallback;

class TimePickerResultListener implements RecordFinishCallback {
    final GoWithMapActivity activity;

    TimePickerResultListener(GoWithMapActivity goWithMapActivity) {
        this.activity = goWithMapActivity;
    }

    @Override
    public void onRecordFinished(String time, Long seconds) {
        this.activity.voiceSeconds = seconds;
        this.activity.playVoice(time);
    }
}
