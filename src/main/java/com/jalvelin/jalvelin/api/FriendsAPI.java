/*
 * Turns each friend operation into a parameter map and a path and passes both, with a flag of 0 or
 * 1, to the inherited enqueue.
 */
package com.jalvelin.jalvelin.api;

import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.HashMap;

public class FriendsAPI extends ApiClient {
	private FriendsAPI() {

	}

	public static FriendsAPI getInstance() {
		return new FriendsAPI();
	}

	// 添加好友
	public void addFriend(String userId, String note, ResultCallback callback) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// userId is a String here but an int in the other friend calls; msg is added only when
		// note is non-null, so a null note sends no msg key at all.
		map.put("user_id", userId);
		if (note != null) {
			map.put("msg", note);
		}
		enqueue(map, 1, callback, "/friends/add");
	}

	// 好友关系删除
	public void deleteFriend(int userId, ResultCallback callback) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", userId);
		enqueue(map, 1, callback, "/friends/delete");
	}

	// 接受用户好友申请
	public void acceptFriend(int userId, ResultCallback callback) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", userId);
		enqueue(map, 1, callback, "/friends/accept");
	}

	// 拒绝好友申请
	public void rejectFriend(int userId, ResultCallback callback) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", userId);
		enqueue(map, 1, callback, "/friends/reject");
	}

	// 手机号匹配
	public void matchMobiles(String mobiles, ResultCallback callback) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mobiles", mobiles);
		enqueue(map, 1, callback, "/friends/matching");
	}

	// 获取好友列表
	public void getFriends(ResultCallback callback) {
		// Passes null rather than an empty map; this is the one call in this class with no
		// parameter map.
		enqueue(null, 0, callback, "/friends/friends");
	}
}
