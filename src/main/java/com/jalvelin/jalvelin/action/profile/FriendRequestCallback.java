/*
 * Reports the outcome of a friend request sent from HeInfoAction with a toast. On success it also
 * rebuilds the options menu (panel 0) so the menu reflects the pending request.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class FriendRequestCallback implements ResultCallback {
    final HeInfoAction action;

    FriendRequestCallback(HeInfoAction heinfoaction) {
        action = heinfoaction;
    }

    public void onError(SPError sperror) {
        action.showToast("请求发送失败");
    }

    public void onSuccess(JSONObject jsonobject) {
        action.showToast("好友请求已经发送");
        action.getWindow().invalidatePanelMenu(0);
    }
}
