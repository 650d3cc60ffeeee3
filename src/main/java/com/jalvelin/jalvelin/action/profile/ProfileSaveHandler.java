/*
 * Handles a profile save reply for UserInformationEditAction. Success stores the parsed
 * PeopleInfo, redraws the form with initData and replaces the app-wide profile; failure only
 * closes the progress dialog.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ProfileSaveHandler implements ResultCallback {

    final UserInformationEditAction action;

    ProfileSaveHandler(UserInformationEditAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        action.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject object) {
        action.progressDialog.dismiss();
        PeopleInfo peo = BeanTools.json2PeopleInfo(object);
        // A reply that does not parse changes nothing except the dialog.
        if (peo != null) {
            action.userInfo = peo;
            action.initData(action.userInfo);
            if (peo != null) {
                action.app.peopleInfo = peo;
            }
        }
    }
}
