/*
 * Performs the gym photo upload on its own thread and reports the outcome through the Handler, so
 * the callback runs on that Handler's thread rather than this one. A null response and a response
 * that is not valid JSON both end in GymPhotoUploadFailure. Only a parsed JSONObject reaches
 * GymPhotoUploadSuccess.
 */
package com.jalvelin.jalvelin.api;

import android.os.Handler;

import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class GymPhotoUploadThread extends Thread {
    final GymAPI api;
    final ResultCallback callback;
    final Handler handler;
    final HashMap params;

    GymPhotoUploadThread(GymAPI gymApi, HashMap map, ResultCallback resultCallback, Handler postHandler) {
        api = gymApi;
        params = map;
        callback = resultCallback;
        handler = postHandler;
    }

    public void run() {
        String response = api.request("/gym/photos/upload", "pic", params, "POST");
        if (response == null) {
            handler.post(new GymPhotoUploadFailure(this));
        } else {
            try {
                JSONObject json = new JSONObject(response);
                handler.post(new GymPhotoUploadSuccess(this, json));
            } catch (JSONException e) {
                handler.post(new GymPhotoUploadFailure(this));
                e.printStackTrace();
            }
        }
    }
}
