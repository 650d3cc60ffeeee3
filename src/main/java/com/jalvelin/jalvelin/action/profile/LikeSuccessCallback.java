/*
 * Applies a confirmed like on HeInfoAction: it marks the profile liked, re-enables the button,
 * raises the shown count and switches the icon.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class LikeSuccessCallback implements ResultCallback {
    final HeInfoAction action;

    LikeSuccessCallback(HeInfoAction heinfoaction) {
        action = heinfoaction;
    }

    public void onError(SPError sperror) {
        action.showToast(sperror.error);
    }

    public void onSuccess(JSONObject jsonobject) {
        action.liked = true;
        action.likeButton.setClickable(true);
        // The count is read back from the text view, so it must hold a plain integer; "12" becomes
        // "13".
        int i = 1 + Integer.parseInt(action.likeCountView.getText().toString());
        action.likeCountView.setText((new StringBuilder()).append(i).toString());
        action.likeIcon.setBackgroundResource(R.drawable.ui_status_likeyes);
    }
}
