/*
 * Posted by GymPhotoUploadThread once the response parses as JSON; running it hands that
 * JSONObject to the thread's callback onSuccess.
 */
package com.jalvelin.jalvelin.api;

import org.json.JSONObject;

class GymPhotoUploadSuccess implements Runnable {
    final GymPhotoUploadThread uploadThread;
    final JSONObject json;

    GymPhotoUploadSuccess(GymPhotoUploadThread thread, JSONObject result) {
        uploadThread = thread;
        json = result;
    }

    public void run() {
        uploadThread.callback.onSuccess(json);
    }
}
