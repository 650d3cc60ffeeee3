/*
 * Replaces DiscussAction's comment list with the reply's comments array, parsing each element with
 * Gson into an ActivityCommentBean. It then shows or hides the empty view, redraws and stamps the
 * refresh time. It works directly on DiscussAction's comments, emptyView, adapter, listView,
 * progressDialog and timeFormat fields.
 */
package com.jalvelin.jalvelin.action.event;

import android.view.View;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.ActivityCommentBean;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DiscussLoadCallback implements ResultCallback {

    final DiscussAction activity;

    DiscussLoadCallback(final DiscussAction activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error) {
        // An error closes the dialog and stops the refresh; no message is shown.
        activity.progressDialog.dismiss();
        activity.listView.stopRefresh();
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.progressDialog.dismiss();
        Gson gson = new Gson();
        ArrayList<ActivityCommentBean> ls = new ArrayList<ActivityCommentBean>();
        try {
            // Parsing finishes before comments is touched, so a reply without a comments array
            // throws here and the old comments stay on screen.
            JSONArray jsonarrays = response.getJSONArray("comments");
            for (int i = 0; i < jsonarrays.length(); i++) {
                String jstr = jsonarrays.getString(i);
                ActivityCommentBean ss = gson.fromJson(jstr, ActivityCommentBean.class);
                ls.add(ss);
            }
            // Passing the list to its own removeAll empties it, so the reply replaces the list
            // rather than extending it. An empty array leaves the empty view showing.
            activity.comments.removeAll(activity.comments);
            if (ls != null) {
                activity.comments.addAll(ls);
                if (activity.comments.isEmpty()) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }
                activity.adapter.notifyDataSetChanged();
                activity.listView.stopRefresh();
                activity.listView.setRefreshTime(activity.timeFormat.format(new java.util.Date()));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
