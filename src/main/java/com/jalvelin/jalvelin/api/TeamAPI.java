/*
 * Sends team operations, covering info, members, topics, photos, admins, invites, balances and
 * orders, to server paths. Most methods build a params map and pass it, a path and the caller's
 * callback to the inherited enqueue, with 0 or 1 as the second argument depending on the method.
 * Topic creation and replies start a task thread that uploads attachments before enqueueing. Photo
 * and head uploads start a task that reports through a Handler the caller supplies.
 */
package com.jalvelin.jalvelin.api;

import android.os.Handler;

import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;

public class TeamAPI extends ApiClient {
  private TeamAPI() {
  }

  public static TeamAPI getInstance() {
    // Returns a new object on every call; nothing is cached.
    return new TeamAPI();
  }

  public void getTeamInfo(int team_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("team_id", team_id);
    enqueue(params, 0, callback, "/team/info");
  }

  public void getMembers(HashMap<String, Object> params, ResultCallback callback) {
    // Methods that take a HashMap pass it on without adding keys of their own, so the caller
    // supplies every key.
    enqueue(params, 0, callback, "/team/members");
  }

  /**
   * user_id is a String here while the other methods take int ids; it goes into the map as given.
   */
  public void inviteUser(int team_id, String user_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("team_id", team_id);
    params.put("user_id", user_id);
    enqueue(params, 1, callback, "/team/invite");
  }

  public void joinTeam(int team_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("team_id", team_id);
    enqueue(params, 1, callback, "/team/join");
  }

  public void getJoinedTeams(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 0, callback, "/user/joined_teams");
  }

  public void getTopics(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 0, callback, "/team/topics");
  }

  public void createTopic(HashMap<String, Object> params, ResultCallback callback) {
    // The task keeps a reference to the caller's map and, while or after this returns, removes
    // each uploaded attachment key and adds an attachments entry. The map must hold team_id as an
    // Integer.
    TeamNewTopicTask task = new TeamNewTopicTask(this, params, callback);
    task.start();
  }

  public void replyTopic(HashMap<String, Object> params, ResultCallback callback) {
    // Handles attachments the same way as createTopic but ends at the reply path; an upload error
    // reaches the callback on the task's thread, not through a Handler.
    TeamReplyTopicTask task = new TeamReplyTopicTask(this, params, callback);
    task.start();
  }

  /**
   * handler sets the thread that receives every result, a null response included.
   */
  public void uploadPhotos(Handler handler, HashMap<String, Object> params, ResultCallback callback) {
    TeamPhotoUploadTask task = new TeamPhotoUploadTask(this, params, callback, handler);
    task.start();
  }

  public void updateTeam(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 1, callback, "/team/update");
  }

  public void createTeam(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 1, callback, "/team/create");
  }

  public void uploadHead(Handler handler, HashMap<String, Object> params, ResultCallback callback) {
    // Works like uploadPhotos but for the team head picture; every result reaches callback through
    // handler.
    TeamHeadUploadTask task = new TeamHeadUploadTask(this, params, callback, handler);
    task.start();
  }

  // The file to upload is taken from the "attachment" entry of params
  String uploadAttachment(String filePath, HashMap<String, Object> params) {
    // Blocks the calling thread until the request returns; the topic tasks read an empty result as
    // a timeout and null as a failure.
    return request("/team/topics/upload", "attachment", params, "POST");
  }

  public void markNoticesRead(ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    // Sends only markread=1 to the notices path.
    params.put("markread", 1);
    enqueue(params, 0, callback, "/team/topics/notices");
  }

  public void getTeamPhotos(int team_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("team_id", team_id);
    enqueue(params, 0, callback, "/team/photos");
  }

  public void deleteMember(int team_id, int user_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("team_id", team_id);
    params.put("user_id", user_id);
    enqueue(params, 1, callback, "/team/delete_member");
  }

