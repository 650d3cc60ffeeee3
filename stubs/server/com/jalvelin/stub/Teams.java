// Part of the REST API stand-in (see ApiServer): circles, members, topics, posts and finance: /team, kept in memory.
package com.jalvelin.stub;

import com.jalvelin.stub.ApiServer.ApiError;
import com.jalvelin.stub.ApiServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Teams {

	/** Roles held by the server: the creator, an admin, a plain member. */
	public static final int CREATOR = 200, ADMIN = 100, MEMBER = 1;

	final ApiServer server;
	/** Circles by id: name, description, head_url, is_public, need_approve, created_by (user id), sports, location, created_at. */
	public final Map<Integer, Map<String, Object>> teams = new ConcurrentHashMap<Integer, Map<String, Object>>();
	/** Members of each circle in joining order: user id -> {role, money, free_times, joined_at, state}. */
	public final Map<Integer, Map<Integer, Map<String, Object>>> members = new ConcurrentHashMap<Integer, Map<Integer, Map<String, Object>>>();
	/** Users waiting for approval to join, by circle. */
	public final Map<Integer, List<Integer>> applications = new ConcurrentHashMap<Integer, List<Integer>>();
	/** Invitations not yet answered: team_id, user_id, invited_by. */
	public final List<Map<String, Object>> invites = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Topics by id: team, title, poster (user id), top, recommend, hot_recommend, views_count, created_at. */
	public final Map<Integer, Map<String, Object>> topics = new ConcurrentHashMap<Integer, Map<String, Object>>();
	/** Posts by id: topic, floor, reply_to, content, poster (user id), attachments (ids), created_at. */
	public final Map<Integer, Map<String, Object>> posts = new ConcurrentHashMap<Integer, Map<String, Object>>();
	/** Uploaded topic pictures by id: file_type, url, width, height. */
	public final Map<Integer, Map<String, Object>> attachments = new ConcurrentHashMap<Integer, Map<String, Object>>();
	/** Reply notices not yet read, by the user they are for. */
	public final Map<Integer, List<Map<String, Object>>> notices = new ConcurrentHashMap<Integer, List<Map<String, Object>>>();
	/** Balance changes (team_id, user_id, money, free_times, memo, money_before, money_after, created_at) and recharge orders (order_string, paid). */
	public final List<Map<String, Object>> accountLogs = new ArrayList<Map<String, Object>>();
	public final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	private int nextId = 1;

	/** Photo albums: /team/photos, /team/photos/upload, /team/photos/delete. */
	public final Albums album;

	public Teams(ApiServer server) {
		this.server = server;
		album = new Albums(server, "/team/photos", "team_id");
		server.on("/team/search", this::search);
		server.on("/team/info", req -> teamView(team(req.getInt("team_id", 0)), viewerId(req), true));
		server.on("/team/join", this::join);
		// A manager answers a request to join: the user is let in, or the request dropped.
		server.on("/team/apply_join", req -> answerJoin(req, true));
		server.on("/team/reject_join", req -> answerJoin(req, false));
		// A member invites users ("3,7,9"); each invited user joins by accepting, or drops the invitation.
		server.on("/team/invite", this::invite);
		server.on("/team/accept_invite", req -> answerInvite(req, true));
		server.on("/team/reject_invite", req -> answerInvite(req, false));
		server.on("/team/leave", req -> {
			int userId = userId(req);
			Map<String, Object> member = member(req.getInt("team_id", 0), userId);
			if ((Integer) member.get("role") == CREATOR) {
				throw new ApiError(400, 2003, "圈子创建者不能退出圈子");
			}
			members.get(req.getInt("team_id", 0)).remove(userId);
			return new HashMap<String, Object>();
		});
		// The signed-in user sets up a circle, as its creator and first member.
		server.on("/team/create", req -> {
			if (req.get("name") == null || req.get("name").trim().isEmpty()) {
				throw new ApiError(400, 2007, "圈子名称不能为空");
			}
			Map<String, Object> team = create(server.accounts.signedIn(req), req.get("name").trim(), req.getInt("need_approve", 0) == 1);
			team.put("description", req.get("description") == null ? "" : req.get("description"));
			team.put("is_public", req.getInt("is_public", 1) == 1);
			return teamView(team, userId(req), true);
		});
		server.on("/team/update", this::update);
		server.on("/team/update_head", req -> {
			Map<String, Object> team = managed(req);
			byte[] pic = req.files.get("pic");
			if (pic == null) {
				throw new ApiError(400, 2004, "请选择图片");
			}
			team.put("head_url", server.store("team.jpg", pic));
			return teamView(team, userId(req), true);
		});
		server.on("/team/members", this::memberList);
		server.on("/team/delete_member", req -> {
			managed(req);
			Map<String, Object> member = member(req.getInt("team_id", 0), req.getInt("user_id", 0));
			if ((Integer) member.get("role") == CREATOR) {
				throw new ApiError(403, 2005, "不能移除圈子创建者");
			}
			members.get(req.getInt("team_id", 0)).remove(req.getInt("user_id", 0));
			return new HashMap<String, Object>();
		});
		server.on("/team/add_admin", req -> setRole(req, ADMIN));
		server.on("/team/cancel_admin", req -> setRole(req, MEMBER));
		server.on("/team/change_balance", this::changeBalance);
		server.on("/team/member_account", req -> {
			Map<Integer, Map<String, Object>> circle = members.get(req.getInt("team_id", 0));
			Map<String, Object> member = circle == null ? null : circle.get(req.getInt("user_id", 0));
			if (member == null) {
				return new HashMap<String, Object>();
			}
			Map<String, Object> account = new LinkedHashMap<String, Object>(member);
			account.putIfAbsent("is_vip", false);
			return one("team", one("team_member", account));
		});
		server.on("/team/recharge", this::recharge);
		server.on("/team/member_account_log", this::accountLog);
		server.on("/team/member_activity_orders", this::activityOrders);
		server.on("/team/activities", req -> {
			// A circle's events are held by the events part, each with its team_id.
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> activity : server.events.activities.values()) {
				if (Integer.valueOf(req.getInt("team_id", 0)).equals(activity.get("team_id"))) {
					found.add(server.events.view(activity, viewerId(req)));
				}
			}
			found.sort((a, b) -> (Integer) b.get("id") - (Integer) a.get("id"));
			return one("activities", page(found, req));
		});
		server.on("/team/topics", this::topicList);
		server.on("/team/topics/hot_recommend", req -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> topic : newestFirst(topics.values())) {
				if (Boolean.TRUE.equals(topic.get("recommend")) || Boolean.TRUE.equals(topic.get("hot_recommend"))) {
					found.add(topicView(topic));
				}
			}
			return one("topics", page(found, req));
		});
		server.on("/team/topics/notices", req -> {
			int userId = userId(req);
			List<Map<String, Object>> unread = notices.containsKey(userId) ? notices.get(userId) : new ArrayList<Map<String, Object>>();
			Map<String, Object> answer = one("notices", new ArrayList<Map<String, Object>>(unread));
			if (req.getInt("markread", 0) == 1) {
				notices.remove(userId);
			}
			return answer;
		});
		server.on("/team/topics/upload", req -> {
			member(req.getInt("team_id", 0), userId(req));
			byte[] file = req.files.get("attachment");
			if (file == null) {
				throw new ApiError(400, 2004, "请选择图片");
			}
			Map<String, Object> attachment = new LinkedHashMap<String, Object>();
			attachment.put("id", nextId++);
			attachment.put("file_type", "image");
			attachment.put("url", server.store("attachment.jpg", file));
			Statuses.putSize(attachment, file);
			attachments.put((Integer) attachment.get("id"), attachment);
			return attachment;
		});
		server.on("/team/topics/new", this::newTopic);
		server.on("/team/topics/my", req -> myTopics(req, false));
		server.on("/team/topics/my/replyed", req -> myTopics(req, true));
		server.on("/team/topic", req -> {
			Map<String, Object> topic = topic(req.getInt("topic_id", 0));
			topic.put("views_count", (Integer) topic.get("views_count") + 1);
			Map<String, Object> view = topicView(topic);
			view.put("posts", page(postsOf(topic), req));
			return one("topic", view);
		});
		server.on("/team/posts", req -> one("posts", page(postsOf(topic(req.getInt("topic_id", 0))), req)));
		server.on("/team/topics/reply", this::reply);
		server.on("/team/topics/posts/remove", req -> {
			Map<String, Object> post = posts.get(req.getInt("post_id", 0));
			if (post == null) {
				throw new ApiError(404, 2006, "回复不存在");
			}
			mayChange(req, (Integer) topic((Integer) post.get("topic")).get("team"), (Integer) post.get("poster"));
			posts.remove(post.get("id"));
			return new HashMap<String, Object>();
		});
		server.on("/team/topics/remove", req -> {
			Map<String, Object> topic = topic(req.getInt("topic_id", 0));
			mayChange(req, (Integer) topic.get("team"), (Integer) topic.get("poster"));
			topics.remove(topic.get("id"));
			posts.values().removeIf(post -> topic.get("id").equals(post.get("topic")));
			return new HashMap<String, Object>();
		});
		server.on("/team/topics/update_weight", req -> {
			Map<String, Object> topic = topic(req.getInt("topic_id", 0));
			int role = role((Integer) topic.get("team"), userId(req));
			if (role < ADMIN) {
				throw new ApiError(403, 2002, "没有权限");
			}
			if (req.get("top") != null) {
				topic.put("top", req.getInt("top", 0));
			}
			if (req.get("recommend") != null) {
				topic.put("recommend", req.getInt("recommend", 0) == 1);
			}
			return topicView(topic);
		});
	}

	/** Creates a circle with its creator as its first member, as one made earlier would be held. */
	@SuppressWarnings("unchecked")
	public Map<String, Object> create(Map<String, Object> creator, String name, boolean needApprove) {
		Map<String, Object> team = new LinkedHashMap<String, Object>();
		team.put("id", nextId++);
		team.put("name", name);
		team.put("description", "");
		team.put("head_url", "");
		team.put("is_public", true);
		team.put("need_approve", needApprove);
		team.put("created_by", creator.get("id"));
		team.put("sports", new ArrayList<String>());
		// Set up where its creator is, if the stand-in knows it.
		if (creator.get("location") != null) {
			team.put("location", new LinkedHashMap<String, Object>((Map<String, Object>) creator.get("location")));
		}
		team.put("created_at", now());
		teams.put((Integer) team.get("id"), team);
		members.put((Integer) team.get("id"), new LinkedHashMap<Integer, Map<String, Object>>());
		addMember(team, (Integer) creator.get("id"), CREATOR);
		return team;
	}

	public Map<String, Object> addMember(Map<String, Object> team, int userId, int role) {
		Map<String, Object> member = new LinkedHashMap<String, Object>();
		member.put("role", role);
		member.put("money", 0);
		member.put("free_times", 0);
		member.put("state", 0);
		member.put("joined_at", now());
		members.get(team.get("id")).put(userId, member);
		return member;
	}

	/** The circles a user belongs to. */
	public List<Integer> teamsOf(int userId) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Map.Entry<Integer, Map<Integer, Map<String, Object>>> team : members.entrySet()) {
			if (team.getValue().containsKey(userId)) {
				ids.add(team.getKey());
			}
		}
		return ids;
	}

	/** A member's account in a circle (money, free_times), null when not a member. */
	public Map<String, Object> memberAccount(Integer teamId, int userId) {
		Map<Integer, Map<String, Object>> list = teamId == null ? null : members.get(teamId);
		return list == null ? null : list.get(userId);
	}

	public String teamName(Integer teamId) {
		Map<String, Object> team = teamId == null ? null : teams.get(teamId);
		return team == null ? null : (String) team.get("name");
	}

	/** Public circles matching keyword and sports; given a place (lat / lng), those within 50 km of it, nearest first. */
	private Object search(Req req) {
		String keyword = req.get("keyword") == null ? "" : req.get("keyword");
		String sports = req.get("sports") == null ? "" : req.get("sports");
		// The app sends 0, 0 (or nothing) while it has no fix.
		double lat = ApiServer.number(req.get("lat")), lng = ApiServer.number(req.get("lng"));
		boolean near = lat != 0 || lng != 0;
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> team : newestFirst(teams.values())) {
			boolean named = String.valueOf(team.get("name")).contains(keyword) || String.valueOf(team.get("description")).contains(keyword);
			boolean sport = "".equals(sports) || "0".equals(sports) || ((List<?>) team.get("sports")).containsAll(Arrays.asList(sports.split(",")));
			if (named && sport && Boolean.TRUE.equals(team.get("is_public")) && (!near || distance(team, lat, lng) <= 50)) {
				found.add(teamView(team, viewerId(req), false));
			}
		}
		if (near) {
			found.sort(Comparator.comparingDouble(team -> distance(team, lat, lng)));
		}
		Map<String, Object> answer = one("teams", page(found, req));
		answer.put("banner", null);
		return answer;
	}

	/** The circles a user has joined, for /user/joined_teams. */
	public Object joinedTeams(Req req) {
		int userId = req.getInt("user_id", viewerId(req));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> team : newestFirst(teams.values())) {
			if (members.get(team.get("id")).containsKey(userId)) {
				found.add(teamView(team, userId, false));
			}
		}
		return one("teams", page(found, req));
	}

	private Object join(Req req) {
		int userId = userId(req);
		Map<String, Object> team = team(req.getInt("team_id", 0));
		if (members.get(team.get("id")).containsKey(userId)) {
			throw new ApiError(400, 2001, "你已经是圈子成员");
		}
		Map<String, Object> answer = new HashMap<String, Object>();
		if (Boolean.TRUE.equals(team.get("need_approve"))) {
			List<Integer> waiting = applications.computeIfAbsent((Integer) team.get("id"), id -> new ArrayList<Integer>());
			if (!waiting.contains(userId)) {
				waiting.add(userId);
				for (Map.Entry<Integer, Map<String, Object>> manager : members.get(team.get("id")).entrySet()) {
					if ((Integer) manager.getValue().get("role") >= ADMIN) {
						server.messages.pushEvent(manager.getKey(), "join_team", userId, (Integer) team.get("id"), (String) team.get("name"), "");
					}
				}
			}
			answer.put("result", "apply");
		} else {
			addMember(team, userId, MEMBER);
			answer.put("result", "success");
		}
		return answer;
	}

	private Object answerJoin(Req req, boolean accept) {
		Map<String, Object> team = managed(req);
		Integer userId = req.getInt("user_id", 0);
		List<Integer> waiting = applications.getOrDefault(team.get("id"), new ArrayList<Integer>());
		if (!waiting.remove(userId)) {
			throw new ApiError(400, 2011, "没有这个申请");
		}
		if (accept) {
			addMember(team, userId, MEMBER);
		}
		server.messages.pushEvent(userId, accept ? "apply_join_team" : "reject_join_team", userId(req), (Integer) team.get("id"), (String) team.get("name"), "");
		return new HashMap<String, Object>();
	}

	private Object invite(Req req) {
		int from = userId(req);
		Map<String, Object> team = team(req.getInt("team_id", 0));
		member((Integer) team.get("id"), from);
		List<Integer> invited = new ArrayList<Integer>();
		for (String id : String.valueOf(req.get("user_id")).split(",")) {
			Integer userId = Integer.valueOf(id.trim());
			if (!server.accounts.users.containsKey(userId)) {
				throw new ApiError(404, 2012, "用户不存在");
			}
			if (!members.get(team.get("id")).containsKey(userId) && invitation(team, userId) == null && !invited.contains(userId)) {
				invited.add(userId);
			}
		}
		for (Integer userId : invited) {
			Map<String, Object> invite = new LinkedHashMap<String, Object>();
			invite.put("team_id", team.get("id"));
			invite.put("user_id", userId);
			invite.put("invited_by", from);
			invites.add(invite);
			server.messages.pushEvent(userId, "invite_join_team", from, (Integer) team.get("id"), (String) team.get("name"), "");
		}
		return one("status", "ok");
	}

	/** The invited user answers: joining the circle, or dropping the invitation. */
	private Object answerInvite(Req req, boolean accept) {
		int userId = userId(req);
		Map<String, Object> team = team(req.getInt("team_id", 0));
		Map<String, Object> invite = invitation(team, userId);
		if (invite == null || !invites.remove(invite)) {
			throw new ApiError(400, 2013, "没有这个邀请");
		}
		if (accept && !members.get(team.get("id")).containsKey(userId)) {
			addMember(team, userId, MEMBER);
		}
		server.messages.pushEvent((Integer) invite.get("invited_by"), accept ? "accept_invite_team" : "reject_invite_team", userId, (Integer) team.get("id"), (String) team.get("name"), "");
		return one("status", "ok");
	}

	private Map<String, Object> invitation(Map<String, Object> team, Integer userId) {
		for (Map<String, Object> invite : invites) {
			if (team.get("id").equals(invite.get("team_id")) && userId.equals(invite.get("user_id"))) {
				return invite;
			}
		}
		return null;
	}

	private Object update(Req req) {
		Map<String, Object> team = managed(req);
		if (req.get("name") != null && req.get("name").trim().isEmpty()) {
			throw new ApiError(400, 2007, "圈子名称不能为空");
		}
		for (String key : new String[] { "name", "description" }) {
			if (req.get(key) != null) {
				team.put(key, req.get(key));
			}
		}
		for (String key : new String[] { "is_public", "need_approve" }) {
			if (req.get(key) != null) {
				team.put(key, req.getInt(key, 0) == 1);
			}
		}
		return teamView(team, userId(req), true);
	}

	private Object memberList(Req req) {
		Map<String, Object> team = team(req.getInt("team_id", 0));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map.Entry<Integer, Map<String, Object>> entry : members.get(team.get("id")).entrySet()) {
			Map<String, Object> user = server.accounts.users.get(entry.getKey());
			Map<String, Object> person = userView(user);
			person.put("nick", user.get("name"));
			person.put("slogan", user.get("slogan"));
			// Last seen: the user's last check-in, else their joining.
			person.put("last_checkin", user.get("last_checkin") != null ? user.get("last_checkin") : entry.getValue().get("joined_at"));
			person.put("team_member", entry.getValue());
			list.add(person);
		}
		return one("members", page(list, req));
	}

	private Object setRole(Req req, int role) {
		Map<String, Object> team = team(req.getInt("team_id", 0));
		if (role(team, userId(req)) != CREATOR) {
			throw new ApiError(403, 2002, "没有权限");
		}
		Map<String, Object> member = member((Integer) team.get("id"), req.getInt("user_id", 0));
		if ((Integer) member.get("role") == CREATOR) {
			throw new ApiError(400, 2005, "不能更改圈子创建者");
		}
		member.put("role", role);
		return new HashMap<String, Object>();
	}

	private Object changeBalance(Req req) {
		managed(req);
		Map<String, Object> member = member(req.getInt("team_id", 0), req.getInt("user_id", 0));
		double money = req.get("money") == null ? 0 : Double.parseDouble(req.get("money"));
		int freeTimes = req.getInt("free_times", 0);
		double newMoney = ((Number) member.get("money")).doubleValue() + money;
		int newTimes = ((Number) member.get("free_times")).intValue() + freeTimes;
		if (newMoney < 0 || newTimes < 0) {
			throw new ApiError(400, 2008, "余额不足");
		}
		// Whole amounts stay whole: the app reads team_member.money as an int.
		Object moneyBefore = member.get("money");
		member.put("money", newMoney == Math.rint(newMoney) ? (Object) (int) newMoney : (Object) newMoney);
		member.put("free_times", newTimes);
		Map<String, Object> log = new LinkedHashMap<String, Object>();
		log.put("team_id", req.getInt("team_id", 0));
		log.put("user_id", req.getInt("user_id", 0));
		log.put("money", money);
		log.put("free_times", freeTimes);
		log.put("memo", req.get("memo"));
		log.put("by", userId(req));
		log.put("money_before", moneyBefore);
		log.put("money_after", member.get("money"));
		log.put("created_at", now());
		accountLogs.add(log);
		return member;
	}

	private Object recharge(Req req) {
		int userId = userId(req);
		Map<String, Object> team = team(req.getInt("team_id", 0));
		member((Integer) team.get("id"), userId);
		double money = req.get("money") == null ? 0 : Double.parseDouble(req.get("money"));
		if (money <= 0) {
			throw new ApiError(400, 2009, "请输入充值金额");
		}
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("id", nextId++);
		order.put("team_id", team.get("id"));
		order.put("user_id", userId);
		order.put("money", money);
		order.put("pay_method", req.get("pay_method"));
		order.put("paid", false);
		order.put("order_string", "out_trade_no=\"" + order.get("id") + "\"&subject=\"" + team.get("name") + "\"&total_fee=\"" + money + "\"");
		orders.add(order);
		return order;
	}

	/** A member's balance changes in a circle, newest first; seen by the member and the circle's managers. */
	private Object accountLog(Req req) {
		int teamId = req.getInt("team_id", 0), userId = req.getInt("user_id", 0);
		if (userId != userId(req) && role(team(teamId), userId(req)) < ADMIN) {
			throw new ApiError(403, 2002, "没有权限");
		}
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> log : accountLogs) {
			if (log.get("team_id").equals(teamId) && log.get("user_id").equals(userId)) {
				Map<String, Object> view = new LinkedHashMap<String, Object>(log);
				view.put("money_change", log.get("money"));
				found.add(0, view);
			}
		}
		return one("account_logs", page(found, req));
	}

	/** A member's orders for the circle's events, newest first, each with its event. */
	private Object activityOrders(Req req) {
		int teamId = req.getInt("team_id", 0), userId = req.getInt("user_id", 0);
		if (userId != userId(req) && role(team(teamId), userId(req)) < ADMIN) {
			throw new ApiError(403, 2002, "没有权限");
		}
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> order : server.events.orders) {
			Map<String, Object> activity = server.events.activities.get(order.get("activity_id"));
			if (order.get("user_id").equals(userId) && activity != null && Integer.valueOf(teamId).equals(activity.get("team_id"))) {
				Map<String, Object> view = new LinkedHashMap<String, Object>(order);
				view.put("order_no", String.valueOf(order.get("id")));
				view.put("pay_state", Boolean.TRUE.equals(order.get("paid")) ? 1 : 0);
				view.put("activity", server.events.view(activity, userId));
				found.add(0, view);
			}
		}
		return one("orders", page(found, req));
	}

	/** The signed-in user's topics, or the topics they replied to, newest first. */
	private Object myTopics(Req req, boolean replied) {
		int userId = userId(req);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> topic : newestFirst(topics.values())) {
			boolean answered = false;
			for (Map<String, Object> post : posts.values()) {
				answered |= post.get("topic").equals(topic.get("id")) && post.get("poster").equals(userId) && (Integer) post.get("floor") > 1;
			}
			if (replied ? answered : topic.get("poster").equals(userId)) {
				found.add(topicView(topic));
			}
		}
		return one("topics", page(found, req));
	}

	private Object topicList(Req req) {
		int teamId = req.getInt("team_id", 0);
		team(teamId);
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> top = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> topic : newestFirst(topics.values())) {
			if (!topic.get("team").equals(teamId) || (req.getInt("recommend", 0) == 1 && !Boolean.TRUE.equals(topic.get("recommend")))) {
				continue;
			}
			// Pinned topics lead the list.
			(Integer.valueOf(1).equals(topic.get("top")) ? top : found).add(topicView(topic));
		}
		top.addAll(found);
		return one("topics", page(top, req));
	}

	private Object newTopic(Req req) {
		int userId = userId(req);
		int teamId = req.getInt("team_id", 0);
		member(teamId, userId);
		if (req.get("title") == null || req.get("title").trim().isEmpty() || req.get("content") == null || req.get("content").trim().isEmpty()) {
			throw new ApiError(400, 2010, "请输入标题和内容");
		}
		Map<String, Object> topic = postTopic(teamId, userId, req.get("title"), req.get("content"), req.get("attachments"));
		topic.put("address", req.get("address") == null ? "" : req.get("address"));
		return topicView(topic);
	}

	/** A topic with its first post (floor 1), as posted by a member. */
	public Map<String, Object> postTopic(int teamId, int userId, String title, String content, String attachmentIds) {
		Map<String, Object> topic = new LinkedHashMap<String, Object>();
		topic.put("id", nextId++);
		topic.put("team", teamId);
		topic.put("title", title);
		topic.put("poster", userId);
		topic.put("top", 0);
		topic.put("recommend", false);
		topic.put("hot_recommend", false);
		topic.put("views_count", 0);
		topic.put("address", "");
		topic.put("created_at", now());
		topics.put((Integer) topic.get("id"), topic);
		Map<String, Object> first = addPost(topic, userId, content, 0, attachmentIds);
		topic.put("frist_post_id", first.get("id"));
		return topic;
	}

	private Object reply(Req req) {
		int userId = userId(req);
		Map<String, Object> topic = topic(req.getInt("topic_id", 0));
		member((Integer) topic.get("team"), userId);
		if (req.get("content") == null || req.get("content").trim().isEmpty()) {
			throw new ApiError(400, 2010, "请输入回复内容");
		}
		int replyTo = req.getInt("reply_to", 0);
		if (replyTo > 0 && (!posts.containsKey(replyTo) || !topic.get("id").equals(posts.get(replyTo).get("topic")))) {
			throw new ApiError(404, 2006, "回复不存在");
		}
		Map<String, Object> post = addPost(topic, userId, req.get("content"), replyTo, req.get("attachments"));
		notify(topic, post, (Integer) topic.get("poster"), "topic_replyed");
		if (replyTo > 0) {
			notify(topic, post, (Integer) posts.get(replyTo).get("poster"), "post_replyed");
		}
		return one("post", postView(post));
	}

	private Map<String, Object> addPost(Map<String, Object> topic, int userId, String content, int replyTo, String attachmentIds) {
		int floor = 1;
		for (Map<String, Object> post : posts.values()) {
			if (post.get("topic").equals(topic.get("id"))) {
				floor = Math.max(floor, (Integer) post.get("floor") + 1);
			}
		}
		Map<String, Object> post = new LinkedHashMap<String, Object>();
		post.put("id", nextId++);
		post.put("topic", topic.get("id"));
		post.put("floor", floor);
		post.put("reply_to", replyTo);
		post.put("content", content);
		post.put("poster", userId);
		post.put("address", "");
		post.put("created_at", now());
		List<Integer> ids = new ArrayList<Integer>();
		if (attachmentIds != null && !attachmentIds.isEmpty()) {
			for (String id : attachmentIds.split(",")) {
				ids.add(Integer.valueOf(id.trim()));
			}
		}
		post.put("attachments", ids);
		posts.put((Integer) post.get("id"), post);
		topic.put("last_floor", floor);
		return post;
	}

	private void notify(Map<String, Object> topic, Map<String, Object> post, int userId, String type) {
		if (userId == (Integer) post.get("poster")) {
			return;
		}
		Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("team_name", teams.get(topic.get("team")).get("name"));
		content.put("topic_id", topic.get("id"));
		content.put("topic_title", topic.get("title"));
		content.put("reply_id", post.get("id"));
		content.put("reply_content", post.get("content"));
		Map<String, Object> notice = new LinkedHashMap<String, Object>();
		notice.put("id", nextId++);
		notice.put("notice_type", type);
		notice.put("user_id", userId);
		notice.put("created_at", post.get("created_at"));
		notice.put("sender", userView(server.accounts.users.get(post.get("poster"))));
		notice.put("notice_content", content);
		notices.computeIfAbsent(userId, id -> new ArrayList<Map<String, Object>>()).add(notice);
	}

	// ---- views, in the field names the app's parsers read

	private Map<String, Object> teamView(Map<String, Object> team, int viewerId, boolean full) {
		Map<String, Object> view = new LinkedHashMap<String, Object>(team);
		view.putIfAbsent("location", new HashMap<String, Object>());
		int teamId = (Integer) team.get("id");
		view.put("members_count", members.get(teamId).size());
		int topicCount = 0;
		long lastTopic = 0;
		for (Map<String, Object> topic : topics.values()) {
			if (topic.get("team").equals(teamId)) {
				topicCount++;
				lastTopic = Math.max(lastTopic, seconds((String) topic.get("created_at")));
			}
		}
		int activityCount = 0;
		for (Map<String, Object> activity : server.events.activities.values()) {
			if (Integer.valueOf(teamId).equals(activity.get("team_id"))) {
				activityCount++;
			}
		}
		view.put("topics_count", topicCount);
		view.put("activities_count", activityCount);
		view.put("last_topic_time", lastTopic);
		view.put("last_update_time", Math.max(lastTopic, seconds((String) team.get("created_at"))));
		Map<String, Object> member = members.get(teamId).get(viewerId);
		if (member != null) {
			view.put("team_member", member);
		}
		if (full) {
			// The circle's own page: the creator as a user, and the viewer's role.
			view.put("created_by", userView(server.accounts.users.get(team.get("created_by"))));
			view.put("my_role", member == null ? 0 : member.get("role"));
		} else {
			// The list form, as BeanTools.json2TeamInfoModelList reads it.
			view.put("nead_approve", team.get("need_approve"));
		}
		return view;
	}

	private Map<String, Object> topicView(Map<String, Object> topic) {
		Map<String, Object> view = new LinkedHashMap<String, Object>(topic);
		view.put("poster", userView(server.accounts.users.get(topic.get("poster"))));
		List<Map<String, Object>> list = postsOf(topic);
		view.put("posts_count", Math.max(0, list.size() - 1));
		view.put("last_post_time", list.isEmpty() ? topic.get("created_at") : list.get(list.size() - 1).get("created_at"));
		// Lists carry the first post; the topic's own page replaces them with a page of posts.
		view.put("posts", list.isEmpty() ? list : list.subList(0, 1));
		return view;
	}

	/** A bookmark as listed: one of its topics is named by the topic's title, its circle's name and its first picture; other content keeps what was sent. */
	Map<String, Object> bookmarkView(Map<String, Object> bookmark) {
		Map<String, Object> view = new LinkedHashMap<String, Object>(bookmark);
		Map<String, Object> topic = "topic".equals(bookmark.get("content_type")) ? topics.get((int) ApiServer.number(bookmark.get("content_id"))) : null;
		if (topic != null) {
			view.put("title", topic.get("title"));
			view.put("description", teams.get(topic.get("team")).get("name"));
			Map<String, Object> first = posts.get(topic.get("frist_post_id"));
			List<?> pictures = first == null ? new ArrayList<Object>() : (List<?>) first.get("attachments");
			if (!pictures.isEmpty() && attachments.containsKey(pictures.get(0))) {
				view.put("image", attachments.get(pictures.get(0)).get("url"));
			}
		}
		return view;
	}

	private Map<String, Object> postView(Map<String, Object> post) {
		Map<String, Object> view = new LinkedHashMap<String, Object>(post);
		view.put("poster", userView(server.accounts.users.get(post.get("poster"))));
		List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
		for (Object id : (List<?>) post.get("attachments")) {
			if (attachments.containsKey(id)) {
				files.add(attachments.get(id));
			}
		}
		view.put("attachments", files);
		Map<String, Object> replied = posts.get(post.get("reply_to"));
		Object replyPost = "";
		if (replied != null) {
			Map<String, Object> repliedView = new LinkedHashMap<String, Object>(replied);
			repliedView.put("poster", userView(server.accounts.users.get(replied.get("poster"))));
			repliedView.put("attachments", new ArrayList<Object>());
			repliedView.put("reply_post", "");
			replyPost = repliedView;
		}
		view.put("reply_post", replyPost);
		return view;
	}

	private List<Map<String, Object>> postsOf(Map<String, Object> topic) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> post : posts.values()) {
			if (post.get("topic").equals(topic.get("id"))) {
				list.add(postView(post));
			}
		}
		list.sort((a, b) -> (Integer) a.get("floor") - (Integer) b.get("floor"));
		return list;
	}

	static Map<String, Object> userView(Map<String, Object> user) {
		Map<String, Object> view = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "id", "name", "head_url", "gender", "jid" }) {
			if (user != null && user.get(key) != null) {
				view.put(key, user.get(key));
			}
		}
		return view;
	}

	// ---- lookups and rules

	private Map<String, Object> team(int id) {
		Map<String, Object> team = teams.get(id);
		if (team == null) {
			throw new ApiError(404, 2000, "圈子不存在");
		}
		return team;
	}

	private Map<String, Object> topic(int id) {
		Map<String, Object> topic = topics.get(id);
		if (topic == null) {
			throw new ApiError(404, 2006, "话题不存在");
		}
		return topic;
	}

	private Map<String, Object> member(int teamId, int userId) {
		Map<String, Object> member = members.get((Integer) team(teamId).get("id")).get(userId);
		if (member == null) {
			throw new ApiError(403, 2001, "不是圈子成员");
		}
		return member;
	}

	private int role(Map<String, Object> team, int userId) {
		return role((Integer) team.get("id"), userId);
	}

	private int role(int teamId, int userId) {
		Map<String, Object> member = members.get(teamId).get(userId);
		return member == null ? 0 : (Integer) member.get("role");
	}

	/** The circle named by team_id, when the caller is its admin or creator. */
	private Map<String, Object> managed(Req req) {
		Map<String, Object> team = team(req.getInt("team_id", 0));
		if (role(team, userId(req)) < ADMIN) {
			throw new ApiError(403, 2002, "没有权限");
		}
		return team;
	}

	/** A topic or post may be removed by its poster or by the circle's admins. */
	private void mayChange(Req req, int teamId, int posterId) {
		int userId = userId(req);
		if (userId != posterId && role(teamId, userId) < ADMIN) {
			throw new ApiError(403, 2002, "没有权限");
		}
	}

	private int userId(Req req) {
		return (Integer) server.accounts.signedIn(req).get("id");
	}

	/** Km from a place to the circle's location, as Statuses measures; a circle with none is nowhere near. */
	@SuppressWarnings("unchecked")
	private static double distance(Map<String, Object> team, double lat, double lng) {
		Map<String, Object> location = (Map<String, Object>) team.get("location");
		return location == null ? Double.MAX_VALUE : Statuses.distanceKm(lat, lng, ApiServer.number(location.get("lat")), ApiServer.number(location.get("lng")));
	}

	private static int viewerId(Req req) {
		return req.user == null ? 0 : (Integer) req.user.get("id");
	}

	private static List<Map<String, Object>> newestFirst(java.util.Collection<Map<String, Object>> items) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(items);
		list.sort((a, b) -> (Integer) b.get("id") - (Integer) a.get("id"));
		return list;
	}

	private static List<Map<String, Object>> page(List<Map<String, Object>> list, Req req) {
		int offset = Math.min(list.size(), Math.max(0, req.getInt("offset", 0)));
		int limit = req.getInt("limit", 20);
		return new ArrayList<Map<String, Object>>(list.subList(offset, Math.min(list.size(), offset + limit)));
	}

	private static Map<String, Object> one(String key, Object value) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put(key, value);
		return answer;
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static long seconds(String utc) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(utc).getTime() / 1000;
		} catch (java.text.ParseException e) {
			return 0;
		}
	}
}
