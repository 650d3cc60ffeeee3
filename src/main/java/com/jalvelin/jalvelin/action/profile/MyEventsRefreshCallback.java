/*
 * Handles a page of the user's events for MyEventsAction, the same way MyEventsLoadCallback does,
 * and also logs the raw response. A refresh resets page to 1 and replaces events. A load-more
 * appends them and advances page only if rows came back. A short page turns pull-to-load off.
 */
package com.jalvelin.jalvelin.action.profile;

import android.util.Log;

import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

class MyEventsRefreshCallback implements ResultCallback {
    final MyEventsAction owner;
    final boolean loadMore;

    MyEventsRefreshCallback(MyEventsAction owner, boolean loadMore) {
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
        // Writes the whole response to the log at error level before parsing.
        Log.e("我的或去哦东", jsonObject.toString());
        owner.progressDialog.dismiss();
        // This empty list is replaced at once by the parsed result.
        ArrayList<ActivityBean> activityBeanArrayList = new ArrayList<ActivityBean>();
        activityBeanArrayList = BeanTools.jsonEventsAction(jsonObject);
        // An empty load-more leaves page unchanged. A refresh restarts at page 1 and clears the
        // old events.
        if (loadMore) {
            if (activityBeanArrayList.size() > 0) {
                owner.page += 1;
            }
        } else {
            owner.page = 1;
            owner.events.removeAll(owner.events);
        }
        // For example, with pageSize 20, 19 events disable pull-to-load and 20 keep it enabled.
        if (activityBeanArrayList.size() < owner.pageSize) {
            owner.listView.setPullLoadEnable(false);
        } else {
            owner.listView.setPullLoadEnable(true);
        }
        owner.events.addAll(activityBeanArrayList);
        owner.adapter.notifyDataSetChanged();
        owner.listView.setRefreshTime(owner.timeFormat.format(new Date()));
        owner.listView.stopLoadMore();
        owner.listView.stopRefresh();
    }
}
