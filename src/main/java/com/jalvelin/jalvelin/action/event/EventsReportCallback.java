/*
 * Result of a report request. A success shows a toast through host.activity, and errors are
 * silently ignored.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class EventsReportCallback implements ResultCallback {
    final ReportHost host;

    EventsReportCallback(ReportHost activity) {
        this.host = activity;
    }

    @Override
    public void onError(SPError error) {
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        host.activity.showToast("举报成功");
    }

}
