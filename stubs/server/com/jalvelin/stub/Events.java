// Part of the REST API stand-in (see ApiServer): events, members, comments and orders: /activity, kept in memory.
package com.jalvelin.stub;

import com.jalvelin.stub.ApiServer.ApiError;
import com.jalvelin.stub.ApiServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Events {

	final ApiServer server;
	/** Events by id: the fields the app posted (sports as a list, location as a map), plus created_by (user id), canceled_at, state (2 = settled). */
	public final Map<Integer, Map<String, Object>> activities = new ConcurrentHashMap<Integer, Map<String, Object>>();
	/** Members of each event by user id: role (200 creator, 100 admin, 50 member), state (1 joined, 0 waiting for payment), pay_state, pay_method, users_count, gps_enabled, pay_money. */
	public final Map<Integer, Map<Integer, Map<String, Object>>> members = new ConcurrentHashMap<Integer, Map<Integer, Map<String, Object>>>();
	/** Comments of each event, oldest first: id, text, posted_at, posted_by (user id), address, lat, lng. */
	public final Map<Integer, List<Map<String, Object>>> comments = new ConcurrentHashMap<Integer, List<Map<String, Object>>>();
	/** Payment orders: id, activity_id, user_id, pay_method, pay_money, users_count, order_string, paid. */
	public final List<Map<String, Object>> orders = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Invitations sent: activity_id, user_id, invited_by. */
	public final List<Map<String, Object>> invites = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Join requests of the events that need approval, waiting for a manager's answer: event id -> user id -> users_count, gps_enabled, msg. */
	public final Map<Integer, Map<Integer, Map<String, Object>>> applications = new ConcurrentHashMap<Integer, Map<Integer, Map<String, Object>>>();
	private int nextId = 1;

	/** Photo albums: /activity/photos, /activity/photos/upload, /activity/photos/delete. */
	public final Albums album;

	public Events(ApiServer server) {
		this.server = server;
		album = new Albums(server, "/activity/photos", "activity_id");
		server.on("/activity/create", this::create);
		server.on("/activity/update", this::update);
		server.on("/activity/info", req -> info(find(req), userId(req)));
		server.on("/activity/search", this::search);
		server.on("/activity/update_head", this::updateHead);
		server.on("/activity/comments", this::listComments);
		server.on("/activity/comments/create", this::createComment);
		server.on("/activity/comments/delete", this::deleteComment);
		server.on("/activity/join", this::join);
		// A manager answers a join request: the user is let in, or the request dropped.
		server.on("/activity/apply_join", req -> answerJoin(req, true));
		server.on("/activity/reject_join", req -> answerJoin(req, false));
		server.on("/activity/pay", this::pay);
		server.on("/activity/leave", this::leave);
		server.on("/activity/cancel", req -> {
			Map<String, Object> activity = managed(req, 100);
			if (activity.get("canceled_at") != null) {
				throw new ApiError(400, 1301, "活动已经取消");
			}
			activity.put("canceled_at", now());
			activity.put("cancel_reason", req.get("reason"));
			return ok();
		});
		server.on("/activity/finish", req -> {
			Map<String, Object> activity = managed(req, 200);
			if (activity.get("canceled_at") != null || Integer.valueOf(2).equals(activity.get("state"))) {
				throw new ApiError(400, 1302, "活动已取消或已结算");
			}
			activity.put("state", 2);
			return ok();
		});
		server.on("/activity/members", this::listMembers);
		server.on("/activity/delete_member", req -> {
			Map<String, Object> activity = managed(req, 100);
			Map<String, Object> member = memberOf(activity, req.getInt("user_id", 0));
			if (member == null || (Integer) member.get("role") == 200) {
				throw new ApiError(400, 1303, "不能删除该成员");
			}
			members.get(activity.get("id")).remove(req.getInt("user_id", 0));
			return ok();
		});
		server.on("/activity/add_admin", req -> setRole(req, 100));
		server.on("/activity/cancel_admin", req -> setRole(req, 50));
		server.on("/activity/invite", req -> {
			Map<String, Object> activity = find(req);
			int from = userId(req);
			if (memberOf(activity, from) == null) {
				throw new ApiError(403, 1321, "请先加入再邀请");
			}
			for (String id : req.get("user_id").split(",")) {
				Map<String, Object> invite = new LinkedHashMap<String, Object>();
				invite.put("activity_id", activity.get("id"));
				invite.put("user_id", Integer.parseInt(id.trim()));
				invite.put("invited_by", from);
				invites.add(invite);
				server.messages.pushEvent((Integer) invite.get("user_id"), "invite_join_activity", from, (Integer) activity.get("id"), (String) activity.get("name"), "");
			}
			return ok();
		});
		server.on("/activity/accept_invite", req -> answerInvite(req, true));
		server.on("/activity/reject_invite", req -> answerInvite(req, false));
		server.on("/activity/open_gps", req -> setGps(req, true));
		server.on("/activity/close_gps", req -> setGps(req, false));
	}

	// ---- events

	/** Creates an event as the given user would through /activity/create, from the same fields (sports "1,2", times UTC). */
	public Map<String, Object> create(Map<String, Object> creator, Map<String, String> fields) {
		Req req = new Req();
		req.user = creator;
		req.params.putAll(fields);
		return activities.get(((Map<?, ?>) create(req)).get("id"));
	}

	private Object create(Req req) {
		int uid = userId(req);
		Map<String, Object> activity = new LinkedHashMap<String, Object>();
		activity.put("id", nextId++);
		activity.put("created_by", uid);
		activity.put("created_at", now());
		activity.put("state", 1);
		activity.put("head_url", "");
		activity.put("head_at", 0);
		store(activity, req);
		activities.put((Integer) activity.get("id"), activity);
		members.put((Integer) activity.get("id"), new ConcurrentHashMap<Integer, Map<String, Object>>());
		comments.put((Integer) activity.get("id"), new CopyOnWriteArrayList<Map<String, Object>>());
		applications.put((Integer) activity.get("id"), new ConcurrentHashMap<Integer, Map<String, Object>>());
		Map<String, Object> creator = addMember(activity, uid, 200, 1);
		creator.put("pay_state", 1);
		return view(activity, uid);
	}

	private Object update(Req req) {
		Map<String, Object> activity = managed(req, 200);
		store(activity, req);
		return info(activity, userId(req));
	}

	/** Copies the posted fields of an event, as ActivityEdit sends them. */
	private void store(Map<String, Object> activity, Req req) {
		String name = req.get("name");
		if (name == null || name.trim().isEmpty()) {
			throw new ApiError(400, 1304, "请输入活动名称");
		}
		if (req.get("start_time") != null && req.get("end_time") != null && req.get("end_time").compareTo(req.get("start_time")) <= 0) {
			throw new ApiError(400, 1305, "结束时间必须晚于开始时间");
		}
		for (String key : new String[] { "name", "start_time", "end_time", "join_deadline", "telephone", "description" }) {
			if (req.get(key) != null) {
				activity.put(key, req.get(key));
			}
		}
		activity.put("max_members", req.getInt("max_members", 0));
		activity.put("price", req.get("price") == null || req.get("price").isEmpty() ? 0.0 : Double.parseDouble(req.get("price")));
		for (String key : new String[] { "vip_price", "allow_agents", "team_id", "gym_id" }) {
			if (req.get(key) != null) {
				activity.put(key, req.getInt(key, 0));
			}
		}
		for (String key : new String[] { "pay_enabled", "need_approve" }) {
			if (req.get(key) != null) {
				activity.put(key, "1".equals(req.get(key)) || "true".equals(req.get(key)));
			}
		}
		if (req.get("sports") != null) {
			activity.put("sports", new ArrayList<String>(Arrays.asList(req.get("sports").split(","))));
		}
		if (req.get("lat") != null) {
			Map<String, Object> location = new LinkedHashMap<String, Object>();
			location.put("name", req.get("address") == null ? "" : req.get("address"));
			location.put("lat", req.get("lat"));
			location.put("lng", req.get("lng"));
			activity.put("location", location);
		}
	}

	private Object search(Req req) {
		int uid = userId(req);
		String keyword = req.get("keyword");
		String sports = req.get("sports");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> activity : activities.values()) {
			if (activity.get("canceled_at") != null || ended(activity)) {
				continue;
			}
			if (keyword != null && !keyword.isEmpty() && !String.valueOf(activity.get("name")).contains(keyword)
					&& !String.valueOf(activity.get("description")).contains(keyword)) {
				continue;
			}
			if (sports != null && !sports.isEmpty() && Collections.disjoint(sportsOf(activity), Arrays.asList(sports.split(",")))) {
				continue;
			}
			// 可能感兴趣的: events the user has not joined
			if ("1".equals(req.get("may_interested")) && memberOf(activity, uid) != null) {
				continue;
			}
			found.add(activity);
		}
		if ("1".equals(req.get("recommended")) || "1".equals(req.get("may_interested"))) {
			final double lat = ApiServer.number(req.get("lat")), lng = ApiServer.number(req.get("lng"));
			found.sort(Comparator.comparingDouble(a -> distance(a, lat, lng)));
		} else {
			found.sort(Comparator.comparing(a -> String.valueOf(a.get("start_time"))));
		}
		return page(found, req, uid);
	}

	/** The signed-in user's (or user_id's) events (GET /user/activities): joined or waiting for payment, unfinished unless show_finished=1. */
	public Object userActivities(Req req) {
		// Another user's events (user_id, as TA的活动 asks) as they take part in them.
		int uid = req.getInt("user_id", userId(req));
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> activity : activities.values()) {
			if (memberOf(activity, uid) != null && ("1".equals(req.get("show_finished")) || !ended(activity))) {
				found.add(activity);
			}
		}
		found.sort(Comparator.comparing(a -> String.valueOf(a.get("start_time"))));
		Map<String, Object> answer = page(found, req, uid);
		for (Object item : (List<?>) answer.get("activities")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> view = (Map<String, Object>) item;
			view.put("activity_member", memberOf(activities.get(view.get("id")), uid));
		}
		return answer;
	}

	/** Events of the circles the signed-in user belongs to (GET /user/teams/activities); error_code 1005 when in no circle. */
	public Object teamActivities(Req req) {
		int uid = userId(req);
		List<Integer> teams = new ArrayList<Integer>();
		for (Map.Entry<Integer, Map<Integer, Map<String, Object>>> team : server.teams.members.entrySet()) {
			if (team.getValue().containsKey(uid)) {
				teams.add(team.getKey());
			}
		}
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> activity : activities.values()) {
			if (teams.contains(activity.get("team_id")) && activity.get("canceled_at") == null && !ended(activity)) {
				found.add(activity);
			}
		}
		found.sort(Comparator.comparing(a -> String.valueOf(a.get("start_time"))));
		Map<String, Object> answer = page(found, req, uid);
		for (Object item : (List<?>) answer.get("activities")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> view = (Map<String, Object>) item;
			Map<String, Object> member = memberOf(activities.get(view.get("id")), uid);
			view.put("activity_member", member == null ? new HashMap<String, Object>() : member);
		}
		if (teams.isEmpty()) {
			answer.put("error", "请加入圈子");
			answer.put("error_code", 1005);
		}
		return answer;
	}

	/** Where the given users are (GET /user/users_location): those with a known place who share it in an event. */
	@SuppressWarnings("unchecked")
	public Object usersLocation(Req req) {
		List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
		for (String id : String.valueOf(req.get("ids")).split(",")) {
			Map<String, Object> user = server.accounts.users.get(Integer.parseInt(id.trim()));
			Map<String, Object> place = user == null ? null : (Map<String, Object>) user.get("location");
			if (place != null && sharesPlace((Integer) user.get("id"))) {
				Map<String, Object> location = new LinkedHashMap<String, Object>();
				location.put("id", user.get("id"));
				location.put("lat", String.valueOf(place.get("lat")));
				location.put("lng", String.valueOf(place.get("lng")));
				users.add(location);
			}
		}
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("users", users);
		return answer;
	}

	private boolean sharesPlace(int userId) {
		for (Map<Integer, Map<String, Object>> eventMembers : members.values()) {
			Map<String, Object> member = eventMembers.get(userId);
			if (member != null && Boolean.TRUE.equals(member.get("gps_enabled"))) {
				return true;
			}
		}
		return false;
	}

	private Map<String, Object> page(List<Map<String, Object>> found, Req req, int uid) {
		int offset = req.getInt("offset", 0), limit = req.getInt("limit", 20);
		List<Object> views = new ArrayList<Object>();
		for (int i = offset; i < found.size() && i < offset + limit; i++) {
			views.add(view(found.get(i), uid));
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("activities", views);
		return answer;
	}

	private Object updateHead(Req req) {
		Map<String, Object> activity = managed(req, 200);
		byte[] pic = req.files.get("pic");
		if (pic == null) {
			throw new ApiError(400, 1306, "没有图片");
		}
		activity.put("head_url", server.store("activity-" + activity.get("id") + ".jpg", pic));
		activity.put("head_at", (Integer) activity.get("head_at") + 1);
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("head_url", activity.get("head_url"));
		answer.put("head_at", activity.get("head_at"));
		answer.put("activity_id", activity.get("id"));
		return answer;
	}

	// ---- comments

	private Object listComments(Req req) {
		return server.commentPage(comments.get(find(req).get("id")), req);
	}

	private Object createComment(Req req) {
		Map<String, Object> activity = find(req);
		String text = req.get("text");
		if (text == null || text.trim().isEmpty()) {
			throw new ApiError(400, 1307, "请输入评论内容");
		}
		Map<String, Object> comment = new LinkedHashMap<String, Object>();
		comment.put("id", nextId++);
		comment.put("text", text);
		comment.put("posted_at", now());
		comment.put("posted_by", userId(req));
		comment.put("address", req.get("address"));
		comment.put("lat", req.get("lat"));
		comment.put("lng", req.get("lng"));
		comments.get(activity.get("id")).add(comment);
		return server.commentView(comment);
	}

	private Object deleteComment(Req req) {
		Map<String, Object> activity = find(req);
		int uid = userId(req);
		for (Map<String, Object> comment : comments.get(activity.get("id"))) {
			if ((Integer) comment.get("id") == req.getInt("comment_id", 0)) {
				if (!comment.get("posted_by").equals(uid) && role(activity, uid) < 100) {
					throw new ApiError(403, 1308, "不能删除别人的留言");
				}
				comments.get(activity.get("id")).remove(comment);
				return ok();
			}
		}
		throw new ApiError(404, 1309, "留言不存在");
	}

	// ---- joining and paying

	/** The invited user answers: joining the event, or dropping the invitation. */
	private Object answerInvite(Req req, boolean accept) {
		Map<String, Object> activity = find(req);
		int uid = userId(req);
		if (!invites.removeIf(i -> i.get("activity_id").equals(activity.get("id")) && i.get("user_id").equals(uid))) {
			throw new ApiError(400, 1322, "没有这个邀请");
		}
		if (accept && memberOf(activity, uid) == null) {
			addMember(activity, uid, 50, 1);
		}
		return ok();
	}

	private Object join(Req req) {
		Map<String, Object> activity = find(req);
		int uid = userId(req);
		if (memberOf(activity, uid) != null) {
			throw new ApiError(400, 1310, "你已经加入该活动");
		}
		if (activity.get("canceled_at") != null) {
			throw new ApiError(400, 1311, "活动已经取消");
		}
		if (ended(activity) || (activity.get("join_deadline") != null && String.valueOf(activity.get("join_deadline")).compareTo(now()) <= 0)) {
			throw new ApiError(400, 1312, "已过报名截止时间");
		}
		int count = req.getInt("users_count", 1);
		int max = (Integer) activity.get("max_members");
		if (max > 0 && joinedCount(activity) + count > max) {
			throw new ApiError(400, 1313, "活动人数已满");
		}
		if (Boolean.TRUE.equals(activity.get("need_approve"))) {
			// 需要审核: the request waits for a manager's answer (/activity/apply_join); paying comes after
			Map<Integer, Map<String, Object>> waiting = applications.get(activity.get("id"));
			if (waiting.containsKey(uid)) {
				throw new ApiError(400, 1323, "已提交申请，请等待审核");
			}
			Map<String, Object> request = new LinkedHashMap<String, Object>();
			request.put("users_count", count);
			request.put("gps_enabled", "1".equals(req.get("gps_enabled")) || "true".equals(req.get("gps_enabled")));
			request.put("msg", req.get("msg"));
			waiting.put(uid, request);
			for (Map<String, Object> manager : members.get(activity.get("id")).values()) {
				if ((Integer) manager.get("role") >= 100) {
					server.messages.pushEvent((Integer) manager.get("user_id"), "join_activity", uid, (Integer) activity.get("id"), (String) activity.get("name"), req.get("msg"));
				}
			}
			Map<String, Object> answer = ok();
			answer.put("result", "apply");
			return answer;
		}
		String method = req.get("pay_method");
		boolean online = price(activity) > 0 && Boolean.TRUE.equals(activity.get("pay_enabled"));
		if (online && method == null) {
			throw new ApiError(400, 1314, "请选择支付方式");
		}
		Map<String, Object> answer;
		if (online && "balance".equals(method)) {
			chargeBalance(activity, uid, count);
			answer = ok();
			addMember(activity, uid, 50, 1).put("pay_state", 1);
		} else if (online) {
			answer = orderAnswer(order(activity, uid, count, method));
			addMember(activity, uid, 50, 0);
		} else {
			// 免费活动无需支付; 线下支付的活动由组织者线下收费
			answer = ok();
			addMember(activity, uid, 50, 1).put("pay_state", price(activity) > 0 ? 0 : 1);
		}
		Map<String, Object> member = memberOf(activity, uid);
		member.put("users_count", count);
		member.put("gps_enabled", "1".equals(req.get("gps_enabled")) || "true".equals(req.get("gps_enabled")));
		member.put("pay_method", online ? method : "offline");
		answer.put("result", online && !"balance".equals(method) ? "pending" : "success");
		return answer;
	}

	/** A manager (creator or admin) answers a join request; an approved user of an online-paid event pays next. */
	private Object answerJoin(Req req, boolean accept) {
		Map<String, Object> activity = managed(req, 100);
		int uid = req.getInt("user_id", 0);
		Map<String, Object> request = applications.get(activity.get("id")).get(uid);
		if (request == null) {
			throw new ApiError(400, 1324, "没有这个申请");
		}
		int count = (Integer) request.get("users_count");
		int max = (Integer) activity.get("max_members");
		if (accept && max > 0 && joinedCount(activity) + count > max) {
			throw new ApiError(400, 1313, "活动人数已满");
		}
		applications.get(activity.get("id")).remove(uid);
		if (accept) {
			boolean online = price(activity) > 0 && Boolean.TRUE.equals(activity.get("pay_enabled"));
			Map<String, Object> member = addMember(activity, uid, 50, online ? 0 : 1);
			member.put("pay_state", price(activity) > 0 ? 0 : 1);
			member.put("users_count", count);
			member.put("gps_enabled", request.get("gps_enabled"));
			member.put("pay_method", online ? null : "offline");
		}
		server.messages.pushEvent(uid, accept ? "apply_join_activity" : "reject_join_activity", userId(req), (Integer) activity.get("id"), (String) activity.get("name"), "");
		return ok();
	}

	private Object pay(Req req) {
		Map<String, Object> activity = find(req);
		int uid = userId(req);
		Map<String, Object> member = memberOf(activity, uid);
		if (member == null || (Integer) member.get("pay_state") == 1) {
			throw new ApiError(400, 1315, "没有待支付的订单");
		}
		int count = (Integer) member.get("users_count");
		String method = req.get("pay_method");
		if ("balance".equals(method)) {
			chargeBalance(activity, uid, count);
			member.put("state", 1);
			member.put("pay_state", 1);
		}
		// only once a balance charge went through: a refused one leaves the member's payment as it was
		member.put("pay_method", method);
		return "balance".equals(method) ? ok() : orderAnswer(order(activity, uid, count, method));
	}

	/** Takes the fee from the user's account in the event's circle: one coupon if any, else money (vip_price for VIPs). */
	private void chargeBalance(Map<String, Object> activity, int uid, int count) {
		Map<Integer, Map<String, Object>> circle = server.teams.members.get(activity.getOrDefault("team_id", 0));
		Map<String, Object> account = circle == null ? null : circle.get(uid);
		if (account == null) {
			throw new ApiError(400, 1316, "你不是该圈子成员，不能使用余额支付");
		}
		int coupons = ((Number) account.getOrDefault("free_times", 0)).intValue();
		double fee = (Boolean.TRUE.equals(account.get("is_vip")) ? ((Number) activity.getOrDefault("vip_price", 0)).doubleValue() : price(activity)) * count;
		double money = ((Number) account.getOrDefault("money", 0)).doubleValue();
		if (coupons > 0) {
			account.put("free_times", coupons - 1);
		} else if (money >= fee) {
			account.put("money", money - fee);
		} else {
			throw new ApiError(400, 1317, "余额不足，请充值！");
		}
		Map<String, Object> order = order(activity, uid, count, "balance");
		order.put("pay_money", coupons > 0 ? 0.0 : fee);
		order.put("paid", true);
	}

	/** A new order; an Alipay one stays unpaid until the payment provider confirms it. */
	private Map<String, Object> order(Map<String, Object> activity, int uid, int count, String method) {
		Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("id", orders.size() + 1);
		order.put("activity_id", activity.get("id"));
		order.put("user_id", uid);
		order.put("users_count", count);
		order.put("pay_method", method);
		order.put("pay_money", price(activity) * count);
		order.put("order_string", "out_trade_no=\"" + UUID.randomUUID() + "\"&total_fee=\"" + price(activity) * count + "\"");
		order.put("paid", false);
		order.put("created_at", now());
		orders.add(order);
		return order;
	}

	/** What /activity/join and /activity/pay answer for an order the app still has to pay. */
	private static Map<String, Object> orderAnswer(Map<String, Object> order) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("result", "pending");
		answer.put("pay_money", order.get("pay_money"));
		answer.put("pay_method", order.get("pay_method"));
		answer.put("order_string", order.get("order_string"));
		answer.put("activity_id", order.get("activity_id"));
		answer.put("status", "ok");
		return answer;
	}

	private Object leave(Req req) {
		Map<String, Object> activity = find(req);
		int uid = userId(req);
		Map<String, Object> member = memberOf(activity, uid);
		if (member == null) {
			throw new ApiError(400, 1318, "你没有加入该活动");
		}
		if ((Integer) member.get("role") == 200) {
			throw new ApiError(400, 1319, "组织者不能退出活动");
		}
		members.get(activity.get("id")).remove(uid);
		return ok();
	}

	// ---- members

	private Object listMembers(Req req) {
		Map<String, Object> activity = find(req);
		int uid = userId(req);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(members.get(activity.get("id")).values());
		list.sort(Comparator.comparing(m -> String.valueOf(m.get("created_at"))));
		int offset = req.getInt("offset", 0), limit = req.getInt("limit", 20);
		List<Object> views = new ArrayList<Object>();
		int online = 0, balance = 0;
		for (Map<String, Object> order : orders) {
			if (order.get("activity_id").equals(activity.get("id")) && Boolean.TRUE.equals(order.get("paid"))) {
				int money = ((Number) order.get("pay_money")).intValue();
				if ("balance".equals(order.get("pay_method"))) {
					balance += money;
				} else {
					online += money;
				}
			}
		}
		for (int i = offset; i < list.size() && i < offset + limit; i++) {
			Map<String, Object> member = list.get(i);
			Map<String, Object> view = server.accounts.brief((Integer) member.get("user_id"));
			view.put("mobile", server.accounts.users.get(member.get("user_id")).get("mobile"));
			view.put("role", member.get("role"));
			view.put("activity_member", member);
			views.add(view);
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("members", views);
		boolean manager = role(activity, uid) >= 100;
		answer.put("online_pay_sum", manager ? online : 0);
		answer.put("balance_pay_sum", manager ? balance : 0);
		return answer;
	}

	private Object setRole(Req req, int role) {
		Map<String, Object> activity = managed(req, 200);
		Map<String, Object> member = memberOf(activity, req.getInt("user_id", 0));
		if (member == null || (Integer) member.get("role") == 200) {
			throw new ApiError(400, 1320, "不能修改该成员");
		}
		member.put("role", role);
		return ok();
	}

	private Object setGps(Req req, boolean enabled) {
		Map<String, Object> member = memberOf(find(req), userId(req));
		if (member == null) {
			throw new ApiError(400, 1318, "你没有加入该活动");
		}
		member.put("gps_enabled", enabled);
		return ok();
	}

	// ---- views and helpers

	/** An event as the lists read it (ActivityBean), seen by the given user. */
	public Map<String, Object> view(Map<String, Object> activity, int uid) {
		Map<String, Object> view = new LinkedHashMap<String, Object>(activity);
		view.remove("created_by");
		view.remove("cancel_reason");
		view.putIfAbsent("location", new HashMap<String, Object>());
		view.put("sports", sportsOf(activity));
		Map<String, Object> mine = memberOf(activity, uid);
		view.put("my_role", mine == null ? 0 : mine.get("role"));
		if (mine != null) {
			view.put("mine", mine);
		}
		view.put("members_count", joinedCount(activity));
		view.put("comments_count", comments.get(activity.get("id")).size());
		Integer team = (Integer) activity.get("team_id");
		if (team != null && server.teams.teams.containsKey(team)) {
			view.put("team_name", server.teams.teams.get(team).get("name"));
		}
		return view;
	}

	/** An event as its detail screen reads it (ActivityInfoModel). */
	public Map<String, Object> info(Map<String, Object> activity, int uid) {
		Map<String, Object> info = view(activity, uid);
		List<Object> people = new ArrayList<Object>();
		for (Map<String, Object> member : members.get(activity.get("id")).values()) {
			if ((Integer) member.get("state") == 1) {
				people.add(server.accounts.brief((Integer) member.get("user_id")));
			}
		}
		info.put("members", people);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> comment : comments.get(activity.get("id"))) {
			list.add(0, server.commentView(comment));
		}
		info.put("comments", list);
		info.put("created_by", server.accounts.brief((Integer) activity.get("created_by")));
		info.put("photos", new ArrayList<Object>());
		if (info.get("team_name") != null) {
			Map<String, Object> team = new LinkedHashMap<String, Object>();
			team.put("id", String.valueOf(activity.get("team_id")));
			team.put("name", info.get("team_name"));
			info.put("team", team);
		}
		return info;
	}

	private Map<String, Object> addMember(Map<String, Object> activity, int uid, int role, int state) {
		Map<String, Object> member = new LinkedHashMap<String, Object>();
		member.put("user_id", uid);
		member.put("role", role);
		member.put("state", state);
		member.put("pay_state", 0);
		member.put("users_count", 1);
		member.put("gps_enabled", false);
		// Joined through this app (the other channels are weixin, wx_mp and qq).
		member.put("join_type", "app");
		member.put("created_at", now() + String.format("%05d", nextId++));
		members.get(activity.get("id")).put(uid, member);
		return member;
	}

	public Map<String, Object> memberOf(Map<String, Object> activity, int uid) {
		return members.get(activity.get("id")).get(uid);
	}

	private int role(Map<String, Object> activity, int uid) {
		Map<String, Object> member = memberOf(activity, uid);
		return member == null ? 0 : (Integer) member.get("role");
	}

	private int joinedCount(Map<String, Object> activity) {
		int count = 0;
		for (Map<String, Object> member : members.get(activity.get("id")).values()) {
			if ((Integer) member.get("state") == 1) {
				count += (Integer) member.get("users_count");
			}
		}
		return count;
	}

	private Map<String, Object> find(Req req) {
		Map<String, Object> activity = activities.get(req.getInt("activity_id", 0));
		if (activity == null) {
			throw new ApiError(404, 1300, "活动不存在");
		}
		return activity;
	}

	/** The event named in the request, if the signed-in user holds at least the given role in it. */
	private Map<String, Object> managed(Req req, int role) {
		Map<String, Object> activity = find(req);
		if (role(activity, userId(req)) < role) {
			throw new ApiError(403, 1321, "你没有权限");
		}
		return activity;
	}

	@SuppressWarnings("unchecked")
	private static List<String> sportsOf(Map<String, Object> activity) {
		return activity.get("sports") == null ? new ArrayList<String>() : (List<String>) activity.get("sports");
	}

	private static double price(Map<String, Object> activity) {
		return ((Number) activity.getOrDefault("price", 0.0)).doubleValue();
	}

	private static boolean ended(Map<String, Object> activity) {
		return Integer.valueOf(2).equals(activity.get("state"))
				|| (activity.get("end_time") != null && String.valueOf(activity.get("end_time")).compareTo(now()) <= 0);
	}

	@SuppressWarnings("unchecked")
	private static double distance(Map<String, Object> activity, double lat, double lng) {
		Map<String, Object> location = (Map<String, Object>) activity.get("location");
		if (location == null) {
			return Double.MAX_VALUE;
		}
		double dLat = ApiServer.number(location.get("lat")) - lat, dLng = ApiServer.number(location.get("lng")) - lng;
		return dLat * dLat + dLng * dLng;
	}

	private int userId(Req req) {
		return (Integer) server.accounts.signedIn(req).get("id");
	}

	/** Now in UTC, as the app's times are sent. */
	public static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static Map<String, Object> ok() {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("status", "ok");
		return answer;
	}
}
