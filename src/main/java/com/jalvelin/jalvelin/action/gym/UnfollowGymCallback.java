/*
 * Handles the server's reply to an unfollow request. Success clears the follow flag on gymInfo and
 * restores the follow title, failure shows the error, and both close the progress dialog.
 */
package com.jalvelin.jalvelin.action.gym;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class UnfollowGymCallback implements ResultCallback { 
	final GymViewAction viewAction;
	
	UnfollowGymCallback(GymViewAction viewAction) {
		this.viewAction = viewAction;
	}

    @Override
    public void onSuccess(JSONObject response) {
        viewAction.showToast("已取消收藏");
        viewAction.progressDialog.dismiss();
        // Keeps the local flag in step with the server, so the next tap sends a follow request.
        viewAction.gymInfo.is_following = false;
        viewAction.followMenuItem.setTitle("收藏");
    }

	@Override
	public void onError(SPError e) {
		viewAction.showToast(e.error);
		viewAction.progressDialog.dismiss();
	}

}
