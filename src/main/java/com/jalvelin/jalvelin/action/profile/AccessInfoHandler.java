/*
 * Handles the profile reply for AccessAction. On success it closes the progress dialog and parses
 * the JSON into a PeopleInfo; if parsing gives one, it stores it on the action and the app and
 * shows it.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class AccessInfoHandler implements ResultCallback {

    final AccessAction action ;

    AccessInfoHandler(AccessAction action){
        this.action = action ;
    }

    @Override
    public void onError(SPError error) {
    }

    @Override
    public void onSuccess(JSONObject object) {
        action.progressDialog.dismiss();
        action.userInfo = BeanTools.json2PeopleInfo(object);
        if (action.userInfo != null) {
            action.app.peopleInfo = action.userInfo;
            action.showUserInfo(action.userInfo);
        }
    }
}
