/*
 * Posts a status with attached photos in two phases on one background thread. First, for each
 * parameter whose key starts with "photo", it asks the server for an upload token, uploads the
 * local file to the cloud store, and collects the returned id. Then it joins the ids into photo_id
 * and queues a StatusUpdateRequest on the application's Volley queue. That request and its
 * listeners read this thread's params, systemTime and callback.
 */
package com.jalvelin.jalvelin.api;

import com.android.volley.Request;
import com.sina.weibo.sdk.utils.MD5;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.AppConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class StatusUpdateThread extends Thread {
    final StatusAPI statusApi;
    final HashMap params;
    final StringBuffer photoIds;
    final String systemTime;
    final ResultCallback callback;

    StatusUpdateThread(StatusAPI statusAPI, HashMap params, StringBuffer photoIds, String systemTime, ResultCallback callback) {
        super();
        this.statusApi = statusAPI;
        this.params = params;
        this.photoIds = photoIds;
        this.systemTime = systemTime;
        this.callback = callback;
    }

    public void run() {
        Iterator iter = this.params.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();

            String value = this.params.get(key) + "";

            // Only photo entries are uploaded here. Every other key stays in params and goes out
            // as a form field.
            if (!key.startsWith("photo")) continue;

            HashMap map = new HashMap();
            // The random UUID makes filemd5 differ on every call, even for the same path, so it is
            // a unique tag rather than a digest of the file's contents.
            map.put("filemd5", MD5.hexdigest(value + UUID.randomUUID()));
            map.put("filename", value);

            String rspStr = this.statusApi.request("/statuses/qiniu_upload_token", null, map, "GET");


            if (rspStr == null) {
                return;
            }
            try {
                String upToken;
                String filename;
                String photoId;
                JSONObject obj = new JSONObject(rspStr);
                upToken = obj.optString("upload_token");
                filename = obj.optString("filename");

                // The upload token and filename come from the server response, not from the local
                // path.
                // The token answer may name the upload host; the cloud store's is the default.
                photoId = this.statusApi.uploadToQiniu(obj.optString("upload_url", "http://up.qiniu.com/"), upToken, filename, value);
                if (photoId != null) {
                    this.photoIds.append(photoId);
                    this.photoIds.append(",");
                    // A photo that uploaded is dropped from params so its local path is not sent
                    // as a form field. A photo whose upload failed stays in params.
                    iter.remove();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        if (photoIds.length() > 0) {
            // Drops the trailing comma: ids 12 and 34 build "12,34," and give photo_id "12,34".
            String filedIds = this.photoIds.substring(0, this.photoIds.length() - 1);
            this.params.put("photo_id", filedIds);
        }
        StatusUpdateRequest request = new StatusUpdateRequest(this, Request.Method.POST, AppConfig.apiUrl + "/2" + "/statuses/update",
                new StatusUpdateListener(this),
                new StatusUpdateErrorListener(this));

        if (request != null) {
            SportsApplication.requestQueue.add(request);
        }
    }
}
