package com.jalvelin.jalvelin.widget;

import android.content.DialogInterface;

/**
 * The recording dialog going away, however it was closed, stops the recorder.
 */
class DismissListener implements DialogInterface.OnDismissListener {
    final RecordButton button;

    DismissListener(RecordButton button) {
        this.button = button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        button.stopRecorder();
    }
}
