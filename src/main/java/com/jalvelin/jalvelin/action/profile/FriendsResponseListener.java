/*
 * Handles the server reply for the friend list. On success it hides the progress dialog and ends
 * pull-to-refresh, stamped with the current time. It then rebuilds both the app-wide
 * SportsApplication.userList and the screen's contacts list of PeopleInfo from the "friends"
 * array. Each PeopleInfo gets a relative time from the last check-in and a distance text from the
 * friend's location.
 */
package com.jalvelin.jalvelin.action.profile;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendsResponseListener implements ResultCallback {
    final MyFriendAction action;

    FriendsResponseListener(MyFriendAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        action.progressDialog.dismiss();
        // On error the dialog is hidden and the server's error text is shown as a toast.
        action.showToast(error.error);
    }

    @Override
    public void onSuccess(JSONObject response) {
        /* 加载好友成功 **/
        Gson gson = new Gson();
        action.progressDialog.dismiss();
        action.contactListView.stopRefresh();
        // The refresh time is formatted with the shared MyFriendAction.timeFormat.
        action.contactListView.setRefreshTime(MyFriendAction.timeFormat.format(new Date()));
        try {
            JSONArray friends = response.getJSONArray("friends");


            // An empty array leaves both lists unchanged. A missing "friends" key throws
            // JSONException, which is caught below with the same result.
            if (friends != null && friends.length() != 0) {
                action.contacts.removeAll(action.contacts);
                // The app-wide list is created on first use and cleared in place afterwards.
                if (SportsApplication.userList == null) {
                    SportsApplication.userList = new ArrayList<CommonUserInfo>();
                }
                SportsApplication.userList.removeAll(SportsApplication.userList);

                for (int i = 0; i < friends.length(); i++) {
                    // Each element is turned back into JSON text and parsed with Gson.
                    CommonUserInfo userInfo = gson.fromJson(friends.getJSONObject(i).toString(), CommonUserInfo.class);
                    SportsApplication.userList.add(userInfo);
                    PeopleInfo people = new PeopleInfo();
                    people.id = userInfo.id;
                    people.jid = userInfo.jid;
                    people.head_url = userInfo.head_url;
                    people.head_at = userInfo.head_at;
                    people.name = userInfo.name;
                    people.nick = userInfo.nick;
                    // last_time and distance are copied here but overwritten below for every
                    // friend.
                    people.last_time = userInfo.last_time;
                    people.distance = userInfo.distance;
                    people.slogan = userInfo.slogan;

                    /* Friend relative format from checkins arrangement **/
                    people.last_time = Tools.formatRelativeTimeNow(userInfo.last_checkin, null);
                    // Without a location the distance falls back to a fixed label instead of a
                    // number.
                    if (userInfo.location != null) {
                        // The distance is computed from the friend's longitude and latitude and
                        // suffixed with "km".
                        people.distance = Tools.getDistanceKm(userInfo.location.lng, userInfo.location.lat) + "km";
                    } else {
                        people.distance = "未知";
                    }
                    action.contacts.add(people);
                }
                // The adapter is notified only after the loop finishes, so a parse failure midway
                // leaves earlier entries added without a refresh.
                action.contactAdapter.notifyDataSetChanged();

            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
