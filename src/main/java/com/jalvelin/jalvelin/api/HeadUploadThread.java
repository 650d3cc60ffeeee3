/*
 * Uploads a new head picture on a background thread through UserApi.request and reports back
 * through the Handler. The reply must be JSON with a status field. The value "ok" posts a success
 * runnable carrying the whole object, and any other value posts a failure runnable. Both runnables
 * call the shared callback on the handler's thread.
 */
package com.jalvelin.jalvelin.api;

import android.os.Handler;

import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class HeadUploadThread extends Thread {
    final UserApi userApi;
    final String filePath;
    final ResultCallback callback;
    final Handler handler;

    HeadUploadThread(UserApi userApi, String filePath, ResultCallback callback, Handler handler) {
        super();
        this.userApi = userApi;
        this.filePath = filePath;
        this.callback = callback;
        this.handler = handler;
    }

    public void run() {
        HashMap parmas = new HashMap();
        // The file goes under the "pic" key, the same name that is passed again to request as its
        // second argument.
        parmas.put("pic", this.filePath);

        String result = this.userApi.request("/user/update_head", "pic", parmas, "POST");

        System.out.println("头像上传：result:" + result);

        // A null response is reported as a failure through the handler.
        if (result == null) {
            handler.post(new HeadUploadFailureRunnable(this));
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                String filehash;
                if (obj.has("status")) {
                    String status = obj.optString("status");
                    // Only the exact string "ok" counts as success; any other status, including an
                    // empty one, goes to the failure runnable.
                    if ("ok".equals(status)) {
                        handler.post(new HeadUploadSuccessRunnable(this,obj));
                    } else {
                        handler.post(new HeadUploadFailureRunnable(this));
                    }
                    filehash = obj.optString("filehash");
                }
            } catch (JSONException e) {
                // A response that is not JSON is reported as a failure too.
                handler.post(new HeadUploadFailureRunnable(this));
                e.printStackTrace();
            }
        }
    }
}
