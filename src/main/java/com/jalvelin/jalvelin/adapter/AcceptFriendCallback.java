/*
 * Reacts to the server's answer after the allow button accepts a friend request. Either answer
 * closes the shared loading dialog if it is showing. A success then passes the reply JSON on to
 * the adapter's processReply.
 */
package com.jalvelin.jalvelin.adapter;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class AcceptFriendCallback implements ResultCallback {
	final AllowClickListener parent;

	AcceptFriendCallback(AllowClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onError(SPError error) {
		if (parent.parent.adapter.loadingView != null && parent.parent.adapter.loadingView.isShowing()) {
			parent.parent.adapter.loadingView.dismiss();
		}
	}

	@Override
	public void onSuccess(JSONObject obj) {
		if (parent.parent.adapter.loadingView != null && parent.parent.adapter.loadingView.isShowing()) {
			parent.parent.adapter.loadingView.dismiss();
		}
		// Unlike the other accept callbacks, this one neither sets currentMsg.read nor hides
		// actionButton, so any follow-up rests with processReply.
		parent.parent.adapter.processReply(obj);
	}
}
