/*
 * Merges the server's "friends" reply into MyContactList. Each returned user is matched to a local
 * contact by mobile number, and that contact takes the server's id, avatar and name, after which
 * the list adapter is told to redraw.
 */
package com.jalvelin.jalvelin.action;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactFriendsCallback implements ResultCallback {
    final MyContactList list;

    ContactFriendsCallback(MyContactList myContactList) {
        this.list = myContactList;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            Gson gson = new Gson();
            JSONArray jSONArray = response.getJSONArray("friends");
            for (int i = 0; i < jSONArray.length(); i++) {
                CommonUserInfo userInfo = (CommonUserInfo) gson.fromJson(jSONArray.getString(i), CommonUserInfo.class);
                // The break means only the first contact with an equal mobile is updated, so if
                // two contacts share a number only the earlier one is marked; returned users with
                // no matching mobile are ignored.
                for (CommonUserInfo commonUserInfo : this.list.contacts) {
                    if (commonUserInfo.mobile.equals(userInfo.mobile)) {
                        commonUserInfo.is_selected = true;
                        commonUserInfo.nick = userInfo.name;
                        commonUserInfo.head_url = userInfo.head_url;
                        commonUserInfo.id = userInfo.id;
                        commonUserInfo.is_friend = this.list.isFriend(commonUserInfo.id);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a parse error, so contacts updated before the bad entry are still
        // shown.
        this.list.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(SPError err) {
    }
}
