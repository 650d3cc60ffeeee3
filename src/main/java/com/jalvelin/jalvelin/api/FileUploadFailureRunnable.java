package com.jalvelin.jalvelin.api;

/**
 * Runs on the handler's thread and reports a null response, one that is not JSON or one without
 * "file_url" as onError(null).
 */
class FileUploadFailureRunnable implements Runnable {
    final FileUploadThread uploadThread;

    FileUploadFailureRunnable(FileUploadThread fileUploadThread) {
        this.uploadThread = fileUploadThread;
    }

    @Override
    public void run() {
        uploadThread.callback.onError(null);
    }
}
