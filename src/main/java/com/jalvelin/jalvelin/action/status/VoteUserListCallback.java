/*
 * Applies a fetched page of voters to the vote-user screen. The listener sets loadEnabled before
 * each request, and that flag picks the mode: true replaces userList and stops the refresh
 * animation, false appends and stops load-more. offset tracks paging and advances by 10 after each
 * refresh and after each non-empty load-more.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

class VoteUserListCallback implements ResultCallback {
    final StatusVoteUserAction action;

    VoteUserListCallback(StatusVoteUserAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        this.action.progressDialog.dismiss();
        // The same flag picks which indicator to stop when the request fails.
        if (this.action.loadEnabled) {
            this.action.userListView.stopRefresh();
        } else {
            this.action.userListView.stopLoadMore();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        this.action.progressDialog.dismiss();
        ArrayList<CommonUserInfo> list = BeanTools.json2CommonUserInfo(jsonObject);
        // A null list skips everything below, so only the dialog closes and the list indicator is
        // not stopped.
        if (list != null) {
            if (this.action.loadEnabled) {
                this.action.userList.removeAll(this.action.userList);
                this.action.userList.addAll(list);
                this.action.userListView.stopRefresh();
                this.action.userListView.setRefreshTime(this.action.timeFormat.format(new Date()));
                this.action.userListView.setPullLoadEnable(true);
                // The refresh listener has reset offset to 0, so this makes it 10; each non-empty
                // load-more then moves it to 20, 30 and so on.
                this.action.offset += 10;
            } else {
                // An empty load-more page turns pull-to-load off and leaves offset unchanged.
                if (list.size() > 0) {
                    this.action.offset += 10;
                    this.action.userListView.stopLoadMore();
                } else {
                    // no more voters to load
                    this.action.userListView.setPullLoadEnable(false);
                    this.action.userListView.stopLoadMore();
                }
                this.action.userList.addAll(list);
            }
            this.action.userAdapter.notifyDataSetChanged();
        }
    }
}
