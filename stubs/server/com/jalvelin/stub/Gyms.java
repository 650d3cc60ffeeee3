// Part of the REST API stand-in (see ApiServer): gyms, followers, comments, photos and coaches: /gym, kept in memory.
// Gyms and their coaches are the server's own data (a test puts them in through create / addCoach);
// follows, comments, error reports and photos come from the app. Check-ins are the statuses posted at a gym.
package com.jalvelin.stub;

import com.jalvelin.stub.ApiServer.ApiError;
import com.jalvelin.stub.ApiServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Gyms {

	final ApiServer server;
	/** Gyms by id: id, name, head_url, open_time, telephone, description, checked_state, sports (list of ids), location {name, lat, lng, city, province}. */
	public final Map<Integer, Map<String, Object>> gyms = new ConcurrentHashMap<Integer, Map<String, Object>>();
	/** Followers of each gym (user ids, in the order they followed). */
	public final Map<Integer, Set<Integer>> followers = new ConcurrentHashMap<Integer, Set<Integer>>();
	/** Coaches of each gym (user ids). */
	public final Map<Integer, List<Integer>> coaches = new ConcurrentHashMap<Integer, List<Integer>>();
	/** Comments of each gym, oldest first: id, text, stars (0-10, 0 = none), posted_by (user id), posted_at, address, lat, lng. */
	public final Map<Integer, List<Map<String, Object>>> comments = new ConcurrentHashMap<Integer, List<Map<String, Object>>>();
	/** Error reports as sent: gym_id, report_type, content, user_id. */
	public final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();
	private int nextCommentId = 1;

	/** Photo albums: /gym/photos, /gym/photos/upload, /gym/photos/delete. */
	public final Albums album;

	public Gyms(ApiServer server) {
		this.server = server;
		album = new Albums(server, "/gym/photos", "gym_id");
		server.on("/gym/info", req -> view(find(req), viewer(req)));
		server.on("/gym/search", this::search);
		server.on("/gym/follow", req -> follow(req, true));
		server.on("/gym/unfollow", req -> follow(req, false));
		server.on("/user/following_gyms", this::following);
		server.on("/gym/report_error", this::reportError);
		server.on("/gym/comments", this::listComments);
		server.on("/gym/comments/create", this::createComment);
		server.on("/gym/comments/delete", this::deleteComment);
		server.on("/gym/activities", this::activities);
		server.on("/gym/coaches", this::listCoaches);
	}

	/** Puts in a gym with the next id at the given place; the caller may add telephone, open_time, sports, ... */
	public synchronized Map<String, Object> create(String name, double lat, double lng, String address) {
		Map<String, Object> gym = new LinkedHashMap<String, Object>();
		int id = gyms.size() + 1;
		gym.put("id", id);
		gym.put("name", name);
		gym.put("head_url", "");
		gym.put("open_time", "");
		gym.put("telephone", "");
		gym.put("description", "");
		gym.put("checked_state", 1);
		gym.put("sports", new ArrayList<String>());
		Map<String, Object> location = new LinkedHashMap<String, Object>();
		location.put("name", address);
		location.put("lat", String.valueOf(lat));
		location.put("lng", String.valueOf(lng));
		location.put("city", "");
		location.put("province", "");
		gym.put("location", location);
		gyms.put(id, gym);
		followers.put(id, Collections.synchronizedSet(new LinkedHashSet<Integer>()));
		coaches.put(id, new CopyOnWriteArrayList<Integer>());
		comments.put(id, new CopyOnWriteArrayList<Map<String, Object>>());
		return gym;
	}

	/** Makes a user one of the gym's coaches. */
	public void addCoach(int gymId, int userId) {
		coaches.get(gymId).add(userId);
	}

	/** The gym as GymModel / GymInfoModel read it: its fields plus the counts and the viewer's follow state. */
	public Map<String, Object> view(Map<String, Object> gym, int uid) {
		int id = (Integer) gym.get("id");
		Map<String, Object> view = new LinkedHashMap<String, Object>(gym);
		int stars = 0, rated = 0;
		for (Map<String, Object> comment : comments.get(id)) {
			if ((Integer) comment.get("stars") > 0) {
				stars += (Integer) comment.get("stars");
				rated++;
			}
		}
		view.put("stars", rated == 0 ? 0 : Math.round((float) stars / rated));
		view.put("comments_count", comments.get(id).size());
		view.put("followers_count", followers.get(id).size());
		view.put("is_following", followers.get(id).contains(uid));
		view.put("coaches_count", coaches.get(id).size());
		int activitiesCount = 0;
		for (Map<String, Object> activity : server.events.activities.values()) {
			if (Integer.valueOf(id).equals(activity.get("gym_id")) && activity.get("canceled_at") == null) {
				activitiesCount++;
			}
		}
		view.put("activities_count", activitiesCount);
		Set<Object> users = new HashSet<Object>();
		List<Map<String, Object>> checkins = checkins(id);
		for (Map<String, Object> status : checkins) {
			users.add(status.get("posted_by"));
		}
		view.put("checkins_count", checkins.size());
		view.put("users_count", users.size());
		return view;
	}

	/** Statuses posted at the gym, oldest first. */
	private List<Map<String, Object>> checkins(int gymId) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		synchronized (server.statuses.statuses) {
			for (Map<String, Object> status : server.statuses.statuses.values()) {
				if (Integer.valueOf(gymId).equals(status.get("gym_id"))) {
					found.add(status);
				}
			}
		}
		return found;
	}

	private Map<String, Object> find(Req req) {
		Map<String, Object> gym = gyms.get(req.getInt("gym_id", 0));
		if (gym == null) {
			throw new ApiError(404, 1401, "场馆不存在");
		}
		return gym;
	}

	/** The signed-in user's id, 0 for a visitor. */
	private static int viewer(Req req) {
		return req.user == null ? 0 : (Integer) req.user.get("id");
	}

	private int userId(Req req) {
		return (Integer) server.accounts.signedIn(req).get("id");
	}

	/** Gyms matching keyword (name or address) and any of the sports, nearest to lat/lng first. */
	private Object search(Req req) {
		String keyword = req.get("keyword");
		String sports = req.get("sports");
		final double lat = ApiServer.number(req.get("lat")), lng = ApiServer.number(req.get("lng"));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> gym : gyms.values()) {
			@SuppressWarnings("unchecked")
			Map<String, Object> location = (Map<String, Object>) gym.get("location");
			if (keyword != null && !keyword.isEmpty() && !String.valueOf(gym.get("name")).contains(keyword)
					&& !String.valueOf(location.get("name")).contains(keyword)) {
				continue;
			}
			if (sports != null && !sports.isEmpty() && Collections.disjoint((List<?>) gym.get("sports"), Arrays.asList(sports.split(",")))) {
				continue;
			}
			found.add(gym);
		}
		found.sort(Comparator.comparingDouble(gym -> distance(gym, lat, lng)));
		return page("gyms", found, req);
	}

	private Map<String, Object> page(String key, List<Map<String, Object>> found, Req req) {
		int offset = req.getInt("offset", 0), limit = req.getInt("limit", 20);
		int uid = viewer(req);
		List<Object> views = new ArrayList<Object>();
		for (int i = offset; i < found.size() && i < offset + limit; i++) {
			views.add(view(found.get(i), uid));
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put(key, views);
		return answer;
	}

	private Object follow(Req req, boolean follow) {
		Map<String, Object> gym = find(req);
		Set<Integer> set = followers.get(gym.get("id"));
		if (follow) {
			set.add(userId(req));
		} else {
			set.remove(userId(req));
		}
		return ok();
	}

	/** The gyms a user follows (user_id, else the signed-in user), latest follow first. */
	private Object following(Req req) {
		int uid = req.get("user_id") != null ? req.getInt("user_id", 0) : userId(req);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map.Entry<Integer, Set<Integer>> entry : followers.entrySet()) {
			if (entry.getValue().contains(uid)) {
				found.add(gyms.get(entry.getKey()));
			}
		}
		found.sort(Comparator.comparing(gym -> -(Integer) gym.get("id")));
		return page("gyms", found, req);
	}

	/** Types 1 (信息有误) and 5 (其它) need the user's own words in content. */
	private Object reportError(Req req) {
		Map<String, Object> gym = find(req);
		int type = req.getInt("report_type", 0);
		if (type < 1 || type > 5) {
			throw new ApiError(400, 1402, "请选择纠错类型");
		}
		String content = req.get("content");
		if ((type == 1 || type == 5) && (content == null || content.trim().isEmpty())) {
			throw new ApiError(400, 1403, "请填写纠错内容");
		}
		Map<String, String> report = new HashMap<String, String>();
		report.put("gym_id", String.valueOf(gym.get("id")));
		report.put("report_type", String.valueOf(type));
		report.put("content", content);
		report.put("user_id", String.valueOf(userId(req)));
		reports.add(report);
		return ok();
	}

	private Object listComments(Req req) {
		return server.commentPage(comments.get(find(req).get("id")), req);
	}

	private Object createComment(Req req) {
		Map<String, Object> gym = find(req);
		int uid = userId(req);
		String text = req.get("text");
		if (text == null || text.trim().isEmpty()) {
			throw new ApiError(400, 1404, "请输入留言内容");
		}
		int stars = req.getInt("stars", 0);
		if (stars < 0 || stars > 10) {
			throw new ApiError(400, 1405, "评分无效");
		}
		Map<String, Object> comment = new LinkedHashMap<String, Object>();
		synchronized (this) {
			comment.put("id", nextCommentId++);
		}
		comment.put("text", text);
		comment.put("stars", stars);
		comment.put("posted_by", uid);
		comment.put("posted_at", Events.now());
		comment.put("address", req.get("address") == null ? "" : req.get("address"));
		comment.put("lat", req.get("lat"));
		comment.put("lng", req.get("lng"));
		comments.get(gym.get("id")).add(comment);
		return server.commentView(comment);
	}

	private Object deleteComment(Req req) {
		Map<String, Object> gym = find(req);
		int uid = userId(req);
		for (Map<String, Object> comment : comments.get(gym.get("id"))) {
			if ((Integer) comment.get("id") == req.getInt("comment_id", 0)) {
				if (!comment.get("posted_by").equals(uid)) {
					throw new ApiError(403, 1406, "不能删除别人的留言");
				}
				comments.get(gym.get("id")).remove(comment);
				return ok();
			}
		}
		throw new ApiError(404, 1407, "留言不存在");
	}

	/** Events held at the gym (not canceled), latest start first, as the events lists show them. */
	private Object activities(Req req) {
		int gymId = (Integer) find(req).get("id");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> activity : server.events.activities.values()) {
			if (Integer.valueOf(gymId).equals(activity.get("gym_id")) && activity.get("canceled_at") == null) {
				found.add(activity);
			}
		}
		found.sort(Comparator.comparing(a -> String.valueOf(a.get("start_time")), Comparator.reverseOrder()));
		int offset = req.getInt("offset", 0), limit = req.getInt("limit", 20);
		List<Object> views = new ArrayList<Object>();
		for (int i = offset; i < found.size() && i < offset + limit; i++) {
			Map<String, Object> view = server.events.view(found.get(i), viewer(req));
			Map<String, Object> member = server.events.memberOf(found.get(i), viewer(req));
			view.put("activity_member", member == null ? new HashMap<String, Object>() : member);
			views.add(view);
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("activities", views);
		return answer;
	}

	/** The gym's coaches, each with where and when they last checked in there (the gym itself and "" when never). */
	private Object listCoaches(Req req) {
		Map<String, Object> gym = find(req);
		int gymId = (Integer) gym.get("id");
		List<Map<String, Object>> checkins = checkins(gymId);
		int offset = req.getInt("offset", 0), limit = req.getInt("limit", 20);
		List<Integer> ids = coaches.get(gymId);
		List<Object> views = new ArrayList<Object>();
		for (int i = offset; i < ids.size() && i < offset + limit; i++) {
			Map<String, Object> view = Accounts.publicView(server.accounts.users.get(ids.get(i)));
			view.remove("mobile");
			view.putAll(server.accounts.brief(ids.get(i)));
			view.put("location", gym.get("location"));
			view.put("last_checkin", "");
			for (Map<String, Object> status : checkins) {
				if (ids.get(i).equals(status.get("posted_by"))) {
					view.put("last_checkin", status.get("posted_at"));
					if (status.get("lat") != null) {
						Map<String, Object> location = new LinkedHashMap<String, Object>();
						location.put("lat", String.valueOf(status.get("lat")));
						location.put("lng", String.valueOf(status.get("lng")));
						view.put("location", location);
					}
				}
			}
			views.add(view);
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("coaches", views);
		return answer;
	}

	@SuppressWarnings("unchecked")
	private static double distance(Map<String, Object> gym, double lat, double lng) {
		Map<String, Object> location = (Map<String, Object>) gym.get("location");
		double dLat = ApiServer.number(location.get("lat")) - lat, dLng = ApiServer.number(location.get("lng")) - lng;
		return dLat * dLat + dLng * dLng;
	}

	private static Map<String, Object> ok() {
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("status", "ok");
		return answer;
	}
}
