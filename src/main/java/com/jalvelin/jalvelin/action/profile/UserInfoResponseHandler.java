/*
 * Applies a fetched profile to UserInfoAction. The parsed PeopleInfo becomes userInfo, and if it
 * belongs to the logged-in user it also replaces the app-wide profile. After that, refresh and
 * load-more are stopped and the profile is drawn.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.Date;

import org.json.JSONObject;

class UserInfoResponseHandler implements ResultCallback {

    final UserInfoAction action;

    UserInfoResponseHandler(UserInfoAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        action.showToast(error.error);
        action.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject object) {
        PeopleInfo user = BeanTools.json2PeopleInfo(object);

        // userInfo is assigned before the null check, so a reply that does not parse clears it.
        action.userInfo = user;
        if (user != null) {
            // Requiring matching ids means viewing another user never overwrites the app's own
            // profile.
            if (action.app.peopleInfo != null && action.app.peopleInfo.id == action.userInfo.id) {
                action.app.peopleInfo = action.userInfo;
                action.app.peopleInfo.head_url = action.userInfo.head_url;
                action.app.peopleInfo.name = action.userInfo.name;
                action.app.peopleInfo.email = action.userInfo.email;
                action.app.peopleInfo.email_verifyed = action.userInfo.email_verifyed;
                action.app.peopleInfo.mobile = action.userInfo.mobile;
            }
            action.listView.setRefreshTime(action.dateFormat.format(new Date()));
            action.listView.stopLoadMore();
            action.listView.stopRefresh();
            action.showUserInfo(user);
        }
    }
}
