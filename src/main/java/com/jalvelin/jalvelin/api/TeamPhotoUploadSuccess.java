/*
 * Hands a parsed team photo upload response to the task's callback once posted to the handler.
 */
package com.jalvelin.jalvelin.api;

import org.json.JSONObject;

class TeamPhotoUploadSuccess implements Runnable {

  final JSONObject result;
  final TeamPhotoUploadTask task;

  TeamPhotoUploadSuccess(TeamPhotoUploadTask task, JSONObject result) {
    this.task = task;
    this.result = result;
  }

  @Override
  public void run() {
    task.callback.onSuccess(result);
  }
}
