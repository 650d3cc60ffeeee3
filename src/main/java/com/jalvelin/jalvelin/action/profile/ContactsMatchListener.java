/*
 * Merges the server's list of registered users into the phone contacts by mobile number. For each
 * returned user it finds the first phone contact with an equal mobile and copies the account id,
 * jid and avatar fields onto it. It also marks that contact selected and asks the screen whether
 * the id is already a friend. Afterwards it refreshes the adapter and calls removeDuplicateNicks
 * on the screen.
 */
package com.jalvelin.jalvelin.action.profile;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactsMatchListener implements ResultCallback {
    final MyFriendAction action;

    ContactsMatchListener(MyFriendAction action) {
        this.action = action;
    }

    /**
     * Errors are ignored, so every contact stays unmatched.
     */
    @Override
    public void onError(SPError error) {
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            Gson gson = new Gson();
            JSONArray jsonArray = response.getJSONArray("friends");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is read as a JSON string and parsed with Gson.
                CommonUserInfo userInfo = gson.fromJson(jsonArray.getString(i), CommonUserInfo.class);
                // This is a linear scan, so n returned users against m contacts costs up to n×m
                // comparisons.
                for (CommonUserInfo peopleInfo : action.phoneContacts) {
                    // Contacts without a number (the index header rows) are skipped.
                    if (peopleInfo.mobile == null) {
                        continue;
                    } else if (!peopleInfo.mobile.equals(userInfo.mobile)) {
                        continue;
                    }
                    peopleInfo.is_selected = true;
                    peopleInfo.head_url = userInfo.head_url;
                    peopleInfo.id = userInfo.id;
                    peopleInfo.jid = userInfo.jid;
                    peopleInfo.head_at = userInfo.head_at;
                    // This must run after id is overwritten, so the friend lookup uses the account
                    // id rather than the device contact id.
                    peopleInfo.is_friend = action.isFriend(peopleInfo.id);
                    // Only the first contact with that number is updated; a second contact sharing
                    // the number stays unmatched.
                    break;
                }
            }
            action.phoneAdapter.notifyDataSetChanged();
            action.removeDuplicateNicks();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
