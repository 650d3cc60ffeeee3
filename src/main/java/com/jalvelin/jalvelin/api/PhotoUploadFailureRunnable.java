package com.jalvelin.jalvelin.api;

/**
 * Runs on the handler's thread and reports a null or unparseable upload response as onError(null).
 */
class PhotoUploadFailureRunnable implements Runnable {
    final PhotoUploadThread uploadPhotoThread;

    PhotoUploadFailureRunnable(PhotoUploadThread photoUploadThread) {
        this.uploadPhotoThread = photoUploadThread;
    }

    @Override
    public void run() {
        uploadPhotoThread.callback.onError(null);
    }
}
