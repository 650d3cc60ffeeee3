/*
 * Loads the viewed user's profile for HeInfoAction. The parsed reply replaces the action's
 * peopleInfo, which the friend, nick and remark handlers later read for id, relation and name, and
 * is then bound to the views.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class HeInfoLoadCallback implements ResultCallback {
    final HeInfoAction action;

    HeInfoLoadCallback(HeInfoAction heInfoAction) {
        action = heInfoAction;
    }

    public void onError(SPError sperror) {
        action.showToast(sperror.error);
    }

    public void onSuccess(JSONObject jsonobject) {
        action.peopleInfo = BeanTools.json2PeopleInfo(jsonobject);
        action.bindPeopleInfo(action.peopleInfo);
    }
}
