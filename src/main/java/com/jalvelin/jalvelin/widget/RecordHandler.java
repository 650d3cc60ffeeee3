package com.jalvelin.jalvelin.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the volume level that VolumeThread posts (message what = 0..3) as the microphone icon of
 * the recording dialog.
 */
class RecordHandler extends Handler {

    RecordHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (RecordButton.micImage != null) {
            RecordButton.micImage.setImageResource(RecordButton.micIcons[msg.what]);
        }
    }
}
