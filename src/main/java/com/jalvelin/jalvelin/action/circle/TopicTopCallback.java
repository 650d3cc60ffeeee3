/*
 * After pinning or unpinning succeeds, toggles the topic's local top flag and redraws. Failure
 * only closes the progress dialog.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

/**
 * 置顶或取消置顶的回调函数
 */
class TopicTopCallback implements ResultCallback {

	final TopicViewAction topicView;

    TopicTopCallback(TopicViewAction topicView) {
		this.topicView = topicView;
	}

	@Override
	public void onSuccess(JSONObject data) {
		topicView.progressDialog.dismiss();
		// Zero becomes 1 and any other value becomes 0; for example, 1 becomes 0.
		topicView.topic.top = (topicView.topic.top == 0) ? 1 : 0;
		topicView.refreshTopicView();
	}

	@Override
	public void onError(SPError error) {
		topicView.progressDialog.dismiss();
	}
}
