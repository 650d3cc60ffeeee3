package com.jalvelin.jalvelin.api;

import org.json.JSONObject;

/**
 * Hands the parsed update_head reply, whose status was "ok", to the callback's onSuccess when the
 * handler runs it on its own thread.
 */
class HeadUploadSuccessRunnable implements Runnable {
    final HeadUploadThread uploadHeadThread;
    final JSONObject result;

    HeadUploadSuccessRunnable(HeadUploadThread headUploadThread, JSONObject result) {
        this.uploadHeadThread = headUploadThread;

        this.result = result;
    }

    @Override
    public void run() {
        uploadHeadThread.callback.onSuccess(this.result);

    }
}
