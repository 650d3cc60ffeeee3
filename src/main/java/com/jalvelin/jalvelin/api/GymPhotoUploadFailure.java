/*
 * Posted on failure by GymPhotoUploadThread; calls the thread's callback onError with null,
 * carrying no error detail.
 */
package com.jalvelin.jalvelin.api;

class GymPhotoUploadFailure implements Runnable {
    final GymPhotoUploadThread uploadThread;

    GymPhotoUploadFailure(GymPhotoUploadThread thread) {
        uploadThread = thread;
    }

    public void run() {
        uploadThread.callback.onError(null);
    }
}
