/*
 * Ends a Weibo share started from ShareAction. On either result the activity is finished first,
 * then a toast reports success or failure.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ShareWeiboCallback implements ResultCallback {
    final ShareAction shareAction;

    ShareWeiboCallback(final ShareAction shareAction) {
        this.shareAction = shareAction;
    }

    @Override
    public void onError(SPError error) {
        shareAction.activity.finish();
        // A null error falls back to a generic failure message instead of the server's error text.
        if (error != null) {
            shareAction.showToast(error.error);
        } else {
            shareAction.showToast("分享失败");
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        shareAction.activity.finish();
        shareAction.showToast("已分享到微博");
    }
}
