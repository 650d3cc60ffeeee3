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
        // The local comment is removed only after the server confirms. The count is decremented to
        // match the list.
        owner.eventInfo.comments.remove(comment);
        owner.commentAdapter.notifyDataSetChanged();
        owner.eventInfo.comments_count--;
        owner.updateCommentCount();
        owner.refreshCommentList();
        owner.showToast("删除留言成功");
    }

}
