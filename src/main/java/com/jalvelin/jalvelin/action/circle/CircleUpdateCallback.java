/*
 * Finishes saving circle edits. On success it returns the response JSON to the caller, broadcasts
 * the updated circle and closes the screen; on error it shows the server message.
 */
package com.jalvelin.jalvelin.action.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class CircleUpdateCallback implements ResultCallback {
    final CircleManager manager;
    CircleUpdateCallback(CircleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(SPError error) {
        manager.progressDialog.dismiss();
        manager.showToast(error.error);
    }

    @Override
    public void onSuccess(JSONObject data) {
        manager.progressDialog.dismiss();
        // A null response only dismisses the dialog; the screen stays open with no toast or
        // result.
        if(data != null) {
          manager.showToast("圈子信息已更新");
          Intent intent = new Intent();
          intent.putExtra("data", data.toString());
          // The caller gets RESULT_OK with the response as a JSON string in "data", while
          // broadcast listeners get manager.circle under "bean".
          manager.setResult(Activity.RESULT_OK, intent);
          Intent receIntent = new Intent();
          Bundle bundle = new Bundle();
          receIntent.setAction("receiver_action_circle_update");
          bundle.putSerializable("bean",manager.circle);
          receIntent.putExtras(bundle);
          manager.sendBroadcast(receIntent);
          manager.finish();
       } 
    }
}
