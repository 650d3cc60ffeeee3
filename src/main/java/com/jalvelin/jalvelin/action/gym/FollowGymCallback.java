/*
 * Handles the server's reply to a follow request for the gym that GymViewAction shows. Success
 * marks gymInfo as followed and switches the menu title, failure shows the error text, and both
 * close the progress dialog.
 */
package com.jalvelin.jalvelin.action.gym;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class FollowGymCallback implements ResultCallback {
	final GymViewAction viewAction;
	
	FollowGymCallback(GymViewAction viewAction) {
		this.viewAction = viewAction;
	}
	
    @Override
    public void onSuccess(JSONObject response) {
        viewAction.showToast("场馆已收藏");
        viewAction.progressDialog.dismiss();
        // Keeps the local flag in step with the server, so later taps and menu rebuilds see the
        // followed state.
        viewAction.gymInfo.is_following = true;
        viewAction.followMenuItem.setTitle("取消收藏");
    }

	@Override
	public void onError(SPError e) {
		viewAction.showToast(e.error);
		viewAction.progressDialog.dismiss();
	}

}
