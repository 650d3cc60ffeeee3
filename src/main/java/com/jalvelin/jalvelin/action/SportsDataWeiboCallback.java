/*
 * Reports a Weibo share from SportsDataAction. Success toasts that the data was shared, while an
 * error is only written to the log under the tag bum.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.LogUtils;

import org.json.JSONObject;

class SportsDataWeiboCallback implements ResultCallback {
    final SportsDataAction sportsDataAction;

    SportsDataWeiboCallback(final SportsDataAction sportsDataAction) {
        this.sportsDataAction = sportsDataAction;
    }

    @Override
    public void onError(SPError error) {
        // error.toString() requires a non-null error.
        LogUtils.logError("bum", error.toString());
    }

    @Override
    public void onSuccess(JSONObject response) {
        sportsDataAction.showToast("已分享到微博");
    }
}
