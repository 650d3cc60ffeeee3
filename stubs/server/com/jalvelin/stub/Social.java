// Part of the REST API stand-in (see ApiServer): profiles, friends, bookmarks, photos and bills: the other /user paths and /friends, kept in memory.
package com.jalvelin.stub;

import com.jalvelin.stub.ApiServer.ApiError;
import com.jalvelin.stub.ApiServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Social {

	final ApiServer server;
	/** Each user's friends: user id -> (friend id -> the remark the user gave, "" for none). */
	public final Map<Integer, Map<Integer, String>> friends = new ConcurrentHashMap<Integer, Map<Integer, String>>();
	/** Friend requests waiting for an answer: {from, to, msg}. */
	public final List<Map<String, Object>> requests = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Who liked each user: user id -> voter ids. */
	public final Map<Integer, Set<Integer>> votes = new ConcurrentHashMap<Integer, Set<Integer>>();
	/** Bookmarks in the order they were added, each with its owner under "user_id". */
	public final List<Map<String, Object>> bookmarks = new CopyOnWriteArrayList<Map<String, Object>>();

	/** Photo albums: /user/photos, /user/photos/upload, /user/photos/delete. */
	public final Albums album;

	public Social(ApiServer server) {
		this.server = server;
		album = new Albums(server, "/user/photos", "user_id");
		server.on("/user/other_info", this::otherInfo);
		server.on("/user/activities", req -> server.events.userActivities(req));
		server.on("/user/teams/activities", req -> server.events.teamActivities(req));
		server.on("/user/users_location", req -> server.events.usersLocation(req));
		server.on("/user/upvote", req -> vote(req, true));
		server.on("/user/downvote", req -> vote(req, false));
		server.on("/user/update_head", this::updateHead);
		server.on("/user/update_sports", this::updateSports);
		server.on("/user/nearby", this::nearby);
		server.on("/user/bookmarks", this::listBookmarks);
		server.on("/user/bookmarks/add", this::addBookmark);
		server.on("/user/bookmarks/delete", req -> {
			int me = id(server.accounts.signedIn(req));
			bookmarks.removeIf(b -> b.get("user_id").equals(me) && b.get("id").equals(req.getInt("bookmark_id", 0)));
			return new HashMap<String, Object>();
		});
		// The circles a user joined are held by the circles part.
		server.on("/user/joined_teams", req -> server.teams.joinedTeams(req));
		server.on("/friends/add", this::addFriend);
		server.on("/friends/accept", req -> answerRequest(req, true));
		server.on("/friends/reject", req -> answerRequest(req, false));
		server.on("/friends/delete", req -> {
			int me = id(server.accounts.signedIn(req));
			int other = req.getInt("user_id", 0);
			friendsOf(me).remove(other);
			friendsOf(other).remove(me);
			return new HashMap<String, Object>();
		});
		server.on("/friends/friends", this::listFriends);
		server.on("/friends/change_nick", this::changeNick);
		server.on("/friends/matching", this::matching);
	}

	static int id(Map<String, Object> user) {
		return ((Number) user.get("id")).intValue();
	}

	public Map<Integer, String> friendsOf(int userId) {
		return friends.computeIfAbsent(userId, k -> new ConcurrentHashMap<Integer, String>());
	}

	/** Makes two users friends of each other, as an accepted request does. */
	public void befriend(int a, int b) {
		friendsOf(a).putIfAbsent(b, "");
		friendsOf(b).putIfAbsent(a, "");
	}

	Map<String, Object> user(int id) {
		Map<String, Object> user = server.accounts.users.get(id);
		if (user == null) {
			throw new ApiError(404, 2001, "用户不存在");
		}
		return user;
	}

	/** A user as another one sees it: relation, remark and likes from the viewer's side. */
	private Object otherInfo(Req req) {
		Map<String, Object> user = req.get("username") == null ? user(req.getInt("user_id", 0)) : byUsername(req.get("username"));
		Map<String, Object> view = Accounts.publicView(user);
		Set<Integer> voters = votes.getOrDefault(id(user), new LinkedHashSet<Integer>());
		view.put("votes_count", voters.size());
		if (req.user != null) {
			int me = id(req.user);
			String nick = friendsOf(me).get(id(user));
			view.put("relation", nick != null ? 1 : 0);
			view.put("nick", nick);
			view.put("is_voted", voters.contains(me));
		}
		return view;
	}

	/** The user whose user name, mobile or name is the one given, as a search for a person's ID finds them. */
	private Map<String, Object> byUsername(String username) {
		for (Map<String, Object> user : server.accounts.users.values()) {
			if (username.equals(user.get("username")) || username.equals(user.get("mobile")) || username.equals(user.get("name"))) {
				return user;
			}
		}
		throw new ApiError(404, 2001, "用户不存在");
	}

	private Object vote(Req req, boolean up) {
		int me = id(server.accounts.signedIn(req));
		int target = id(user(req.getInt("user_id", 0)));
		Set<Integer> voters = votes.computeIfAbsent(target, k -> new LinkedHashSet<Integer>());
		if (up ? !voters.add(me) : !voters.remove(me)) {
			throw new ApiError(400, 2002, up ? "已经赞过了" : "还没有赞过");
		}
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("votes_count", voters.size());
		return answer;
	}

	private Object updateHead(Req req) {
		Map<String, Object> user = server.accounts.signedIn(req);
		byte[] pic = req.files.get("pic");
		if (pic == null || pic.length == 0) {
			throw new ApiError(400, 2003, "没有图片");
		}
		String url = server.store(id(user) + ".jpg", pic);
		user.put("head_url", url);
		user.put("head_at", ((Number) user.getOrDefault("head_at", 0)).intValue() + 1);
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("status", "ok");
		answer.put("head_url", url);
		return answer;
	}

	/**
	 * sports: sport ids joined by commas, or (the sports-and-role picker) a JSON list [{id, role, level}];
	 * kept on the user as the catalogue's sport objects, with the role and level given.
	 */
	@SuppressWarnings("unchecked")
	private Object updateSports(Req req) {
		Map<String, Object> user = server.accounts.signedIn(req);
		List<Map<String, Object>> sports = new ArrayList<Map<String, Object>>();
		List<Object> given = req.get("sports").startsWith("[") ? server.gson.fromJson(req.get("sports"), List.class)
				: new ArrayList<Object>(Arrays.asList(req.get("sports").split(",")));
		for (Object item : given) {
			String sportId = item instanceof Map ? String.valueOf(((Number) ((Map<String, Object>) item).get("id")).intValue()) : ((String) item).trim();
			if (!sportId.isEmpty()) {
				Map<String, Object> sport = new HashMap<String, Object>();
				sport.put("id", Integer.parseInt(sportId));
				for (Map<String, Object> known : server.home.sports) {
					if (String.valueOf(known.get("id")).equals(sportId)) {
						sport.putAll(known);
					}
				}
				if (item instanceof Map) {
					sport.put("role", ((Number) ((Map<String, Object>) item).get("role")).intValue());
					sport.put("level", ((Number) ((Map<String, Object>) item).get("level")).intValue());
				}
				sports.add(sport);
			}
		}
		user.put("sports", sports);
		return Accounts.publicView(user);
	}

	/** The sport ids of a user as strings, the form the list beans read. */
	@SuppressWarnings("unchecked")
	static List<String> sportIds(Map<String, Object> user) {
		List<String> ids = new ArrayList<String>();
		Object sports = user.get("sports");
		if (sports instanceof List) {
			for (Object sport : (List<Object>) sports) {
				ids.add(String.valueOf(((Map<String, Object>) sport).get("id")));
			}
		}
		return ids;
	}

	private Object addFriend(Req req) {
		int me = id(server.accounts.signedIn(req));
		int other = id(user(req.getInt("user_id", 0)));
		if (other == me || friendsOf(me).containsKey(other)) {
			throw new ApiError(400, 2004, other == me ? "不能加自己为好友" : "已经是好友了");
		}
		// One pending request per pair, either way: a second one while the first waits is neither stored nor pushed.
		if (requests.stream().anyMatch(r -> r.get("from").equals(me) && r.get("to").equals(other)
				|| r.get("from").equals(other) && r.get("to").equals(me))) {
			return new HashMap<String, Object>();
		}
		Map<String, Object> request = new LinkedHashMap<String, Object>();
		request.put("from", me);
		request.put("to", other);
		request.put("msg", req.get("msg"));
		requests.add(request);
		server.messages.pushEvent(other, "request_friend", me, other, (String) user(other).get("name"), req.get("msg"));
		return new HashMap<String, Object>();
	}

	/** The signed-in user answers the request user_id sent to them. */
	private Object answerRequest(Req req, boolean accept) {
		int me = id(server.accounts.signedIn(req));
		int from = req.getInt("user_id", 0);
		boolean found = requests.removeIf(r -> r.get("from").equals(from) && r.get("to").equals(me));
		if (!found) {
			throw new ApiError(400, 2005, "没有这个好友请求");
		}
		if (accept) {
			befriend(me, from);
			server.messages.pushEvent(from, "accepted_friend", me, from, (String) user(from).get("name"), "");
			// The app adds the new friend from this answer.
			return Accounts.publicView(user(from));
		}
		return new HashMap<String, Object>();
	}

	private Object listFriends(Req req) {
		int me = id(server.accounts.signedIn(req));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<Integer, String> friend : friendsOf(me).entrySet()) {
			Map<String, Object> user = user(friend.getKey());
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			for (String key : Arrays.asList("id", "jid", "name", "head_url", "head_at", "slogan", "mobile", "last_checkin", "location")) {
				if (user.get(key) != null) {
					item.put(key, user.get(key));
				}
			}
			item.put("nick", friend.getValue());
			item.put("sports", sportIds(user));
			list.add(item);
		}
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("friends", list);
		return answer;
	}

	private Object changeNick(Req req) {
		int me = id(server.accounts.signedIn(req));
		int other = req.getInt("friend_id", 0);
		if (!friendsOf(me).containsKey(other)) {
			throw new ApiError(400, 2006, "不是好友");
		}
		String nick = req.get("nick") == null ? "" : req.get("nick");
		friendsOf(me).put(other, nick);
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("nick", nick);
		return answer;
	}

	/** The registered users among the mobiles given (comma separated). */
	private Object matching(Req req) {
		server.accounts.signedIn(req);
		List<String> mobiles = Arrays.asList(String.valueOf(req.get("mobiles")).split(","));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> user : server.accounts.users.values()) {
			if (mobiles.contains(user.get("mobile"))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				for (String key : Arrays.asList("id", "jid", "name", "mobile", "head_url", "head_at")) {
					item.put(key, user.get(key));
				}
				list.add(item);
			}
		}
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("friends", list);
		return answer;
	}

	private Object addBookmark(Req req) {
		int me = id(server.accounts.signedIn(req));
		Map<String, Object> bookmark = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, String> field : req.params.entrySet()) {
			if (!field.getKey().matches("format|client_id|timestamp|signature")) {
				bookmark.put(field.getKey(), field.getValue());
			}
		}
		bookmark.put("id", bookmarks.size() + 1);
		bookmark.put("user_id", me);
		bookmark.put("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		bookmarks.add(bookmark);
		return bookmark;
	}

	/** The signed-in user's bookmarks, newest first, one page of offset / limit. */
	private Object listBookmarks(Req req) {
		int me = id(server.accounts.signedIn(req));
		List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> bookmark : bookmarks) {
			if (bookmark.get("user_id").equals(me)) {
				mine.add(0, server.teams.bookmarkView(bookmark));
			}
		}
		int offset = req.getInt("offset", 0);
		int limit = req.getInt("limit", 20);
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("offset", offset);
		answer.put("limit", limit);
		answer.put("bookmarks", page(mine, offset, limit));
		return answer;
	}

	static <T> List<T> page(List<T> list, int offset, int limit) {
		return new ArrayList<T>(list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size())));
	}

	/**
	 * Users with a location, nearest first, farther than min_distance (km; 找人 sends it as max_distance) from lat / lng;
	 * keyword matches the name, gender and sports (comma separated ids, any of them) filter.
	 */
	@SuppressWarnings("unchecked")
	private Object nearby(Req req) {
		double lat = Double.parseDouble(req.params.getOrDefault("lat", "0"));
		double lng = Double.parseDouble(req.params.getOrDefault("lng", "0"));
		double minDistance = Double.parseDouble(req.params.getOrDefault("min_distance", req.params.getOrDefault("max_distance", "0")));
		String keyword = req.get("keyword");
		String gender = req.get("gender");
		String sports = req.get("sports");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> user : server.accounts.users.values()) {
			Map<String, Object> location = (Map<String, Object>) user.get("location");
			if (location == null || (req.user != null && id(req.user) == id(user))) {
				continue;
			}
			if (keyword != null && !keyword.isEmpty() && !String.valueOf(user.get("name")).contains(keyword)) {
				continue;
			}
			if (gender != null && !gender.isEmpty() && !gender.equals(user.get("gender"))) {
				continue;
			}
			if (sports != null && !sports.isEmpty() && java.util.Collections.disjoint(sportIds(user), Arrays.asList(sports.split(",")))) {
				continue;
			}
			double distance = Statuses.distanceKm(lat, lng, ((Number) location.get("lat")).doubleValue(), ((Number) location.get("lng")).doubleValue());
			if (distance <= minDistance) {
				continue;
			}
			Map<String, Object> view = Accounts.publicView(user);
			view.put("distance", distance);
			view.put("sports", sportIds(user));
			view.put("votes_count", votes.getOrDefault(id(user), new LinkedHashSet<Integer>()).size());
			found.add(view);
		}
		found.sort((a, b) -> Double.compare((Double) a.get("distance"), (Double) b.get("distance")));
		List<Map<String, Object>> users = page(found, 0, req.getInt("limit", 20));
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("users", users);
		answer.put("max_distance", users.isEmpty() ? minDistance : users.get(users.size() - 1).get("distance"));
		return answer;
	}
}
