package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SportsSaveHandler implements ResultCallback {

    final UserInformationEditAction action;

    SportsSaveHandler(UserInformationEditAction action) {
        this.action = action;
    }

    /**
     * A null error message becomes the text null through string concatenation and is not passed to
     * showToast as null.
     */
    @Override
    public void onError(SPError error) {
        action.showToast("" + error.error);
        action.progressDialog.dismiss();
    }

    /**
     * On success the server's copy refills the form and replaces currentUser. A null parse changes
     * nothing.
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
