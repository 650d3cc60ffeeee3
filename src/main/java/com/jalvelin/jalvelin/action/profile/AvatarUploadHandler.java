/*
 * Handles the avatar upload reply for UserInfoAction. A failure shows a fixed toast. On success it
 * reads head_url, stores it on the app's current profile, reloads the avatar view at the profile
 * avatar size and sets RESULT_OK.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.LogUtils;

import org.json.JSONObject;

class AvatarUploadHandler implements ResultCallback {

    final UserInfoAction action;

    AvatarUploadHandler(UserInfoAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        action.showToast("上传失败");
    }

    @Override
    public void onSuccess(JSONObject result) {
        LogUtils.d("avatar", result.toString());
        if (result != null) {
            String avatar_path = result.optString("head_url");
            // optString gives an empty string rather than null when head_url is missing, so an
            // empty path still reaches this branch.
            if (avatar_path != null) {
                action.app.peopleInfo.head_url = avatar_path;
                action.app.peopleInfo.head_url = avatar_path;
                int width = action.getResources().getDimensionPixelSize(R.dimen.profile_user_avatar_side);
                action.avatarView.loadImage(avatar_path, null, width);
                // Tells the caller (request code 1000) to refresh the avatar it shows.
                action.setResult(android.app.Activity.RESULT_OK);
            }
        }
    }
}
