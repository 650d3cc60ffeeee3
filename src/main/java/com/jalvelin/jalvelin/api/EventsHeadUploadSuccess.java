/*
 * Hands a parsed upload response to the task's callback once posted to the task's handler.
 */
package com.jalvelin.jalvelin.api;

import org.json.JSONObject;

class EventsHeadUploadSuccess implements Runnable {

  final JSONObject result;
  final EventsHeadUploadTask task;

  EventsHeadUploadSuccess(EventsHeadUploadTask task, JSONObject result) {
    this.task = task;
    this.result = result;
  }

  @Override
  public void run() {
    task.callback.onSuccess(result);
  }
}
