/*
 * On a successful delete, drops the comment held in replyComment from the status's comments, shows
 * a toast, redraws the adapter and updates the count. A failure is ignored and leaves the list as
 * it was.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class DeleteCommentCallback implements ResultCallback {
    final StatusDetailAction action;

    DeleteCommentCallback(StatusDetailAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // replyComment must still be the comment whose delete request was sent.
        this.action.status.comments.remove(this.action.replyComment);
        this.action.showToast("删除评论成功");
        this.action.commentAdapter.notifyDataSetChanged();
        this.action.updateCommentCount();
    }
}
