/*
 * Applies one searchActivities reply to EventListFragment; loadMore decides whether the reply
 * continues the list or replaces it. Each element of the activities array is parsed with Gson into
 * an ActivityBean. Then page, events, the load-more switch and the date headers are updated and
 * the spinners stopped.
 */
package com.jalvelin.jalvelin.action.event;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventListCallback implements ResultCallback {
    final EventListFragment owner;
    final boolean loadMore;

    EventListCallback(final EventListFragment owner, final boolean loadMore) {
        this.owner = owner;
        this.loadMore = loadMore;
    }

    @Override
    public void onError(SPError error) {
        // page is left unchanged, so a retried load-more asks for the same offset.
        owner.listView.stopLoadMore();
        owner.listView.stopRefresh();
    }

    @Override
    public void onSuccess(JSONObject response) {
        System.out.println(response);
        Gson gson = new Gson();
        List<ActivityBean> evts = new ArrayList<ActivityBean>();
        try {
            JSONArray oa = response.getJSONArray("activities");
            for (int i = 0; i < oa.length(); i++) {
                String str = oa.getString(i);
                ActivityBean a1 = gson.fromJson(str, ActivityBean.class);
                evts.add(a1);
            }
            // page counts the pages shown: a non-empty load-more moves it from 2 to 3, and an
            // empty one leaves it. A fresh load resets it to 1 and clears events only now, after
            // the reply has parsed.
            if (loadMore) {
                if (evts.size() > 0) owner.page++;
            } else {
                owner.page = 1;
                owner.events.removeAll(owner.events);
            }
            // A short page ends paging: 13 rows with pageSize 20 turn load-more off, while a full
            // 20 keep it on.
            if (evts.size() < owner.pageSize) {
                owner.listView.setPullLoadEnable(false);
            }
            else {
                owner.listView.setPullLoadEnable(true);
            }
            owner.events.addAll(evts);
            owner.markDateHeaders();
            owner.adapter.notifyDataSetChanged();
            owner.listView.setRefreshTime(owner.timeFormat.format(new java.util.Date()));
            owner.listView.stopLoadMore();
            owner.listView.stopRefresh();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
