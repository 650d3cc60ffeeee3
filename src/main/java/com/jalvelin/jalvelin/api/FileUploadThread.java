/*
 * Uploads one file on a background thread and reports the outcome through a Handler. run calls
 * MessageApi.uploadFiles with the token and the local path, then turns the reply into a success or
 * a failure runnable. Each runnable reads this thread's callback field when the handler runs it,
 * so the callback is never called on the upload thread itself.
 */
package com.jalvelin.jalvelin.api;

import android.os.Handler;

import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class FileUploadThread extends Thread {
    final MessageApi messageApi;
    final String filePath;
    final String token;
    final ResultCallback callback;
    final Handler handler;

    FileUploadThread(MessageApi messageApi, String filePath, String token, ResultCallback callback, Handler handler) {
        super();
        this.messageApi = messageApi;
        this.filePath = filePath;
        this.token = token;
        this.callback = callback;
        this.handler = handler;
    }

    public void run() {
        HashMap<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("file", this.filePath);

        String result = messageApi.uploadFiles(token, "/message/upload_file", "file",parmas, "POST");

        if (result == null) {
            handler.post(new FileUploadFailureRunnable(this));
        } else {
            try {
                JSONObject obj = new JSONObject(result);

                // Only a reply with a file_url key counts as success. A JSON reply without that
                // key goes to the failure path.
                if (obj.has("file_url")) {
                    handler.post(new FileUploadSuccessRunnable(this,obj));
                } else {
                    handler.post(new FileUploadFailureRunnable(this));
                }
            } catch (JSONException e) {
                // A response that is not JSON is reported as a failure too.
                handler.post(new FileUploadFailureRunnable(this));
                e.printStackTrace();
            }
        }
    }
}
