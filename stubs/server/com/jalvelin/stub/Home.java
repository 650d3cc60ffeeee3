// Part of the REST API stand-in (see ApiServer): the home screen's data: /user/home, /user/sign, /user/recommended, /user/sport_log, /user/register_device, /auth/checkin, /common, kept in memory.
package com.jalvelin.stub;

import com.jalvelin.stub.ApiServer.ApiError;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Home {

	final ApiServer server;
	/** Feedback as posted: the fields content and user_id. */
	public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	/** Reports as posted: target_type, target_id, reason_type, and the reporter as user_id. */
	public final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();
	/** The newest Android release a test published: version code, download url, description. */
	public int latestVersion;
	public String latestUrl, latestDescription;
	/** Recommendations as the editors put them in (see recommend), newest last; /user/recommended lists them. */
	public final List<Map<String, Object>> recommends = new CopyOnWriteArrayList<Map<String, Object>>();
	/**
	 * What happened for each user, as /user/home counts it: {user_id, kind, time (epoch seconds)}, kind
	 * "team" (a circle of the user changed), "activity" (an event for the user), "notice" (an unread
	 * circle notice) or "status" (a new status in the user's timeline).
	 */
	public final List<Map<String, Object>> updates = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Coins one daily sign-in earns. */
	public int signCoins = 5;
	/** Step logs by user id, then by day (yyyy-MM-dd): steps, distance, calories, duration as posted. */
	public final Map<Integer, Map<String, Map<String, String>>> sportLogs = new HashMap<Integer, Map<String, Map<String, String>>>();
	/** Devices registered, in order; device_id is the index + 1. */
	public final List<Map<String, String>> devices = new CopyOnWriteArrayList<Map<String, String>>();
	/** Check-ins as posted, with the user's id. */
	public final List<Map<String, String>> checkins = new CopyOnWriteArrayList<Map<String, String>>();
	/** The sports catalogue (id, name, icon_url, ...) and its version, also sent in each session. */
	public final List<Map<String, Object>> sports = new CopyOnWriteArrayList<Map<String, Object>>();
	public int sportsUpdated = 1;
	/** Job types, key to name, and their version, also sent in each session. */
	public final Map<String, String> jobTypes = new LinkedHashMap<String, String>();
	public int jobTypesUpdated = 1;

	public Home(ApiServer server) {
		this.server = server;
		server.on("/common/report_spam", req -> {
			Map<String, String> report = new HashMap<String, String>();
			for (String key : new String[] { "target_type", "target_id", "reason_type" }) {
				report.put(key, req.get(key));
			}
			report.put("user_id", String.valueOf(server.accounts.signedIn(req).get("id")));
			reports.add(report);
			return report;
		});
		server.on("/common/feedback", req -> {
			Map<String, String> entry = new HashMap<String, String>();
			entry.put("content", req.get("content"));
			entry.put("user_id", req.get("user_id"));
			feedback.add(entry);
			return entry;
		});
		server.on("/common/check_update", req -> {
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("is_latest_version", req.getInt("version", 0) >= latestVersion);
			answer.put("url", latestUrl);
			answer.put("description", latestDescription);
			return answer;
		});
		server.on("/common/sports", req -> {
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("sports_updated", sportsUpdated);
			answer.put("sports", sports);
			return answer;
		});
		server.on("/common/job_types", req -> {
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("job_types_updated", jobTypesUpdated);
			answer.put("job_types", jobTypes);
			return answer;
		});
		server.on("/user/home", this::home);
		server.on("/user/sign", this::sign);
		server.on("/user/recommended", req -> {
			int offset = req.getInt("offset", 0);
			int limit = req.getInt("limit", 20);
			List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
			for (int i = recommends.size() - 1 - offset; i >= 0 && page.size() < limit; i--) {
				page.add(recommends.get(i));
			}
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("recommends", page);
			return answer;
		});
		server.on("/user/sport_log/update_day", this::updateDay);
		server.on("/user/sport_log/rankings", this::rankings);
		server.on("/user/sport_log/daily", this::daily);
		server.on("/user/register_device", req -> {
			Map<String, String> device = new HashMap<String, String>(req.params);
			device.put("device_id", String.valueOf(devices.size() + 1));
			devices.add(device);
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("device_id", device.get("device_id"));
			return answer;
		});
		server.on("/auth/checkin", req -> {
			Map<String, Object> user = server.accounts.signedIn(req);
			Map<String, String> checkin = new HashMap<String, String>(req.params);
			checkin.put("user_id", String.valueOf(user.get("id")));
			checkins.add(checkin);
			// The user's one known place: people nearby, a circle they set up and members' positions read it.
			Map<String, Object> location = new LinkedHashMap<String, Object>();
			location.put("lat", ApiServer.number(req.get("lat")));
			location.put("lng", ApiServer.number(req.get("lng")));
			user.put("location", location);
			return new HashMap<String, Object>();
		});
	}

	/** Puts in a recommendation with the next id; the caller adds content_info, url or image_url as needed. */
	public Map<String, Object> recommend(String contentType, int contentId, String title, String description) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("id", recommends.size() + 1);
		item.put("content_type", contentType);
		item.put("content_id", contentId);
		item.put("title", title);
		item.put("description", description);
		recommends.add(item);
		return item;
	}

	/** Records that something of the given kind happened for a user at a time (epoch seconds). */
	public void update(Object userId, String kind, long time) {
		Map<String, Object> entry = new HashMap<String, Object>();
		entry.put("user_id", userId);
		entry.put("kind", kind);
		entry.put("time", time);
		updates.add(entry);
	}

	/** Counts what happened for the user since the times the app last looked (last_team_time, last_activity_time); nothing for a visitor. */
	private Object home(ApiServer.Req req) {
		Object userId = req.user == null ? null : req.user.get("id");
		long lastTeam = req.getInt("last_team_time", 0);
		long lastActivity = req.getInt("last_activity_time", 0);
		int teams = 0, activities = 0, notices = 0;
		long newestStatus = 0;
		for (Map<String, Object> entry : updates) {
			if (userId == null || !String.valueOf(userId).equals(String.valueOf(entry.get("user_id")))) {
				continue;
			}
			long time = ((Number) entry.get("time")).longValue();
			String kind = (String) entry.get("kind");
			if ("team".equals(kind) && time > lastTeam) {
				teams++;
			} else if ("activity".equals(kind) && time > lastActivity) {
				activities++;
			} else if ("notice".equals(kind)) {
				notices++;
			} else if ("status".equals(kind)) {
				newestStatus = Math.max(newestStatus, time);
			}
		}
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("team_updated", teams);
		answer.put("activity_badge", activities);
		answer.put("notice_unread", notices);
		answer.put("statuses_updated", newestStatus == 0 ? "" : utc(newestStatus * 1000));
		return answer;
	}

	/** Today's sign-in (local days, as the app counts them): the run of days grows by one after yesterday's, else starts again. */
	private Object sign(ApiServer.Req req) {
		Map<String, Object> user = server.accounts.signedIn(req);
		synchronized (user) {
			long now = System.currentTimeMillis();
			Calendar day = Calendar.getInstance();
			String today = day(day.getTime());
			day.add(Calendar.DAY_OF_MONTH, -1);
			String yesterday = day(day.getTime());
			String last = user.get("last_sign_at") == null ? "" : day(utcFormat().parse(String.valueOf(user.get("last_sign_at")), new ParsePosition(0)));
			if (last.startsWith(today)) {
				throw new ApiError(400, 2001, "今天已经签到过了");
			}
			int days = last.startsWith(yesterday) ? ((Number) user.get("sign_keep_days")).intValue() + 1 : 1;
			int coins = user.get("coin") == null ? 0 : ((Number) user.get("coin")).intValue();
			user.put("last_sign_at", utc(now));
			user.put("sign_keep_days", days);
			user.put("coin", coins + signCoins);
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("sign_keep_days", days);
			answer.put("coin_amount", signCoins);
			return answer;
		}
	}

	/** Stores the day's totals and answers the user's rank among everyone's steps of that day. */
	private synchronized Object updateDay(ApiServer.Req req) {
		Map<String, Object> user = server.accounts.signedIn(req);
		int id = ((Number) user.get("id")).intValue();
		// Before the phone has a row for today, its upload at start names no day ("null"): it counts for today.
		String day = String.valueOf(req.get("day")).matches("\\d{4}-\\d{2}-\\d{2}") ? req.get("day") : day(new Date());
		Map<String, String> log = new HashMap<String, String>();
		for (String key : new String[] { "steps", "distance", "calories", "duration" }) {
			if (req.get(key) != null) {
				log.put(key, req.get(key));
			}
		}
		sportLogs.computeIfAbsent(id, k -> new HashMap<String, Map<String, String>>()).put(day, log);
		int steps = req.getInt("steps", 0);
		int rank = 1;
		for (Map<String, Map<String, String>> days : sportLogs.values()) {
			Map<String, String> other = days.get(day);
			if (other != null && other.get("steps") != null && (int) Double.parseDouble(other.get("steps")) > steps) {
				rank++;
			}
		}
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("rank", rank);
		return answer;
	}

	/** One figure of a step log as the app posted it (floats for distance and calories). */
	static double figure(Map<String, String> log, String key) {
		String value = log == null ? null : log.get(key);
		return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
	}

	/** Calories the user logged on days in [from, to) (days as yyyy-MM-dd). */
	double calories(int id, String from, String to) {
		double sum = 0;
		for (Map.Entry<String, Map<String, String>> day : sportLogs.getOrDefault(id, new HashMap<String, Map<String, String>>()).entrySet()) {
			if (day.getKey().compareTo(from) >= 0 && day.getKey().compareTo(to) < 0) {
				sum += figure(day.getValue(), "calories");
			}
		}
		return sum;
	}

	/** The user's and their friends' ids, most calories in [from, to) first. */
	private List<Integer> ranked(int me, String from, String to) {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(me);
		ids.addAll(server.social.friendsOf(me).keySet());
		ids.sort((a, b) -> Double.compare(calories(b, from, to), calories(a, from, to)));
		return ids;
	}

	/** period this_week (from Monday) or this_month: {rankings:[{user_id, calories, trend}]}, trend = rank move since the period before (1 up, -1 down, 0 same). */
	private synchronized Object rankings(ApiServer.Req req) {
		int me = ((Number) server.accounts.signedIn(req).get("id")).intValue();
		Calendar start = Calendar.getInstance();
		Calendar before = Calendar.getInstance();
		if ("this_month".equals(req.get("period"))) {
			start.set(Calendar.DAY_OF_MONTH, 1);
			before.setTime(start.getTime());
			before.add(Calendar.MONTH, -1);
		} else {
			start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
			before.setTime(start.getTime());
			before.add(Calendar.DAY_OF_MONTH, -7);
		}
		String from = day(start.getTime());
		List<Integer> now = ranked(me, from, "9999");
		List<Integer> earlier = ranked(me, day(before.getTime()), from);
		List<Map<String, Object>> rankings = new ArrayList<Map<String, Object>>();
		for (int id : now) {
			Map<String, Object> entry = new HashMap<String, Object>();
			entry.put("user_id", id);
			entry.put("calories", calories(id, from, "9999"));
			entry.put("trend", Integer.signum(earlier.indexOf(id) - now.indexOf(id)));
			rankings.add(entry);
		}
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("rankings", rankings);
		return answer;
	}

	/** The user's logs of the days start..end, oldest first: {dailies:[{duration, distance, steps, calories, date, level}]}; level 0..3 counts 4000 steps, half the app's 8000-step goal. */
	private synchronized Object daily(ApiServer.Req req) {
		int me = ((Number) server.accounts.signedIn(req).get("id")).intValue();
		List<Map<String, Object>> dailies = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Map<String, String>> day : new TreeMap<String, Map<String, String>>(sportLogs.getOrDefault(me, new HashMap<String, Map<String, String>>())).entrySet()) {
			if (day.getKey().compareTo(req.get("start")) >= 0 && day.getKey().compareTo(req.get("end")) <= 0) {
				Map<String, Object> entry = new HashMap<String, Object>();
				for (String key : new String[] { "duration", "distance", "steps", "calories" }) {
					entry.put(key, figure(day.getValue(), key));
				}
				entry.put("date", day.getKey());
				entry.put("level", Math.min(3, (int) figure(day.getValue(), "steps") / 4000));
				dailies.add(entry);
			}
		}
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("dailies", dailies);
		return answer;
	}

	static String utc(long millis) {
		return utcFormat().format(new Date(millis));
	}

	private static SimpleDateFormat utcFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/** The phone's day (yyyy-MM-dd, local time) of a moment, as the app names days. */
	private static String day(Date time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}
}
