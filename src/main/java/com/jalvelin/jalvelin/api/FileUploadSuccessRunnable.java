/*
 * Passes a parsed upload reply that has a file_url to the callback's onSuccess. FileUploadThread
 * posts it to the handler, so onSuccess runs on the handler's thread.
 */
package com.jalvelin.jalvelin.api;

import org.json.JSONObject;

class FileUploadSuccessRunnable implements Runnable {
    final FileUploadThread uploadThread;
    final JSONObject result;

    FileUploadSuccessRunnable(FileUploadThread fileUploadThread, JSONObject object) {
        this.uploadThread = fileUploadThread;
        this.result = object;
    }

    @Override
    public void run() {
        uploadThread.callback.onSuccess(this.result);
    }
}
