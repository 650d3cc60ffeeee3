/*
 * Completes a bill-list load for MyBillListAction. On both success and failure, the progress
 * dialog and the pull-to-refresh and load-more indicators are stopped. On success the team list is
 * rebuilt from the reply and the refresh time is stamped.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

class BillListLoadCallback implements ResultCallback {
    final MyBillListAction action;

    BillListLoadCallback(MyBillListAction mybilllistaction) {
        action = mybilllistaction;
    }

    public void onError(SPError sperror) {
        action.progressDialog.dismiss();
        action.listView.stopRefresh();
        action.listView.stopLoadMore();
        action.showToast(sperror.error);
    }

    public void onSuccess(JSONObject jsonobject) {
        action.progressDialog.dismiss();
        action.listView.stopRefresh();
        action.listView.stopLoadMore();
        ArrayList<TeamInfoModel> arraylist = BeanTools.json2TeamInfoModelList(jsonobject);
        // The list is emptied and refilled rather than appended to, so a load-more reply also
        // replaces earlier rows, and the adapter keeps the same list object.
        action.teams.removeAll(action.teams);
        action.teams.addAll(arraylist);
        action.adapter.notifyDataSetChanged();
        action.listView.setRefreshTime(action.dateFormat.format(new Date()));
    }
}
