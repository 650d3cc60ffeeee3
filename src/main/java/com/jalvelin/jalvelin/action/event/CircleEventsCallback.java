/*
 * Receives the team-activity page that CircleEventsFragment.loadEvents requested and writes it
 * back into that fragment. Parsed events are appended to the shared events list, the date headers
 * are recomputed and the adapter redraws. Both outcomes close the host's progress dialog, stamp
 * the refresh time and stop both list spinners.
 */
package com.jalvelin.jalvelin.action.event;

import android.view.View;

import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CircleEventsCallback implements ResultCallback {
    final CircleEventsFragment fragment;

    CircleEventsCallback(final CircleEventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(SPError error) {
        // The failed page is asked for again on the next load-more.
        if (fragment.page > 1) {
            // A failed first load leaves page at 1, so the offset stays 0. A failed page 3 drops
            // it back to 2.
            fragment.page--;
        }
        fragment.host.progressDialog.dismiss();
        fragment.listView.setRefreshTime(fragment.timeFormat.format(new java.util.Date()));
        fragment.listView.stopLoadMore();
        fragment.listView.stopRefresh();
    }

    @Override
    public void onSuccess(JSONObject response) {
        List<ActivityBean> mlist = new ArrayList<>();
        mlist = BeanTools.jsonEventsAction(response);
        fragment.host.progressDialog.dismiss();
        // Rows are only appended here. A fresh load relies on onRefresh having emptied events
        // first.
        fragment.events.addAll(mlist);
        if (fragment.events != null && fragment.events.size() > 0) {
        } else {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
            fragment.emptyView.setClickable(false);
            fragment.emptyView.setText("圈子没有新活动");
        }
        // error_code 1005 replaces the empty-view text set above and makes the view clickable. A
        // tap then reaches the fragment's onClick.
        if (response.optInt("error_code") == 1005) {
            fragment.emptyView.setClickable(true);
            fragment.emptyView.setText("请加入圈子");
        }
        fragment.markDateHeaders();
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.setRefreshTime(fragment.timeFormat.format(new java.util.Date()));
        fragment.listView.stopLoadMore();
        fragment.listView.stopRefresh();
    }
}
