/*
 * Confirms a sent circle report with a message. A failed report is ignored and gives no feedback.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ReportCallback implements ResultCallback {
    final ReportClickListener parent;

    ReportCallback(ReportClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onError(SPError error) {
    }

    @Override
    public void onSuccess(JSONObject data) {
        parent.view.showMessage("举报已发出");
    }
}
