/*
 * Wraps the activity endpoints. Most methods either put the ids they are given into a new HashMap
 * or take the caller's map as is, then hand it with a path and a flag of 0 or 1 to the inherited
 * enqueue. Payment and the two image uploads do not enqueue: requestPayment starts an
 * AlipayPayTask, and runAsyncPost and runAsyncRequest start upload tasks that receive the caller's
 * Handler. PayMethod supplies the string sent as pay_method, and getUsersLocation is grouped here
 * although it targets a /user path.
 */
package com.jalvelin.jalvelin.api;

import android.app.Activity;
import android.os.Handler;

import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;

public class EventsAPI extends ApiClient {
    private EventsAPI() {}

    /**
     * Returns a new instance on each call; no instance is shared.
     */
    public static EventsAPI getInstance() {
        return new EventsAPI();
    }

    // 发起活动
    public void createActivity(HashMap<String, Object> map, ResultCallback callback) {
        // The caller's map is forwarded as is; this method adds no keys and checks none.
        enqueue(map, 1, callback, "/activity/create");
    }

    // 更新活动
    public void updateActivity(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/activity/update");
    }

    // 获取活动详情
    public void getActivityInfo(int activityId, ResultCallback callback) {
        // Builds a new map per call. Methods that take a HashMap argument pass the caller's own
        // map straight through instead, so a caller that reuses one map shares that same object
        // with enqueue.
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        enqueue(map, 0, callback, "/activity/info");
    }

    // 查找活动
    public void searchActivities(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/activity/search");
    }

    // 取消活动
    public void cancel(int activityId, String reason, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        map.put("reason", reason);
        enqueue(map, 1, callback, "/activity/cancel");
    }

    // 开启/关闭活动GPS
    public void setGpsState(int activityId, boolean open, ResultCallback callback) {
        String method = "";
        // The boolean only picks the path; both branches send the same activity_id parameter.
        if (open) {
            method = "/activity/open_gps";
        } else {
            method = "/activity/close_gps";
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        enqueue(map, 1, callback, method);
    }

    // 完成活动
    public void finish(int activityId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        enqueue(map, 1, callback, "/activity/finish");
    }

    // 支付接口
    public void pay(int activityId, PayMethod method, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        // The value sent comes from the enum, not its constant name: PayMethod.yuepay sends
        // "balance", while alipay and wxpay send their own names. A null method throws
        // NullPointerException here before anything is enqueued.
        map.put("pay_method", method.getValue());
        enqueue(map, 1, callback, "/activity/pay");
    }

    // 支付宝支付
    public void requestPayment(final Activity activity, final String signString, final ResultCallback callback) {
        // No request is enqueued here; the signed string, Activity and callback go to
        // AlipayPayTask, whose callback is the one AlipaySuccessRunnable and AlipayErrorRunnable
        // invoke.
        AlipayPayTask payTask = new AlipayPayTask(this, activity, signString, callback);
        payTask.start();
    }

    // 获取活动成员列表
    public void getMembers(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/activity/members");
    }

    // 提交图片并上传
    public void runAsyncPost(Handler handler, HashMap<String, Object> map, ResultCallback callback) {
        // The caller's map, callback and Handler go to EventsHeadUploadTask, which is started
        // immediately; runAsyncRequest has the same wiring but uses EventsPhotoUploadTask instead.
        EventsHeadUploadTask headUploadTask = new EventsHeadUploadTask(this, map, callback, handler);
        headUploadTask.start();
    }

    // 获取活动图片列表
    public void getPhotos(int activityId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        enqueue(map, 0, callback, "/activity/photos");
    }

    // 上传图片
    public void runAsyncRequest(final Handler handler, HashMap<String, Object> map, ResultCallback callback) {
        // Same wiring as runAsyncPost, but the work goes to EventsPhotoUploadTask.
        EventsPhotoUploadTask photoUploadTask = new EventsPhotoUploadTask(this, map, callback, handler);
        photoUploadTask.start();
    }

    // 删除图片
    public void deletePhoto(int activityId, int photoId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        map.put("photo_id", photoId);
        enqueue(map, 1, callback, "/activity/photos/delete");
    }

    // 创建评论
    public void createComment(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/activity/comments/create");
    }

    // 获取评论列表
    public void getComments(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/activity/comments");
    }

    // 删除评论
    public void deleteComment(int activityId, int commentId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comment_id", commentId);
        map.put("activity_id", activityId);
        enqueue(map, 1, callback, "/activity/comments/delete");
    }

    // 申请参加活动
    public void applyJoin(int activityId, int userId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        map.put("user_id", userId);
        enqueue(map, 1, callback, "/activity/apply_join");
    }

    // 加入活动
    public void joinActivity(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/activity/join");
    }

    // 拒绝申请活动的用户
    public void rejectJoin(int activityId, int userId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        map.put("user_id", userId);
        enqueue(map, 1, callback, "/activity/reject_join");
    }

    // 批量获取活动用户位置
    public void getUsersLocation(String ids, ResultCallback callback) {
        // Although it sits with the activity calls, this hits a /user path; ids is passed through
        // unchanged as one string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        enqueue(map, 0, callback, "/user/users_location");
    }

    // 离开活动
    public void leave(int activityId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        enqueue(map, 1, callback, "/activity/leave");
    }

    // 邀请他人参加活动
    public void inviteUser(int activityId, String userId, ResultCallback callback) {
        // Unlike applyJoin and rejectJoin, userId here is a String, so the value under user_id has
        // a different Java type.
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        map.put("user_id", userId);
        enqueue(map, 1, callback, "/activity/invite");
    }

    // 接受活动邀请
    public void acceptInvite(int activityId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        enqueue(map, 1, callback, "/activity/accept_invite");
    }

    // 拒绝活动邀请
    public void rejectInvite(int activityId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        enqueue(map, 1, callback, "/activity/reject_invite");
    }

    // 删除活动成员
    public void deleteMember(int activityId, int userId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        map.put("user_id", userId);
        enqueue(map, 1, callback, "/activity/delete_member");
    }

    // 增加活动管理员
    public void addAdmin(int activityId, int userId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        map.put("user_id", userId);
        enqueue(map, 1, callback, "/activity/add_admin");
    }
    // 取消活动管理员
    public void cancelAdmin(int activityId, int userId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", activityId);
        map.put("user_id", userId);
        enqueue(map, 1, callback, "/activity/cancel_admin");
    }
    
    /**
     * Each constant pairs the value sent to the server as pay_method with a display label; for
     * yuepay the constant name and the sent value differ.
     */
    public static enum PayMethod {
        /**
         * 支付宝
         */
        alipay("alipay", "支付宝"),

        /**
         * 微信支付
         */
        wxpay("wxpay", "微信"),

        /**
         * 余额支付
         */
        yuepay("balance", "余额");
        
        /**
         * Set once by the constructor; no setter exists, so each constant's strings stay fixed.
         */
        private String value = null;
        private String label = null;
        
        PayMethod(String value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
