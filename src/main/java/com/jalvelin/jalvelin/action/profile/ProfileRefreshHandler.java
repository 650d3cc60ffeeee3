package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ProfileRefreshHandler implements ResultCallback {

    final UserInformationEditAction action;

    ProfileRefreshHandler(UserInformationEditAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        action.progressDialog.dismiss();
    }

    /**
     * A parsed profile refills the form and replaces currentUser. A null parse leaves the form and
     * currentUser as they were.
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
