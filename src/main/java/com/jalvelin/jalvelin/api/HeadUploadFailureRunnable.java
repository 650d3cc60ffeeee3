package com.jalvelin.jalvelin.api;

/**
 * Runs on the handler's thread and reports a null response, one that is not JSON or a status
 * other than "ok" as onError(null).
 */
class HeadUploadFailureRunnable implements Runnable {
    final HeadUploadThread uploadHeadThread;

    HeadUploadFailureRunnable(HeadUploadThread headUploadThread) {
        this.uploadHeadThread = headUploadThread;
    }

    @Override
    public void run() {
        uploadHeadThread.callback.onError(null);
    }
}
