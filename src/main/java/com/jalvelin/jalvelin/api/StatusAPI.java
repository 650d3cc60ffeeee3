/*
 * Wraps the status endpoints and a direct upload to Qiniu. Most public methods build or forward a
 * parameter map and hand it with a path and a 0 or 1 flag to the inherited enqueue, and
 * getStatuses picks its path from StatusType. postWithTimestamp and publishStatus start
 * StatusUpdateThread and WeiboShareThread instead. uploadToQiniu is a package-private, blocking
 * multipart POST that returns the filehash field of the reply.
 */
package com.jalvelin.jalvelin.api;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.BitmapUtils;
import com.jalvelin.jalvelin.utils.LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusAPI extends ApiClient {

   /**
    * Selects which path getStatuses requests.
    */
   public enum StatusType {
	   UserStatus,
	   ActivityStatus,
	   TeamStatus,
   }
    
    private StatusAPI() {
    
    }
    
    public static StatusAPI getInstance() {
        return new StatusAPI();
    }

    // 上传到七牛，成功时返回filehash
    String uploadToQiniu(String uploadUrl, String token, String key, String filePath) {
        URL url = null;
        HttpURLConnection conn = null;
        String boundaryMessage = null;
        // Form fields are gathered in a Bundle: the upload token, the object key, and the current
        // user's id read from SportsApplication, so peopleInfo must be non-null before this runs.
        Bundle params = new Bundle();
        params.putString("token", token);
        params.putString("key", key);
        params.putString("x:user_id", "" + SportsApplication.getInstance().peopleInfo.id);
        String result = null;
        try {
            url = new URL(uploadUrl);
            // Runs synchronously on the calling thread, opening the connection through the
            // inherited openConnection with POST.
            conn = openConnection(url, "POST");
            conn.connect();
            DataOutputStream os = new DataOutputStream(conn.getOutputStream());
            Iterator<String> iter = params.keySet().iterator();
            // Each field is written as one multipart part under the fixed boundary string; a
            // failed write is only printed, and the loop continues with the next field.
            while (iter.hasNext()) {
                String name = iter.next();
                String value = params.get(name) + "";
                StringBuilder sb = new StringBuilder(10);
                sb.setLength(0);
                sb.append("--7cd4bisk24k68k4110000sskiea6d158c\r\n");
                sb.append("content-disposition: form-data; name=\"" + name + "\"\r\n\r\n");
                sb.append(value + "\r\n");
                byte[] res = sb.toString().getBytes();
                try {
                    os.write(res);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // With a file path, the image is decoded by BitmapUtils given the screen width and
            // height, then written by the inherited writeBitmap under field "file" with the key;
            // the closing boundary is written here only in the no-file branch.
            if (!TextUtils.isEmpty(filePath)) {
                writeBitmap(os, BitmapUtils.decodeSampledBitmap(filePath, BitmapUtils.getImageBounds(filePath),
                        SportsApplication.getInstance().screenWidth, SportsApplication.getInstance().screenHeight),
                        "file", key);
            } else {
                boundaryMessage = "\r\n--7cd4bisk24k68k4110000sskiea6d158c--\r\n";
                try {
                    os.write(boundaryMessage.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Any status other than 200 returns null at once; the finally block still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            StringBuffer sb = new StringBuffer();
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            br.close();
            result = sb.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // On success the raw body is replaced by its filehash field; optString yields an empty
        // string when the field is absent, and if the body is not JSON the raw text is returned
        // unchanged.
        try {
            JSONObject res = new JSONObject(result);
            result = res.optString("filehash");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("upload", result);
        return result;
    }

    // 获取动态更新列表
    public void getStatuses(HashMap<String, Object> map, StatusType type, ResultCallback callback) {
		String temp;
		// Any other value, null included, falls back to /user/statuses, the same path as
		// UserStatus.
		if (type == StatusType.TeamStatus) {
			temp = "/team/statuses";
		} else if (type == StatusType.ActivityStatus) {
			temp = "/activity/statuses";
		} else if (type == StatusType.UserStatus) {
			temp = "/user/statuses";
		} else {
			temp = "/user/statuses";
		}
        enqueue(map, 0, callback, temp);
    }

    // 附近的动态更新列表
    public void getNearbyStatuses(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/statuses/nearby");
    }

    // 删除动态
    public void deleteStatus(String statusId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status_id", statusId);
        enqueue(map, 1, callback, "/statuses/delete");
    }

    // 获取主页列表
    public void getHomeTimeline(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/statuses/home_timeline");
    }

    // 查找话题
    public void searchTopics(String text, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The search text goes under q unchanged.
        map.put("q", text);
        enqueue(map, 0, callback, "/statuses/search/topics");
    }

    // 获取推荐动态列表
    public void getRecommendedStatuses(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/statuses/recommend");
    }

    public void postWithTimestamp(HashMap<String, Object> map, ResultCallback callback) {
        // systemtime is read by string concatenation, so a missing key yields the text "null". It
        // is then removed from the caller's map before the map goes to StatusUpdateThread. A null
        // map throws here.
        String tt = map.get("systemtime") + "";
        map.remove("systemtime");
        // A new, empty StringBuffer is handed to the thread with the timestamp and callback;
        // nothing here reads it afterwards.
        StringBuffer idsBuffer = new StringBuffer();
        StatusUpdateThread updateThread = new StatusUpdateThread(this, map, idsBuffer, tt, callback);
        updateThread.start();
    }

    // 点赞
    public void upvoteStatus(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/statuses/upvote");
    }

    // 取消点赞
    public void downvoteStatus(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/statuses/downvote");
    }

    // 获取动态评论
    public void getStatusComments(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/statuses/comments");
    }

    // 创建动态评论
    public void createStatusComment(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 1, callback, "/statuses/comments/create");
    }

    // 删除动态评论
    public void deleteStatusComment(String statusId, String commentId, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status_id", statusId);
        map.put("comment_id", commentId);
        enqueue(map, 1, callback, "/statuses/comments/delete");
    }

    // 批量获取动态信息
    public void getStatusesBatch(String ids, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ids", ids);
        enqueue(map, 0, callback, "/statuses/show_batch");
    }

    // 获取话题动态
    public void getTopic(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/statuses/topic");
    }

    // 心情点赞列表
    public void getVotes(HashMap<String, Object> map, ResultCallback callback) {
        enqueue(map, 0, callback, "/statuses/votes");
    }

    public void publishStatus(Bundle params, ResultCallback callback, Activity context) {
        // Starts WeiboShareThread with the Bundle, Activity and callback; no request is enqueued
        // here.
        WeiboShareThread shareThread = new WeiboShareThread(this, params, context, callback);
        shareThread.start();
    }

}
