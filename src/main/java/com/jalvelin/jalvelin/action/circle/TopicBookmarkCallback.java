/*
 * Bookmarks a topic and closes the progress dialog either way. Success sets the bookmarked flag
 * and relabels the favorite menu item, the same state BookmarkStatusCallback restores on load;
 * failure toasts the server message.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 收藏话题回调
 */
class TopicBookmarkCallback implements ResultCallback {

	final TopicViewAction topicView;

    TopicBookmarkCallback(TopicViewAction topicView) {
		this.topicView = topicView;
	}

	@Override
	public void onSuccess(JSONObject data) {
		topicView.progressDialog.dismiss();
		topicView.showToast("收藏成功");
		topicView.bookmarked = true;
		topicView.favoriteMenuItem.setTitle("已收藏");
	}

	@Override
	public void onError(SPError error) {
		topicView.progressDialog.dismiss();
		topicView.showToast("收藏失败:" + error.error);
	}
}
