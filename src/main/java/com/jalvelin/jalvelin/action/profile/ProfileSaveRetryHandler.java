package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ProfileSaveRetryHandler implements ResultCallback {

    final UserInformationEditAction action;

    ProfileSaveRetryHandler(UserInformationEditAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        action.progressDialog.dismiss();
    }

    /**
     * When the profile parses, the form is refilled from it and it becomes currentUser. When it
     * does not parse, only the dialog is dismissed.
     */
    @Override
    public void onSuccess(JSONObject object) {
        action.progressDialog.dismiss();
        PeopleInfo peo = BeanTools.json2PeopleInfo(object);
        if (peo != null) {
            action.userInfo = peo;
            action.initData(action.userInfo);
            if (peo != null) {
                action.app.peopleInfo = peo;
            }
        }
    }
}
