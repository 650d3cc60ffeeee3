/*
 * Loads a page of statuses into the first list of the status list screen. Success stamps the
 * refresh time and stops both list indicators. Unless isRefresh is set, it saves the current time
 * as the last status refresh and clears the adapter before appending the page. Pull-to-load stays
 * on only for pages of 20 or more, and the progress dialog closes on both outcomes.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

class StatusListPageCallback implements ResultCallback {
    final StatusListAction action;
    final boolean isRefresh;

    StatusListPageCallback(StatusListAction action, boolean isRefresh) {
        this.action = action;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onError(SPError error) {
        this.action.progressDialog.dismiss();
        this.action.firstListView.stopLoadMore();
        this.action.firstListView.stopRefresh();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        this.action.firstListView.setRefreshTime(StatusListAction.timeFormat.format(new Date()));
        this.action.firstListView.stopLoadMore();
        this.action.firstListView.stopRefresh();
        ArrayList<StatusBean> statuses = BeanTools.json2StatusResponse(jsonObject).statuses;
        if (statuses != null) {
            // With isRefresh false the page replaces the list and the saved time is updated; with
            // true it is appended and the saved time is kept.
            if (!this.isRefresh) {
                Tools.saveLastRefreshTime(this.action.activity, 0, Long.valueOf(System.currentTimeMillis()), Tools.LastRefreshTimeType.status);
                this.action.firstAdapter.clearStatuses();
            }
            this.action.firstAdapter.appendStatuses(statuses);
            // A page of 0 to 19 statuses turns pull-to-load off; 20 or more keep it on.
            if (statuses.size() == 0 || statuses.size() < 20) {
                this.action.firstListView.setPullLoadEnable(false);
            } else {
                this.action.firstListView.setPullLoadEnable(true);
            }
            this.action.firstAdapter.notifyDataSetChanged();
        }
        // Closed last on success, after the adapter is notified, and also when statuses is null.
        this.action.progressDialog.dismiss();
    }
}
