package com.jalvelin.jalvelin.api;

/**
 * Reports a null response or one that was not valid JSON, with no SPError.
 */
class EventsPhotoUploadFailure implements Runnable {

  final EventsPhotoUploadTask task;

  EventsPhotoUploadFailure(EventsPhotoUploadTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.callback.onError(null);
  }
}
