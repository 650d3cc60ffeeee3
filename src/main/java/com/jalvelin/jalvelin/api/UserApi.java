package com.jalvelin.jalvelin.api;

import android.os.Handler;
import android.util.Log;

import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.HashMap;

/**
 * User endpoints. The delete, update, vote, SMS, password, bookmark-add and register-device calls
 * pass 1 to enqueue; the list and info calls and signIn pass 0.
 */
public class UserApi extends ApiClient {
    private UserApi() {
    }

    /**
     * Returns a new instance on every call; no instance is shared.
     */
    public static UserApi getInstance() {
        return new UserApi();
    }

    /**
     * 删除用户相册中的一张照片
     *
     * @param userId
     * @param photoId
     * @param resultCallback
     */
    public void deletePhoto(int userId, int photoId, ResultCallback resultCallback) {
        // Both ids are sent as ints.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", userId);
        params.put("photo_id", photoId);

        enqueue(params, 1, resultCallback, "/user/photos/delete");
    }

    /**
     * 获取用户的相册列表
     *
     * @param suid 用户id
     * @param resultCallback
     */
    public void getPhotos(int suid, ResultCallback resultCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", suid);

        enqueue(params, 0, resultCallback, "/user/photos");
    }

    /**
     * 获取用户的信息
     *
     * @param suid 用户ID
     * @param username 用户名
     * @param resultCallback
     */
    public void getOtherUserInfo(int suid, String username, ResultCallback resultCallback) {
        // A suid of zero or less omits user_id, and a null username omits username. Both may be
        // sent, or neither, which sends an empty map.
        HashMap<String, Object> params = new HashMap();

        if (suid > 0) {
            params.put("user_id", suid);
        }
        if (username != null) {
            params.put("username", username);
        }
        enqueue(params, 0, resultCallback, "/user/other_info");
    }

    /**
     * 获取本用户的信息
     *
     * @param resultCallback
     */
    public void getUserInfo(ResultCallback resultCallback) {
        // An empty map is sent; the server identifies the user.
        enqueue(new HashMap(), 0, resultCallback, "/user/info");
    }

    /**
     * 时间线列表
     *
     * @param callback
     * @param context
     */
    public void getHome(ResultCallback callback, BaseActivity context) {
        // The last refresh times for events and circle are read separately, and each is sent under
        // its own enum key.
        long event = Tools.getLastRefreshTime(context,0, Tools.LastRefreshTimeType.Events).getTime();
        long circle = Tools.getLastRefreshTime(context,0,Tools.LastRefreshTimeType.Circle).getTime();
        Log.e("date time",event+"");
        HashMap<String, Object> params = new HashMap();
        // Milliseconds are converted to whole seconds by truncating division. For example, 1500 ms
        // becomes 1.
        params.put(Tools.LastRefreshTimeType.Events.getKey(), event / 1000);
        params.put(Tools.LastRefreshTimeType.Circle.getKey(), circle/1000);

        enqueue(params, 0, callback, "/user/home");
    }

    /**
     * 上传头像
     * @param filePath
     * @param handler
     * @param resultCallback
     */
    public void uploadHead(String filePath, Handler handler, ResultCallback resultCallback) {
        // Runs on a new thread. Results come back through the handler.
        new HeadUploadThread(this, filePath, resultCallback, handler).start();
    }

    /**
     * 更新email
     * @param email 邮箱
     * @param resultCallback
     */
    public void updateEmail(String email, ResultCallback resultCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        enqueue(params, 1, resultCallback, "/user/update_email");
    }

    /**
     * 修改联系人的昵称
     * @param friendId 用户ID
     * @param nick 昵称
     * @param resultCallback
     */
    public void changeFriendNick(String friendId, String nick, ResultCallback resultCallback) {
        // friendId is sent as a String here, unlike the int ids elsewhere.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("friend_id", friendId);
        params.put("nick", nick);

        enqueue(params, 1, resultCallback, "/friends/change_nick");
    }

    /**
     * 更新用户信息
     * @param params
     * @param resultCallback
     */
    public void updateUser(HashMap<String, Object> params, ResultCallback resultCallback) {
        // The caller's map is sent as is; its keys must match the server fields.
        enqueue(params, 1, resultCallback, "/user/update");
    }

    /**
     * 删除收藏
     * @param bookmarkId
     * @param resultCallback
     */
    public void deleteBookmark(int bookmarkId, ResultCallback resultCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("bookmark_id", bookmarkId);

        enqueue(params, 1, resultCallback, "/user/bookmarks/delete");
    }

