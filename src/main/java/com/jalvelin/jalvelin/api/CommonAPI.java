/*
 * Sends shared lookups, update checks, spam reports and feedback to server paths through the
 * inherited enqueue, passing the caller's callback straight through.
 */
package com.jalvelin.jalvelin.api;

import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;

public class CommonAPI extends ApiClient {
  private CommonAPI() {
  }

  /**
   * Returns a new object on every call; nothing is cached.
   */
  public static CommonAPI getInstance() {
    return new CommonAPI();
  }

  public void getSports(ResultCallback callback) {
    enqueue(new HashMap(), 0, callback, "/common/sports");
  }

  public void getJobTypes(ResultCallback callback) {
    enqueue(new HashMap(), 0, callback, "/common/job_types");
  }

  public void checkUpdate(int version, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    // The platform value is fixed: version 12 gives {platform=android, version=12}.
    params.put("platform", "android");
    params.put("version", version);
    enqueue(params, 0, callback, "/common/check_update");
  }

  public void reportSpam(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 1, callback, "/common/report_spam");
  }

  public void sendFeedback(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 1, callback, "/common/feedback");
  }
}
