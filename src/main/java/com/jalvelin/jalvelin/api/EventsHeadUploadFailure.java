package com.jalvelin.jalvelin.api;

/**
 * Reports a null response or one that was not valid JSON, with no SPError.
 */
class EventsHeadUploadFailure implements Runnable {

  final EventsHeadUploadTask task;

  EventsHeadUploadFailure(EventsHeadUploadTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.callback.onError(null);
  }
}
