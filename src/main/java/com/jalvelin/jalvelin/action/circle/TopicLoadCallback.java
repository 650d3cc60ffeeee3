/*
 * Parses the response's "topic" object into topicView.topic, binds it and shows its posts.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载话题回调
 */
class TopicLoadCallback implements ResultCallback {

	final TopicViewAction topicView;
    TopicLoadCallback(TopicViewAction topicView) {
		this.topicView = topicView;
	}

	@Override
	public void onSuccess(JSONObject data) {
		topicView.progressDialog.dismiss();
		try {
			topicView.topic = BeanTools.json2TopicByCode(data.getJSONObject("topic"));
			topicView.bindTopic();
			// On page 1 the old posts are cleared first so the topic's posts replace them; on
			// other pages the existing list is kept.
			if (topicView.page == 1)
				topicView.postList.removeAll(topicView.postList);
			topicView.showPosts(topicView.topic.posts);
		} catch (JSONException e) {
			// A missing or malformed topic field skips binding and posts, and the dialog has
			// already been dismissed.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(SPError error) {
		topicView.progressDialog.dismiss();
	}
}
