/*
 * Fills the member list page by page. Page 1 replaces the list, later pages append, and a page
 * shorter than pageSize turns off load-more.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载圈子成员回调
 */
class CircleMembersCallback implements ResultCallback {
    final CircleMembers members;
    CircleMembersCallback(CircleMembers members) {
        this.members = members;
    }

    @Override
    public void onError(SPError error) {
        // The failed page is asked for again on the next load-more.
        if (members.page > 1) {
            members.page--;
        }
        // Both outcomes stop the loading indicators, so the list never stays in a loading state.
        members.hideLoading();
        members.pullListView.stopLoadMore();
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Clearing only on page 1 lets a refresh reset the list while load-more pages accumulate.
        if(members.page == 1) {
            members.members.removeAll(members.members);
        }
        try {
            JSONArray array = data.getJSONArray("members");
            for (int i = 0; i < array.length(); i++) {
                String content = array.getString(i);
                // Each member entry is read as a JSON string and parsed into PeopleInfo by the
                // view's jsonParser.
                PeopleInfo people = members.jsonParser.fromJson(content, PeopleInfo.class);
                members.members.add(people);
            }
            // A short page means no more members; with a pageSize of 20, a page of 7 disables
            // further load-more.
            if (array.length() < members.pageSize) {
                members.pullListView.setPullLoadEnable(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so members parsed before the error are still shown and
        // loading ends.
        members.hideLoading();
        members.adapter.notifyDataSetChanged();
        members.pullListView.stopLoadMore();
    }
}
