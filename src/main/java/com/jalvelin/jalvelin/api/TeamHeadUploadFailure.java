package com.jalvelin.jalvelin.api;

/**
 * Reports a null response or one that was not valid JSON, with no SPError.
 */
class TeamHeadUploadFailure implements Runnable {

  final TeamHeadUploadTask task;

  TeamHeadUploadFailure(TeamHeadUploadTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.callback.onError(null);
  }
}
