/*
 * Publishes a new team topic on its own thread. Each params key containing attachment is uploaded
 * first, and the returned ids replace those entries as one comma-joined attachments value before
 * enqueueing. A timeout or failed upload stops the run with an SPError sent to the callback on
 * this thread.
 */
package com.jalvelin.jalvelin.api;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class TeamNewTopicTask extends Thread {
  final TeamAPI api;
  final HashMap params;
  final ResultCallback callback;

  TeamNewTopicTask(TeamAPI api, HashMap params, ResultCallback callback) {
    this.api = api;
    this.params = params;
    this.callback = callback;
  }

  @Override
  public void run() {
    // params must hold team_id as an Integer, and a missing or differently typed value throws
    // before any upload.
    int team_id = (Integer) params.get("team_id");
    Iterator iter = params.keySet().iterator();
    StringBuffer buffer = new StringBuffer();

    // Upload every attachment first and collect the returned ids
    while (iter.hasNext()) {
      String key = (String) iter.next();
      String value = String.valueOf(params.get(key));

      // Keys are visited in HashMap iteration order, so the id order need not match insertion
      // order.
      if (key.contains("attachment")) {
        HashMap paramsClone = new HashMap();
        paramsClone.put("attachment", value);
        paramsClone.put("team_id", team_id);

        String resultStr = api.uploadAttachment(value, paramsClone);

        if ("".equals(resultStr)) {
          SPError error = new SPError();
          error.error = "连接超时,发布失败";
          callback.onError(error);
          return;
        } else if (resultStr != null) {
          try {
            JSONObject resultJson = new JSONObject(resultStr);
            buffer.append(resultJson.optString("id"));
            buffer.append(",");
            // Removing through the iterator keeps the loop valid; a reply that is not JSON leaves
            // its key in params and adds no id.
            iter.remove();
          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          SPError error = new SPError();
          error.error = "发布失败";
          callback.onError(error);
          return;
        }
      }
    }

    if (buffer.length() > 0) {
      // Drops the trailing comma, so "12,34," becomes "12,34".
      String ids = buffer.substring(0, buffer.length() - 1);
      params.put("attachments", ids);
    }

    api.enqueue(params, 1, callback, "/team/topics/new");
  }
}
