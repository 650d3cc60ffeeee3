/*
 * Finishes a loadStatuses request for MyStatusListAction, using the isRefresh flag set before the
 * request. A refresh clears statusList, stamps the refresh time and stops the refresh animation,
 * while load-more only stops its footer. Both paths then append the parsed statuses and notify the
 * adapter.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

class MyStatusResponseHandler implements ResultCallback {

    final MyStatusListAction action;

    MyStatusResponseHandler(MyStatusListAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        action.progressDialog.dismiss();
        if (action.isRefresh) {
            action.listView.stopRefresh();
        } else {
            action.listView.stopLoadMore();
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        action.progressDialog.dismiss();
        ArrayList<StatusBean> statuses = BeanTools.json2StatusBeanList(object);
        if (statuses != null) {
            // A non-empty page enables load-more; an empty page leaves the setting unchanged.
            if (statuses.size() > 0) {
                action.listView.setPullLoadEnable(true);
            }
            if (action.isRefresh) {
                // Passing the list to its own removeAll empties it before the new page is added.
                action.statusList.removeAll(action.statusList);
                action.listView.setRefreshTime(action.timeFormat.format(new Date()));
                action.listView.stopRefresh();
            } else {
                action.listView.stopLoadMore();
            }
            action.statusList.addAll(statuses);
            action.adapter.notifyDataSetChanged();
        }
    }
}
