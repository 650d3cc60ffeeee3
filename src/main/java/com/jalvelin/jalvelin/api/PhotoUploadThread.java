/*
 * Uploads one photo to the user's album on a background thread and posts the result to a Handler.
 * The reply's contents are not checked. A null reply, or one that fails to parse, posts a failure
 * runnable, and any parseable JSON object posts a success runnable with that object.
 */
package com.jalvelin.jalvelin.api;

import android.os.Handler;

import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PhotoUploadThread extends Thread {
    final UserApi userApi;
    final String filePath;
    final ResultCallback callback;
    final Handler handler;

    PhotoUploadThread(UserApi userApi,String filePath,ResultCallback callback, Handler handler) {
        super();
        this.userApi = userApi;
        this.filePath = filePath;
        this.callback = callback;
        this.handler = handler;
    }

    public void run() {
        HashMap parmas = new HashMap();
        parmas.put("pic", this.filePath);

        // request returns the reply as a String, so it blocks this thread until the server
        // answers; this is why the upload runs off the caller's thread.
        String result = this.userApi.request("/user/photos/upload",
                "pic", parmas, "POST");

        if (result == null) {
            handler.post(new PhotoUploadFailureRunnable(this));
        } else {
            try {
                final JSONObject obj = new JSONObject(result);

                handler.post(new PhotoUploadSuccessRunnable(this,obj));
            } catch (JSONException e) {
                // A response that is not JSON is reported as a failure through the handler.
                handler.post(new PhotoUploadFailureRunnable(this));
                e.printStackTrace();
            }
        }
    }
}
