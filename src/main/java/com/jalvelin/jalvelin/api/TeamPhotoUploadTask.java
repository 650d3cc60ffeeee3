/*
 * Uploads team photos on its own thread and reports through the given handler, so the callback
 * runs on that thread. A parsed JSON reply posts TeamPhotoUploadSuccess, while a null or
 * unparseable reply posts TeamPhotoUploadFailure.
 */
package com.jalvelin.jalvelin.api;

import android.os.Handler;

import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class TeamPhotoUploadTask extends Thread {
  final TeamAPI api;
  final HashMap params;
  final ResultCallback callback;
  final Handler handler;

  TeamPhotoUploadTask(TeamAPI api, HashMap params, ResultCallback callback, Handler handler) {
    this.api = api;
    this.params = params;
    this.callback = callback;
    this.handler = handler;
  }

  @Override
  public void run() {
    String resultStr = api.request("/team/photos/upload", "pic", params, "POST");

    // A null response becomes onError(null) on the handler's thread.
    if (resultStr == null) {
      handler.post(new TeamPhotoUploadFailure(this));
      return;
    }

    try {
      // An empty reply is not null, so it reaches this line, fails to parse, and also ends as
      // onError(null).
      JSONObject json = new JSONObject(resultStr);
      handler.post(new TeamPhotoUploadSuccess(this, json));
    } catch (JSONException e) {
      handler.post(new TeamPhotoUploadFailure(this));
      e.printStackTrace();
    }
  }
}
