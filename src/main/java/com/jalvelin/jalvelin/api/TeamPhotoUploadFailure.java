package com.jalvelin.jalvelin.api;

/**
 * Reports a null response or one that was not valid JSON, with no SPError.
 */
class TeamPhotoUploadFailure implements Runnable {

  final TeamPhotoUploadTask task;

  TeamPhotoUploadFailure(TeamPhotoUploadTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.callback.onError(null);
  }
}
