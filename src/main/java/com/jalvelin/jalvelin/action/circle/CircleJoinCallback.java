/*
 * Handles a join-circle request. It always toasts a message built from the response, and when
 * result is "success" it hides the join button and broadcasts the joined circle.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入圈子请求回调
 */
class CircleJoinCallback implements ResultCallback {
    final CircleViewAction view;
    CircleJoinCallback(CircleViewAction view) {
        this.view = view;
    }

    @Override
    public void onError(SPError error) {
        view.showMessage(error.error);
    }

    @Override
    public void onSuccess(JSONObject data) {
        // The toast comes before the result check, so it appears for both accepted and rejected
        // joins.
        Toast.makeText(view.context, Tools.getJoinResultMessage(data), Toast.LENGTH_SHORT).show();
        try {
            if ("success".equals(data.getString("result"))) {
                view.joinButton.setVisibility(View.GONE);
                Intent receIntent = new Intent();
                Bundle bundle = new Bundle();
                // Receivers of this action get the circle as a serializable extra under the key
                // "bean".
                receIntent.setAction("receiver_action_circle_join");
                bundle.putSerializable("bean",view.circle);
                receIntent.putExtras(bundle);
                view.sendBroadcast(receIntent);
            }
        } catch (JSONException e) {
            // A missing result field skips hiding the button and the broadcast, but the toast has
            // already been shown.
            e.printStackTrace();
        }
    }
}
