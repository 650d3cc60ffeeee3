/*
 * Applies a fetched comment list to the status detail screen by replacing the status's comments in
 * place, so the adapter bound to that list object sees the change. Both outcomes dismiss the
 * progress dialog. Failure always ends the refresh and load-more animations, but success does so
 * only when the status has a comment list; otherwise the rest is skipped.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class CommentListCallback implements ResultCallback {
    final StatusDetailAction action;

    CommentListCallback(StatusDetailAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        this.action.progressDialog.dismiss();
        this.action.commentListView.stopLoadMore();
        this.action.commentListView.stopRefresh();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        this.action.progressDialog.dismiss();
        ArrayList<CommentBean> list = BeanTools.json2CommentList(jsonObject);
        if (this.action.status.comments != null) {
            // Removing the list from itself empties it while keeping the same object the adapter
            // holds.
            this.action.status.comments.removeAll(this.action.status.comments);
            this.action.status.comments.addAll(list);
            this.action.commentAdapter.notifyDataSetChanged();
            this.action.commentListView.stopLoadMore();
            this.action.commentListView.stopRefresh();
            // Pull-to-load stays on only when at least one comment came back; an empty reply turns
            // it off.
            if (this.action.status.comments.size() > 0) {
                this.action.commentListView.setPullLoadEnable(true);
                return;
            }
            this.action.commentListView.setPullLoadEnable(false);
        }
    }
}
