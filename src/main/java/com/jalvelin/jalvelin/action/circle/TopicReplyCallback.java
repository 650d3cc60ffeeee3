/*
 * Appends a newly posted reply to the topic's post list, clears the reply input and reply
 * container, then scrolls to the end after a short delay.
 */
package com.jalvelin.jalvelin.action.circle;

import android.os.Handler;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PostInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TopicReplyCallback implements ResultCallback {

	final TopicViewAction topicView;
    TopicReplyCallback(TopicViewAction topicView) {
		this.topicView = topicView;
	}

	@Override
	public void onError(SPError error) {
		topicView.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(JSONObject data) {
		topicView.progressDialog.dismiss();
      	PostInfo post;
      	try {
      		post = BeanTools.json2PostInfo(data.getJSONObject("post"));
      		topicView.postList.add(post);
      		topicView.postAdapter.notifyDataSetChanged();
            topicView.showToast("回复已发表");
            topicView.replyEdit.setText("");
            topicView.replyContainer.removeAllViews();
              // The scroll is posted 100 ms later instead of run at once, after the adapter has
              // already been notified of the new post.
              new Handler().postDelayed(new ReplyScrollRunnable(this), 100);
      	} catch (JSONException e) {
            // A response without a parsable post shows a failure toast and keeps the typed text.
            topicView.showToast("发表失败");
      		e.printStackTrace();
      	}
	}
}
