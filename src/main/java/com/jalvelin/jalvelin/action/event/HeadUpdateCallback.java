/*
 * Applies the reply to an event picture upload: the new head_at and head_url are stored on
 * activityInfo, and a toast reports the outcome.
 */
package com.jalvelin.jalvelin.action.event;

import android.net.Uri;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.io.File;

import org.json.JSONObject;

class HeadUpdateCallback implements ResultCallback {

    final EventsInfoAction activity;
    final String imagePath;

    HeadUpdateCallback(EventsInfoAction activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.progressDialog.dismiss();
        // head_at is taken from the "head_at" key. optInt gives 0 and optString an empty
        // string when a key is missing.
        int head_at = json.optInt("head_at");
        String head_url = json.optString("head_url");

        activity.activityInfo.head_at = head_at;
        activity.activityInfo.head_url = head_url;

        activity.showToast("修改成功");

        // The avatar is redrawn from the local upload file, not from head_url, and only while the
        // activity still holds an unrecycled bitmap. The rounded size comes from the
        // activity_item_pic_w dimension.
        if (activity.bitmap != null && !activity.bitmap.isRecycled()) {
            activity.avatarImage.loadRoundedImage(Uri.fromFile(new File(imagePath)).toString(), null,
                    (int) activity.getResources().getDimension(R.dimen.activity_item_pic_w));
        }
    }

    @Override
    public void onError(SPError error) {
        activity.progressDialog.dismiss();
        activity.showToast("修改失败");
    }
}
