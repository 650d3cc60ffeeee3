package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ProfileSaveFinishHandler implements ResultCallback {

    final UserInformationEditAction action;

    ProfileSaveFinishHandler(UserInformationEditAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        action.progressDialog.dismiss();
    }

    /**
     * The form is refilled from the returned profile, which also replaces the app-wide
     * currentUser. A null parse leaves both as they were.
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
