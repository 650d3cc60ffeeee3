/*
 * Handles a profile reply for UserInformationEditAction. An error logs the message and closes the
 * dialog. Success stores the parsed PeopleInfo as userInfo without redrawing the form.
 */
package com.jalvelin.jalvelin.action.profile;

import android.util.Log;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ProfileEditErrorHandler implements ResultCallback {
    final UserInformationEditAction action;

    ProfileEditErrorHandler(UserInformationEditAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        Log.e("error", error.error);
        action.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject object) {
        action.progressDialog.dismiss();
        PeopleInfo peo = BeanTools.json2PeopleInfo(object);
        if (peo != null) {
            action.userInfo = peo;
            // The app-wide profile is replaced only if one is already set, so a null
            // app.peopleInfo stays null.
            if (action.app.peopleInfo != null) {
                action.app.peopleInfo = peo;
            }
        }
    }
}