public void deletePhoto(int team_id, int photo_id, ResultCallback callback) {
  HashMap<String, Object> params = new HashMap<>();
  params.put("team_id", team_id);
  params.put("photo_id", photo_id);
  enqueue(params, 1, callback, "/team/photos/delete");
}

  /**
   * addAdmin and cancelAdmin send the same team_id and user_id pair and differ only in path.
   */
  public void addAdmin(int team_id, int user_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("team_id", team_id);
    params.put("user_id", user_id);
    enqueue(params, 1, callback, "/team/add_admin");
  }

  public void applyJoin(int team_id, int message_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("team_id", team_id);
    params.put("user_id", message_id);
    enqueue(params, 1, callback, "/team/apply_join");
  }

  public void acceptInvite(int team_id, ResultCallback callback) {
    // acceptInvite and rejectInvite build identical single-key maps and differ only in path.
    HashMap<String, Object> params = new HashMap<>();
    params.put("team_id", team_id);
    enqueue(params, 1, callback, "/team/accept_invite");
  }

  public void rejectInvite(int team_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("team_id", team_id);
    enqueue(params, 1, callback, "/team/reject_invite");
  }

  public void rejectJoin(int team_id, int message_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("team_id", team_id);
    params.put("user_id", message_id);
    enqueue(params, 1, callback, "/team/reject_join");
  }

  public void removeTopic(int topic_id, ResultCallback callback) {
    // removeTopic and removePost send only their own id, with no team_id.
    HashMap<String, Object> params = new HashMap<>();
    params.put("topic_id", topic_id);
    enqueue(params, 1, callback, "/team/topics/remove");
  }

  public void leaveTeam(int team_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("team_id", team_id);
    enqueue(params, 1, callback, "/team/leave");
  }

  public void cancelAdmin(int team_id, int user_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("team_id", team_id);
    params.put("user_id", user_id);
    enqueue(params, 1, callback, "/team/cancel_admin");
  }

  public void getTopic(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 0, callback, "/team/topic");
  }

  public void getPosts(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 0, callback, "/team/posts");
  }

  public void removePost(int post_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("post_id", post_id);
    enqueue(params, 1, callback, "/team/topics/posts/remove");
  }

  public void getMyTopics(int offset, int limit, ResultCallback callback) {
    // Both values go in as given with no range check: getMyTopics(20, 10, cb) sends {offset=20,
    // limit=10}.
    HashMap<String, Object> params = new HashMap<>();
    params.put("offset", offset);
    params.put("limit", limit);
    enqueue(params, 0, callback, "/team/topics/my");
  }

  public void getRepliedTopics(int offset, int limit, ResultCallback callback) {
    // Builds the same map as getMyTopics and differs only in path.
    HashMap<String, Object> params = new HashMap<>();
    params.put("offset", offset);
    params.put("limit", limit);
    enqueue(params, 0, callback, "/team/topics/my/replyed");
  }

  public void getMemberAccount(int team_id, int user_id, ResultCallback callback) {
    HashMap<String, Object> params = new HashMap<>();
    // team_id is sent only when positive: getMemberAccount(0, 7, cb) sends just {user_id=7}, while
    // (3, 7, cb) sends both keys.
    if (team_id > 0) {
      params.put("team_id", team_id);
    }
    params.put("user_id", user_id);
    enqueue(params, 0, callback, "/team/member_account");
  }

  public void getActivities(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 0, callback, "/team/activities");
  }

  public void getHotRecommendTopics(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 0, callback, "/team/topics/hot_recommend");
  }

  public void updateTopicWeight(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 1, callback, "/team/topics/update_weight");
  }

  public void recharge(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 1, callback, "/team/recharge");
  }

  public void changeBalance(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 1, callback, "/team/change_balance");
  }

  public void getMemberAccountLog(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 0, callback, "/team/member_account_log");
  }

  public void getOrders(HashMap<String, Object> params, ResultCallback callback) {
    enqueue(params, 0, callback, "/team/orders");
  }
}