    /**
     * 用户签到
     * @param resultCallback
     */
    public void signIn(ResultCallback resultCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Passes 0 to enqueue, like the read calls.
        enqueue(params, 0, resultCallback, "/user/sign");
    }

    /**
     * 上传照片
     * @param filePath
     * @param handler
     * @param resultCallback
     */
    public void uploadPhoto(String filePath, Handler handler, ResultCallback resultCallback) {
        // Runs on a new thread. Any JSON response counts as success. Every result comes back
        // through the handler.
        new PhotoUploadThread(this, filePath, resultCallback, handler).start();
    }

    /**
     * 给用户点赞
     * @param userId
     * @param resultCallback
     */
    public void upvote(String userId, ResultCallback resultCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // userId is a String here, unlike deletePhoto's int.
        params.put("user_id", userId);

        enqueue(params, 1, resultCallback, "/user/upvote");
    }

    /**
     * 给用户点踩
     * @param userId
     * @param resultCallback
     */
    public void downvote(String userId, ResultCallback resultCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", userId);

        enqueue(params, 1, resultCallback, "/user/downvote");
    }

    /**
     * 修改运动项目
     * @param sports
     * @param resultCallback
     */
    public void updateSports(String sports, ResultCallback resultCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sports", sports);

        enqueue(params, 1, resultCallback, "/user/update_sports");
    }

    /**
     * 获取指定日期用户的运动记录
     * @param params
     * @param resultCallback
     */
    public void getDailySportLog(HashMap<String, Object> params, ResultCallback resultCallback) {
        enqueue(params, 0, resultCallback, "/user/sport_log/daily");
    }

    /**
     * 更新指定日期的运动记录
     * @param params
     * @param callback
     */
    public void updateSportLogDay(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 1, callback, "/user/sport_log/update_day");
    }

    /**
     * 发送短信验证码
     * @param params
     * @param callback
     */
    public void sendSmsVerifyCode(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 1, callback, "/user/send_sms_verifycode");
    }

    /**
     * 核对短信验证码
     * @param mobile
     * @param verifyCode
     * @param callback
     */
    public void checkSmsVerifyCode(String mobile, String verifyCode, ResultCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("verify_code", verifyCode);

        enqueue(params, 1, callback, "/user/check_sms_verifycode");
    }

    /**
     * 修改手机号
     * @param params
     * @param callback
     */
    public void updateMobile(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 1, callback, "/user/update_mobile");
    }

    /**
     * 重设密码
     * @param params
     * @param callback
     */
    public void resetPassword(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 1, callback, "/user/reset_password");
    }

    /**
     * 修改密码
     * @param params
     * @param callback
     */
    public void changePassword(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 1, callback, "/user/change_password");
    }

    /**
     * 添加收藏
     * @param params
     * @param callback
     */
    public void addBookmark(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 1, callback, "/user/bookmarks/add");
    }

    /**
     * 获取收藏列表
     * @param params
     * @param callback
     */
    public void getBookmarks(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 0, callback, "/user/bookmarks");
    }

    /**
     * 查询附近
     * @param params
     * @param callback
     */
    public void getNearby(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 0, callback, "/user/nearby");
    }

    /**
     * 获取推荐的用户列表
     * @param params
     * @param callback
     */
    public void getRecommended(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 0, callback, "/user/recommended");
    }

    /**
     * 获取用户的活动列表
     * @param params
     * @param callback
     */
    public void getActivities(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 0, callback, "/user/activities");
    }

    /**
     * 获取加入球队的所有球队活动
     * @param params
     * @param callback
     */
    public void getTeamActivities(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 0, callback, "/user/teams/activities");
    }

    /**
     * 获取球队成员的活动订单
     * @param params
     * @param callback
     */
    public void getMemberActivityOrders(HashMap<String, Object> params, ResultCallback callback) {
        // This endpoint sits under /team, not /user.
        enqueue(params, 0, callback, "/team/member_activity_orders");
    }

    /**
     * 获取运动排行榜
     * @param period
     * @param callback
     */
    public void getSportLogRankings(String period, ResultCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // period is sent as given, with no checking here.
        params.put("period", period);

        enqueue(params, 0, callback, "/user/sport_log/rankings");
    }

    /**
     * 注册设备
     * @param params
     * @param callback
     */
    public void registerDevice(HashMap<String, Object> params, ResultCallback callback) {
        enqueue(params, 1, callback, "/user/register_device");
    }
}
