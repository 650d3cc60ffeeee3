/*
 * Runs after a comment-delete request for EventsInfoAction. A failure only shows a toast. A
 * success removes the comment from the shown list and updates the counter and views.
 */
package com.jalvelin.jalvelin.action.event;

import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class DeleteCommentCallback implements ResultCallback {
    final EventsInfoAction owner;
    final CommentBean comment;

    DeleteCommentCallback(EventsInfoAction eventsInfoAction, CommentBean comment) {
        super();
        this.owner = eventsInfoAction;
        this.comment = comment;
    }

    @Override
    public void onError(SPError error) {
        owner.showToast("删除留言失败");
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The list is notified right after the removal so the adapter never draws a row that is
        // gone. The count is lowered next, so updateCommentCount shows the reduced number.
        owner.activityInfo.comments.remove(comment);
        owner.adapter.notifyDataSetChanged();
        owner.activityInfo.comments_count--;
        owner.updateCommentCount();
        owner.refreshViews();
        owner.showToast("删除留言成功");
    }

}
