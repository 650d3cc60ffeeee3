/*
 * Loads an activity's details. The reply is parsed with Gson into a new activityInfo, the list's
 * refresh time and spinners are reset, and the views are redrawn.
 */
package com.jalvelin.jalvelin.action.event;

import android.util.Log;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.Date;

import org.json.JSONObject;

class EventInfoLoadCallback implements ResultCallback {

    final EventsInfoAction activity;

    EventInfoLoadCallback(EventsInfoAction activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        Log.e("events info json", json.toString());
        activity.progressDialog.dismiss();
        Gson gson = new Gson();
        // Assigned before refreshViews and onInfoLoaded, which read the new model.
        activity.activityInfo = gson.fromJson(json.toString(), ActivityInfoModel.class);
        activity.listView.setRefreshTime(activity.timeFormat.format(new Date()));
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.refreshViews();
        activity.onInfoLoaded();
    }

    @Override
    public void onError(SPError error) {
        activity.showToast(error.error);
        activity.progressDialog.dismiss();
        // Only the refresh spinner stops here; load-more and the refresh time are left as they
        // are.
        activity.listView.stopRefresh();
    }
}
