package com.jalvelin.jalvelin.action.event;

import android.view.View;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 删除讨论回调, for activity and gym comments alike. The deleted comment is DiscussAction's
 * selectedComment.
 */
class CommentDeleteCallback implements ResultCallback {
	final DiscussAction activity;

	CommentDeleteCallback(DiscussAction activity) {
		this.activity = activity;
	}

	@Override
	public void onError(SPError error) {
		activity.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject result) {
		activity.comments.remove(activity.selectedComment);
		activity.adapter.notifyDataSetChanged();
		activity.emptyView.setVisibility(activity.comments.isEmpty() ? View.VISIBLE : View.GONE);
		activity.showToast("删除成功");
		activity.sendRefreshBroadcast();
	}
}
