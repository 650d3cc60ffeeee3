/*
 * Handles a comment reload for DiscussAction. On success it follows the same steps as
 * DiscussLoadCallback: the comments array replaces DiscussAction.comments, the empty view follows
 * whether any remain, and the adapter redraws. On error it shows the server's message as a toast
 * and still stamps the refresh time.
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

class DiscussRefreshCallback implements ResultCallback {
    final DiscussAction activity;

    DiscussRefreshCallback(final DiscussAction activity) {
        this.activity = activity;
    }

    @Override
    public void onError(SPError error) {
        activity.progressDialog.dismiss();
        activity.showToast(error.error);
        activity.listView.stopRefresh();
        // The refresh label is updated even on failure, unlike in DiscussLoadCallback.
        activity.listView.setRefreshTime(activity.timeFormat.format(new java.util.Date()));
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.progressDialog.dismiss();
        Gson gson = new Gson();
        ArrayList<ActivityCommentBean> ls = new ArrayList<ActivityCommentBean>();
        try {
            // A reply missing comments throws JSONException before the list is cleared, so the
            // previous comments remain.
            JSONArray jsonarrays = response.getJSONArray("comments");
            for (int i = 0; i < jsonarrays.length(); i++) {
                String jstr = jsonarrays.getString(i);
                ActivityCommentBean ss = gson.fromJson(jstr, ActivityCommentBean.class);
                ls.add(ss);
            }
            // removeAll on itself empties the list: 5 old comments and 3 parsed ones leave exactly
            // those 3.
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
