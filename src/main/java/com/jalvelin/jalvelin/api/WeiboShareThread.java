/*
 * Posts a share to the Weibo status API from a background thread and reports back on the
 * activity's UI thread. run picks one of three endpoints from the share bundle. It sends a form
 * built from share_text, web_page_url and access_token through HttpUtils. It then maps the reply
 * to the error, success or failure runnable, each of which reads this thread's callback.
 */
package com.jalvelin.jalvelin.api;

import android.app.Activity;
import android.os.Bundle;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.HttpUtils;

import org.json.JSONObject;

class WeiboShareThread extends Thread {
    final StatusAPI api;
    final Bundle shareParams;
    final Activity activity;
    final ResultCallback callback;

    WeiboShareThread(StatusAPI statusAPI, Bundle shareParams, Activity activity, ResultCallback callback) {
        super();
        this.api = statusAPI;
        this.shareParams = shareParams;
        this.activity = activity;
        this.callback = callback;
    }

    public void run() {
        try {
            String picPath = null;
            // These edits change the caller's bundle in place. The outgoing request is built from
            // a new Bundle, so the renamed status key is not what gets sent.
            this.shareParams.remove("id");
            this.shareParams.remove("ishowgallery");
            String txt = this.shareParams.getString("text");
            this.shareParams.putString("status", txt);
            this.shareParams.remove("text");

            Bundle params = new Bundle();
            // The two strings are joined with no separator; without a web_page_url only the text is
            // sent.
            params.putString("status", this.shareParams.getString("web_page_url") != null
                    ? this.shareParams.getString("share_text") + this.shareParams.getString("web_page_url")
                    : this.shareParams.getString("share_text"));
            params.putString("access_token", this.shareParams.getString("access_token"));

            // A local image path takes priority over an image URL. A local file goes to the
            // multipart upload endpoint under "pic", a URL goes to the URL-text endpoint, and with
            // neither only text is posted.
            String url;
            if (this.shareParams.getString("image_local_path") != null) {
                params.putString("pic", this.shareParams.getString("image_local_path"));
                url = "https://upload.api.weibo.com/2/statuses/upload.json";
                picPath = this.shareParams.getString("image_local_path");
            } else if (this.shareParams.getString("image_url") != null) {
                url = "https://api.weibo.com/2/statuses/upload_url_text.json";
                params.putString("url", this.shareParams.getString("image_url"));
            } else {
                url = "https://api.weibo.com/2/statuses/update.json";
            }

            // picPath stays null unless a local image was chosen, so only that branch attaches a
            // file.
            String result = HttpUtils.request(SportsApplication.getInstance(), url, "POST", params, picPath, "pic", "news_img");

            if (result != null) {
                JSONObject obj = new JSONObject(result);

                // An error key in the reply marks a failed share, and its text becomes the SPError
                // message.
                if (obj.has("error")) {
                    final String errorMessage = obj.optString("error");
                    this.activity.runOnUiThread(new WeiboShareErrorRunnable(this, errorMessage));
                } else {
                    this.activity.runOnUiThread(new WeiboShareSuccessRunnable(this));
                }
            } else {
                this.activity.runOnUiThread(new WeiboShareFailureRunnable(this));
            }
        } catch (Exception e) {
            // Any exception, including unparseable JSON, is logged and goes to the generic
            // failure path.
            e.printStackTrace();
            this.activity.runOnUiThread(new WeiboShareFailureRunnable(this));
        }
    }
}
