/*
 * Fills the third status list on the status list screen with a fetched page. Any reply stops that
 * list's refresh and load-more indicators. Success also stamps the refresh time, decides from the
 * page size whether more pages may be pulled, and either appends to or replaces the shown
 * statuses, chosen by the isRefresh flag fixed at construction.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.StatusResponse;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.Date;

import org.json.JSONObject;

class StatusListLoadMoreCallback implements ResultCallback {
    final StatusListAction action;
    final boolean isRefresh;

    StatusListLoadMoreCallback(StatusListAction action, boolean isRefresh) {
        this.action = action;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onError(SPError error) {
        this.action.progressDialog.dismiss();
        this.action.thirdListView.stopLoadMore();
        this.action.thirdListView.stopRefresh();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        this.action.thirdListView.stopLoadMore();
        this.action.thirdListView.stopRefresh();
        this.action.thirdListView.setRefreshTime(StatusListAction.timeFormat.format(new Date()));
        StatusResponse response = BeanTools.json2StatusResponse(jsonObject);
        // A missing page or one with fewer than 20 statuses turns pull-to-load off; for example 15
        // statuses disables it and 20 or more enable it.
        if (response.statuses == null || response.statuses.size() < 20) {
            this.action.thirdListView.setPullLoadEnable(false);
        } else {
            this.action.thirdListView.setPullLoadEnable(true);
        }
        // An empty or missing page leaves the shown statuses and adapter as they were.
        if (response.statuses != null && response.statuses.size() != 0) {
            // Appending needs an existing thirdStatuses; when it is null or isRefresh is false,
            // the reply becomes the new thirdStatuses and is handed to the adapter.
            if (this.isRefresh && this.action.thirdStatuses != null) {
                this.action.thirdAdapter.appendStatuses(response.statuses);
            } else {
                this.action.thirdStatuses = response.statuses;
                this.action.thirdAdapter.setStatuses(this.action.thirdStatuses);
            }
            this.action.thirdAdapter.notifyDataSetChanged();
        }
    }
}
