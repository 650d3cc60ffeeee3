/*
 * Reloads the signed-in user's profile for UserInformationEditAction. The dialog closes in either
 * case, and a parsed PeopleInfo replaces the screen's copy, redraws the screen and then becomes
 * the application's profile.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class UserInfoRefreshCallback implements ResultCallback {
    final UserInformationEditAction action;

    UserInfoRefreshCallback(UserInformationEditAction userinformationeditaction) {
        action = userinformationeditaction;
    }

    public void onError(SPError sperror) {
        action.progressDialog.dismiss();
    }

    public void onSuccess(JSONObject jsonobject) {
        action.progressDialog.dismiss();
        PeopleInfo peopleInfo = BeanTools.json2PeopleInfo(jsonobject);
        // A reply that parses to null leaves both the screen and the application profile
        // unchanged.
        if (peopleInfo != null) {
            action.peopleInfo = peopleInfo;
            UserInformationEditAction.refreshUserInfo(action, action.peopleInfo);
            if (peopleInfo != null) {
                action.app.peopleInfo = peopleInfo;
            }
        }
    }
}
