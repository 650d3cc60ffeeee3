/*
 * Handles a page of the user's events for MyEventsAction. A refresh resets page to 1 and replaces
 * the events. A load-more appends them and advances page only when rows arrived. Pull-to-load
 * stays on only for full pages.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

class MyEventsLoadCallback implements ResultCallback {
    final MyEventsAction owner;
    /**
     * Decides append versus replace; the indicators are stopped the same way in either mode.
     */
    final boolean loadMore;

    MyEventsLoadCallback(MyEventsAction owner, boolean loadMore) {
        this.owner = owner;
        this.loadMore = loadMore;
    }

    @Override
    public void onError(SPError error) {
        owner.progressDialog.dismiss();
        owner.listView.setRefreshTime(owner.timeFormat.format(new Date()));
        owner.listView.stopLoadMore();
        owner.listView.stopRefresh();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        owner.progressDialog.dismiss();
        // This empty list is replaced at once by the parsed result.
        ArrayList<ActivityBean> activityBeanArrayList = new ArrayList<ActivityBean>();
        activityBeanArrayList = BeanTools.jsonEventsAction(jsonObject);
        // page advances only on a non-empty load-more. An empty one leaves page as it was, so the
        // same page is requested next time.
        if (loadMore) {
            if (activityBeanArrayList.size() > 0) {
                owner.page += 1;
            }
        } else {
            owner.page = 1;
            owner.events.removeAll(owner.events);
        }
        // A batch shorter than pageSize ends paging; e.g. with pageSize 20, 19 events turns
        // pull-to-load off and exactly 20 keeps it on.
        if (activityBeanArrayList.size() < owner.pageSize) {
            owner.listView.setPullLoadEnable(false);
        } else {
            owner.listView.setPullLoadEnable(true);
        }
        owner.events.addAll(activityBeanArrayList);
        owner.adapter.notifyDataSetChanged();
        owner.listView.setRefreshTime(owner.timeFormat.format(new Date()));
        // Both indicators are stopped because this callback does not track which one is running.
        owner.listView.stopLoadMore();
        owner.listView.stopRefresh();
    }
}
