/*
 * Handles the result of changing a circle's head image. On success it stores the new head URL on
 * the manager's circle and redraws its views; otherwise it shows a failure toast.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class CircleHeadUpdateCallback implements ResultCallback {
    final CircleManager manager;

    CircleHeadUpdateCallback(CircleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(SPError error) {
        // TeamHeadUploadTask reports a missing or unparsable response as onError(null).
        manager.showToast(error == null ? "修改失败" : error.error);
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A response without head_url counts as a failure even though onSuccess was called.
        if (data.has("head_url")) {
            manager.showToast("修改成功");
            manager.circle.head_url = data.optString("head_url");
            manager.refreshViews();
        } else
            manager.showToast("修改失败");
    }
}
