/*
 * Reads the remark name ("nick") for the viewed person, caches it through Tools and refreshes
 * HeInfoAction's title; a failed request leaves the title unchanged.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

class NickFetchCallback implements ResultCallback {
    final HeInfoAction action;

    NickFetchCallback(HeInfoAction heinfoaction) {
        action = heinfoaction;
    }

    public void onError(SPError sperror) {
    }

    public void onSuccess(JSONObject jsonobject) {
        try {
            action.nick = jsonobject.getString("nick");
            Tools.updateCommonUserNick(action.userId, action.nick);
            // Reads peopleInfo.name, so the profile must already be loaded when this reply
            // arrives.
            action.updateActionBarTitle(Tools.getUserNick(action.userId, action.peopleInfo.name));
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
