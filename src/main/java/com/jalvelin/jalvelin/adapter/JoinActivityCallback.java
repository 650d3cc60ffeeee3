/*
 * Closes the loading dialog on either reply. On success it flags the adapter's current message
 * read, records that through MessageDao and hides the action button, so the row no longer offers a
 * choice.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.database.MessageDao;

import org.json.JSONObject;

/**
 * Handles the reject reply for join_activity and invite_join_activity messages.
 */
class JoinActivityCallback implements ResultCallback {
	final ConfirmClickListener parent;

	JoinActivityCallback(ConfirmClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onError(SPError error) {
		// The dismiss is unguarded. ConfirmClickListener assigns and shows loadingView before
		// either request that uses this callback, which keeps it non-null here.
		parent.parent.adapter.loadingView.dismiss();
	}

	@Override
	public void onSuccess(JSONObject obj) {
		parent.parent.adapter.loadingView.dismiss();
		parent.parent.adapter.currentMsg.read = true;
		new MessageDao(parent.parent.adapter.context).markMessageRead(parent.parent.adapter.context, 
				parent.parent.adapter.currentMsg);
		parent.parent.adapter.actionButton.setVisibility(View.GONE);
	}
}
