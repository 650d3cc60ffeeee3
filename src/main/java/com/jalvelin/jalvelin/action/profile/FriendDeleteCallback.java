/*
 * Handles the reply to removing a friend on HeInfoAction. On success the viewed profile's relation
 * is reset to 0 and the options menu is rebuilt. A "friend_action_delete" broadcast then carries
 * the matching cached user to any receivers.
 */
package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.Iterator;

import org.json.JSONObject;

class FriendDeleteCallback implements ResultCallback {
    final HeInfoAction action;

    FriendDeleteCallback(HeInfoAction heinfoaction) {
        action = heinfoaction;
    }

    public void onError(SPError sperror) {
        action.showToast("请求发送失败");
    }

    public void onSuccess(JSONObject jsonobject) {
        action.showToast("删除好友成功");
        action.peopleInfo.relation = 0;
        // Looks up the deleted user by id in the shared SportsApplication.userList; if no entry
        // matches, the broadcast's "info" extra is null.
        Iterator iterator = SportsApplication.userList.iterator();
        CommonUserInfo commonUserInfo = null;
        while(iterator.hasNext()) {
            CommonUserInfo _commonUserInfo = (CommonUserInfo)iterator.next();
            if (_commonUserInfo.id == action.peopleInfo.id) {
                commonUserInfo = _commonUserInfo;
                break;
            }
        }
        // Panel 0 is the options menu; it is rebuilt so its items reflect the cleared relation.
        action.getWindow().invalidatePanelMenu(0);
        Intent intent = new Intent("friend_action_delete");
        intent.putExtra("info", commonUserInfo);
        action.sendBroadcast(intent);

    }
}
