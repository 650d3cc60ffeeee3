/*
 * Appends a page of recommended activities to ActivityListFragment's list and advances its paging.
 * It never clears the list, so it relies on ActivityListCallback having emptied it first.
 */
package com.jalvelin.jalvelin.action.event;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InterestedListCallback implements ResultCallback {

    final ActivityListFragment fragment;

    InterestedListCallback(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject result) {
        Gson g = new Gson();
        List<ActivityBean> data = new ArrayList<ActivityBean>();
        try {
            JSONArray array = result.getJSONArray("activities");
            for (int i = 0; i < array.length(); i++) {
                ActivityBean activity = g.fromJson(array.getString(i), ActivityBean.class);
                data.add(activity);
            }

            // The section title goes only on the first page's first item, so later pages continue
            // the same section.
            if (data.size() > 0 && fragment.recommendPage == 1) {
                fragment.markActivities(data, "您感兴趣的");
            }

            if (data.size() > 0) {
                // An empty page leaves recommendPage unchanged, so the next pull-up asks for the
                // same offset.
                fragment.recommendPage++;
            }

            // A short page ends paging: with size 20, 12 results turn load-more off, while 20
            // results keep it on.
            if (data.size() < fragment.recommendPageSize) {
                fragment.listView.setPullLoadEnable(false);
            } else {
                fragment.listView.setPullLoadEnable(true);
            }

            fragment.activities.addAll(data);
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.setRefreshTime(fragment.timeFormat.format(new Date()));
            fragment.listView.stopRefresh();
            fragment.listView.stopLoadMore();
        } catch (JSONException e) {
            // On a parse failure nothing is appended and the spinners keep running.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(SPError error) {
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }
}
