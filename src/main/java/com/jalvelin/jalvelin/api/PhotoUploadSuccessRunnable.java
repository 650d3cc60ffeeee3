package com.jalvelin.jalvelin.api;

import org.json.JSONObject;

/**
 * Delivers the parsed photo upload reply to onSuccess on the handler's thread. PhotoUploadThread
 * posts it for any reply that parses as JSON, whatever that reply contains.
 */
class PhotoUploadSuccessRunnable implements Runnable {
    final PhotoUploadThread uploadPhotoThread;
    final JSONObject result;

    PhotoUploadSuccessRunnable(PhotoUploadThread photoUploadThread, JSONObject result) {
        this.uploadPhotoThread = photoUploadThread;
        this.result = result;
    }

    @Override
    public void run() {
        uploadPhotoThread.callback.onSuccess(this.result);
    }
}
