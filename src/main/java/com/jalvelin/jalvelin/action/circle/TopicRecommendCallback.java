/*
 * After a recommend toggle succeeds, flips the topic's local recommend flag and redraws. On
 * failure it only closes the progress dialog, so the flag keeps its previous value.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class TopicRecommendCallback implements ResultCallback {

	final TopicViewAction topicView;

    TopicRecommendCallback(TopicViewAction topicView) {
		this.topicView = topicView;
	}

	@Override
	public void onSuccess(JSONObject data) {
		topicView.progressDialog.dismiss();
		topicView.topic.recommend = !topicView.topic.recommend;
		topicView.refreshTopicView();
	}

	@Override
	public void onError(SPError error) {
		topicView.progressDialog.dismiss();
	}
}
