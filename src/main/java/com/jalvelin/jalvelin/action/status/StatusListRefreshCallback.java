/*
 * Applies a fetched page to the second status list on the status list screen. Any reply stops that
 * list's refresh and load-more indicators. Success decides from the page size whether more pages
 * may be pulled and either appends or replaces the statuses. Unlike the first and third lists, the
 * refresh time is written only when the page has statuses. Success does not dismiss the progress
 * dialog here.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.StatusResponse;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.Date;

import org.json.JSONObject;

class StatusListRefreshCallback implements ResultCallback {
    final StatusListAction action;
    final boolean isRefresh;

    StatusListRefreshCallback(StatusListAction action, boolean isRefresh) {
        this.action = action;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onError(SPError error) {
        this.action.progressDialog.dismiss();
        this.action.secondListView.stopLoadMore();
        this.action.secondListView.stopRefresh();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        this.action.secondListView.stopLoadMore();
        this.action.secondListView.stopRefresh();
        StatusResponse response = BeanTools.json2StatusResponse(jsonObject);
        // A missing page or one under 20 statuses turns pull-to-load off; 20 or more turn it on.
        if (response.statuses == null || response.statuses.size() < 20) {
            this.action.secondListView.setPullLoadEnable(false);
        } else {
            this.action.secondListView.setPullLoadEnable(true);
        }
        if (response.statuses != null && response.statuses.size() != 0) {
            // Appends only when isRefresh is set and secondStatuses already exists; otherwise the
            // reply replaces secondStatuses and is handed to the adapter.
            if (this.isRefresh && this.action.secondStatuses != null) {
                this.action.secondAdapter.appendStatuses(response.statuses);
            } else {
                this.action.secondStatuses = response.statuses;
                this.action.secondAdapter.setStatuses(this.action.secondStatuses);
            }
            this.action.secondAdapter.notifyDataSetChanged();
            // Stamped only after a non-empty page, so an empty reply keeps the previous time.
            this.action.secondListView.setRefreshTime(StatusListAction.timeFormat.format(new Date()));
        }
    }
}
