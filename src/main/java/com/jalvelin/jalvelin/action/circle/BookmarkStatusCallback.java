/*
 * Marks the topic as bookmarked when the server's bookmark list contains its id. The progress
 * dialog is closed on either outcome.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载收藏状态回调
 */
class BookmarkStatusCallback implements ResultCallback {

	final TopicViewAction topicView;

    BookmarkStatusCallback(TopicViewAction topicView) {
		this.topicView = topicView;
	}

	@Override
	public void onSuccess(JSONObject data) {
		topicView.progressDialog.dismiss();
		try {
			// Each entry's content_id is compared as a string with topicId, so a topicId of 42
			// matches "42". A match sets the flag and relabels the favorite menu item; no match
			// leaves both untouched.
			JSONArray array = data.getJSONArray("bookmarks");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				if (array.getJSONObject(i).optString("content_id")
						.equals(String.valueOf(topicView.topicId))) {
					topicView.bookmarked = true;
					topicView.favoriteMenuItem.setTitle("已收藏");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(SPError error) {
		topicView.progressDialog.dismiss();
	}
}
