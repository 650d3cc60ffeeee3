/*
 * Handles the reply to the joined-activities request made by ActivityListFragment. Each entry of
 * the "activities" array is parsed with Gson into an ActivityBean. The fragment's list is then
 * emptied and refilled with those beans, and the recommended load is chained so its results are
 * appended after the joined ones. Both outcomes dismiss the host's progress dialog and stop the
 * list's refresh and load-more spinners.
 */
package com.jalvelin.jalvelin.action.event;

import android.util.Log;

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

class ActivityListCallback implements ResultCallback {

    final ActivityListFragment fragment;
    final boolean append;

    ActivityListCallback(ActivityListFragment fragment, boolean append) {
        this.fragment = fragment;
        this.append = append;
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.host.progressDialog.dismiss();
        Log.e("mm", result.toString());
        Gson g = new Gson();
        List<ActivityBean> data = new ArrayList<ActivityBean>();
        try {
            JSONArray array = result.getJSONArray("activities");
            for (int i = 0; i < array.length(); i++) {
                ActivityBean activity = g.fromJson(array.getString(i), ActivityBean.class);
                data.add(activity);
            }
        } catch (JSONException e) {
            // A parse failure keeps whatever entries were read before it, and the list is still
            // cleared below.
            e.printStackTrace();
        }

        // Passing the list to its own removeAll empties it, so each reply replaces the shown items
        // instead of adding to them.
        fragment.activities.removeAll(fragment.activities);
        if (data.size() > 0) {
            fragment.markActivities(data, "加入的");
        }
        for (ActivityBean activity : data) {
            System.out.println(activity.name);
        }
        fragment.activities.addAll(data);
        fragment.adapter.notifyDataSetChanged();
        // Recommended results are fetched only after a successful reply; onError does not chain
        // them.
        fragment.loadRecommended(append);
        fragment.listView.setRefreshTime(fragment.timeFormat.format(new Date()));
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }

    @Override
    public void onError(SPError error) {
        fragment.host.progressDialog.dismiss();
        fragment.listView.setRefreshTime(fragment.timeFormat.format(new Date()));
        fragment.listView.stopRefresh();
        fragment.listView.stopLoadMore();
    }
}
