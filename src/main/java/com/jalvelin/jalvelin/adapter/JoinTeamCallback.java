/*
 * Reacts to the server's answer after the reject button turns down a request to join a team.
 * Either answer closes the loading dialog if it is showing. A success marks the current message
 * read, saves that through MessageDao and hides the tapped button.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.database.MessageDao;

import org.json.JSONObject;

class JoinTeamCallback implements ResultCallback {
	final ConfirmClickListener parent;

	JoinTeamCallback(ConfirmClickListener parent) {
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
		// currentMsg is whatever MessageClickListener stored last. That is this row unless another
		// row's button was tapped before the reply came.
		parent.parent.adapter.currentMsg.read = true;
		new MessageDao(parent.parent.adapter.context).markMessageRead(parent.parent.adapter.context, 
				parent.parent.adapter.currentMsg);
		parent.parent.adapter.actionButton.setVisibility(View.GONE);
	}
}
