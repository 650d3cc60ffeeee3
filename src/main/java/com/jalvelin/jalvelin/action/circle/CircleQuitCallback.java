/*
 * Reacts to leaving a circle. It shows a message with the circle name, broadcasts the circle under
 * the quit action, then reloads the circle.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.Intent;
import android.os.Bundle;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class CircleQuitCallback implements ResultCallback {
    final CircleQuitClickListener parent;

    CircleQuitCallback(CircleQuitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(SPError error) {
        parent.view.showMessage(error.error);
    }

    @Override
    public void onSuccess(JSONObject data) {
        parent.view.showMessage("已退出圈子:" + parent.view.circle.name);
        Intent receIntent = new Intent();
        Bundle bundle = new Bundle();
        receIntent.setAction("receiver_action_circle_quit");
        // Listeners read the circle from the "bean" extra, the same key the join and update
        // broadcasts use.
        bundle.putSerializable("bean",parent.view.circle);
        receIntent.putExtras(bundle);
        parent.view.sendBroadcast(receIntent);
        parent.view.loadCircle(false);
    }
}
