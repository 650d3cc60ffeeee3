// Part of the REST API stand-in (see ApiServer): statuses, comments, votes and topics: /statuses, kept in memory.
// Photos go through the upload-token flow; the stand-in also serves the upload in place of the cloud store.
package com.jalvelin.stub;

import com.jalvelin.stub.ApiServer.ApiError;
import com.jalvelin.stub.ApiServer.Req;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class Statuses {

	final ApiServer server;
	/** Statuses by id, oldest first: the fields the app posted, plus posted_by (user id), votes (user ids), photos. */
	public final Map<Integer, Map<String, Object>> statuses = Collections.synchronizedMap(new LinkedHashMap<Integer, Map<String, Object>>());
	/** Comments by id, oldest first; status_id names their status, posted_by their writer. */
	public final Map<Integer, Map<String, Object>> comments = Collections.synchronizedMap(new LinkedHashMap<Integer, Map<String, Object>>());
	/** Uploaded photos by the file hash the upload answered. */
	public final Map<String, Map<String, Object>> photos = Collections.synchronizedMap(new HashMap<String, Map<String, Object>>());
	/** Upload tokens handed out and not used yet, with the key they were given for. */
	public final Map<String, String> uploadTokens = Collections.synchronizedMap(new HashMap<String, String>());
	private int nextId = 1;
	private long lastTimestamp;

	public Statuses(ApiServer server) {
		this.server = server;
		server.on("/statuses/home_timeline", req -> {
			int me = userId(req, true);
			Collection<Integer> friends = server.social.friendsOf(me).keySet();
			return page(req, s -> s.get("posted_by").equals(me) || isUserTarget(s, me) || friends.contains(s.get("posted_by")));
		});
		server.on("/statuses/recommend", req -> page(req, this::isPublic));
		server.on("/statuses/nearby", req -> {
			double lat = Double.parseDouble(req.get("lat"));
			double lng = Double.parseDouble(req.get("lng"));
			return page(req, s -> isPublic(s) && s.get("lat") != null && distanceKm(lat, lng, (Double) s.get("lat"), (Double) s.get("lng")) <= 50);
		});
		server.on("/user/statuses", req -> page(req, s -> isUserTarget(s, req.getInt("user_id", 0))));
		server.on("/statuses/topic", req -> page(req, s -> isPublic(s) && String.valueOf(s.get("text")).contains("#" + req.get("topic") + "#")));
		server.on("/statuses/search/topics", this::searchTopics);
		server.on("/statuses/show_batch", req -> {
			List<Object> found = new ArrayList<Object>();
			for (String id : req.get("ids").split(",")) {
				Map<String, Object> status = statuses.get(Integer.valueOf(id.trim()));
				if (status != null) {
					found.add(view(status, userId(req, false), true));
				}
			}
			return map("statuses", found);
		});
		server.on("/statuses/update", this::update);
		server.on("/statuses/delete", req -> {
			Map<String, Object> status = own(req, status(req), "posted_by");
			statuses.remove(status.get("id"));
			comments.values().removeIf(c -> c.get("status_id").equals(status.get("id")));
			return map();
		});
		server.on("/statuses/upvote", req -> vote(req, true));
		server.on("/statuses/downvote", req -> vote(req, false));
		server.on("/statuses/votes", req -> {
			List<Integer> voters = votes(status(req));
			List<Object> page = new ArrayList<Object>();
			int offset = req.getInt("offset", 0);
			for (int i = offset; i < voters.size() && i < offset + req.getInt("limit", 10); i++) {
				page.add(person(voters.get(i)));
			}
			return map("votes", page);
		});
		server.on("/statuses/comments", req -> {
			List<Map<String, Object>> all = commentsOf((Integer) status(req).get("id"));
			int offset = req.getInt("offset", 0);
			List<Map<String, Object>> page = all.subList(Math.min(offset, all.size()), Math.min(offset + req.getInt("limit", 20), all.size()));
			return map("comments", page);
		});
		server.on("/statuses/comments/create", this::comment);
		server.on("/statuses/comments/delete", req -> {
			Map<String, Object> status = status(req);
			Map<String, Object> comment = comments.get(req.getInt("comment_id", 0));
			if (comment == null || !comment.get("status_id").equals(status.get("id"))) {
				throw new ApiError(404, 404, "评论不存在");
			}
			int me = userId(req, true);
			if (!comment.get("posted_by").equals(me) && !status.get("posted_by").equals(me)) {
				throw new ApiError(403, 403, "无权删除该评论");
			}
			comments.remove(comment.get("id"));
			return map();
		});
		server.on("/statuses/qiniu_upload_token", req -> {
			userId(req, true);
			// The token is a random UUID remembered in uploadTokens. A Qiniu upload token is
			// instead a signed string (access key, signature and encoded put policy joined by
			// colons), so only the qiniu_upload route of this class accepts these tokens.
			String token = UUID.randomUUID().toString();
			String key = req.get("filemd5") + ".jpg";
			uploadTokens.put(token, key);
			return map("upload_token", token, "filename", key, "upload_url", server.url() + "/2/statuses/qiniu_upload");
		});
		server.on("/statuses/qiniu_upload", this::upload);
	}

	/** Posts a status as the user, as /statuses/update does with these fields. */
	public synchronized Map<String, Object> post(Map<String, Object> user, Map<String, String> fields) {
		Map<String, Object> status = new LinkedHashMap<String, Object>();
		int id = nextId++;
		lastTimestamp = Math.max(System.currentTimeMillis() / 1000, lastTimestamp + 1);
		status.put("id", id);
		status.put("posted_by", user.get("id"));
		status.put("text", fields.getOrDefault("text", ""));
		status.put("target_type", fields.getOrDefault("target_type", "user"));
		status.put("target_id", Integer.valueOf(fields.getOrDefault("target_id", String.valueOf(user.get("id")))));
		status.put("timestamp", lastTimestamp);
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		status.put("posted_at", utc.format(new Date(lastTimestamp * 1000)));
		if (!fields.getOrDefault("lat", "").isEmpty() && !fields.getOrDefault("lng", "").isEmpty()) {
			status.put("lat", Double.valueOf(fields.get("lat")));
			status.put("lng", Double.valueOf(fields.get("lng")));
		}
		status.put("address", fields.getOrDefault("address", ""));
		status.put("mentions_string", fields.getOrDefault("mentions", ""));
		for (String number : new String[] { "gym_id", "sport_id", "sport_duration", "sport_distance", "visible" }) {
			status.put(number, (int) Double.parseDouble(fields.getOrDefault(number, "0")));
		}
		List<Map<String, Object>> attached = new ArrayList<Map<String, Object>>();
		for (String hash : fields.getOrDefault("photo_id", "").split(",")) {
			if (!hash.isEmpty()) {
				Map<String, Object> photo = photos.get(hash);
				if (photo == null) {
					throw new ApiError(400, 400, "图片不存在: " + hash);
				}
				attached.add(photo);
			}
		}
		status.put("photos", attached);
		status.put("votes", new ArrayList<Integer>());
		statuses.put(id, status);
		return status;
	}

	private Object update(Req req) {
		Map<String, Object> user = server.accounts.signedIn(req);
		if (req.get("text") == null && req.get("photo_id") == null) {
			throw new ApiError(400, 400, "内容不能为空");
		}
		return view(post(user, req.params), (Integer) user.get("id"), false);
	}

	private Object comment(Req req) {
		Map<String, Object> status = status(req);
		String text = req.get("text");
		if (text == null || text.isEmpty()) {
			throw new ApiError(400, 400, "评论内容不能为空");
		}
		Map<String, Object> comment = new LinkedHashMap<String, Object>();
		synchronized (this) {
			comment.put("id", nextId++);
		}
		comment.put("status_id", status.get("id"));
		comment.put("posted_by", userId(req, true));
		comment.put("text", text);
		comment.put("timestamp", System.currentTimeMillis() / 1000);
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		comment.put("posted_at", utc.format(new Date()));
		comment.put("address", req.params.getOrDefault("address", ""));
		comment.put("mentions_string", req.params.getOrDefault("mentions", ""));
		comment.put("lat", req.get("lat"));
		comment.put("lng", req.get("lng"));
		comments.put((Integer) comment.get("id"), comment);
		return commentView(comment);
	}

	private Object vote(Req req, boolean up) {
		Map<String, Object> status = status(req);
		Integer me = userId(req, true);
		List<Integer> voters = votes(status);
		if (up == voters.contains(me)) {
			throw new ApiError(400, 400, up ? "已经赞过了" : "还没有赞过");
		}
		if (up) {
			voters.add(me);
		} else {
			voters.remove(me);
		}
		return map();
	}

	/** The cloud store's upload: token, key, x:user_id and the file; answers the file's hash. */
	private Object upload(Req req) {
		// Removing the token here makes each token good for one upload, and a second upload with
		// it gets 401. A Qiniu upload token can be used for any number of uploads until the
		// deadline in its policy.
		String key = uploadTokens.remove(String.valueOf(req.get("token")));
		byte[] data = req.files.get("file");
		if (key == null || !key.equals(req.get("key"))) {
			throw new ApiError(401, 401, "invalid upload token");
		}
		if (data == null || data.length == 0) {
			throw new ApiError(400, 400, "file is empty");
		}
		String hash;
		try {
			// The hash is the lowercase hex SHA-1 of the whole file, with no leading zeros kept.
			// Qiniu's own file hash (its etag) is a URL-safe Base64 string built from SHA-1
			// digests of 4 MB blocks, so the two never look alike for the same file.
			hash = new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(data)).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		Map<String, Object> photo = new LinkedHashMap<String, Object>();
		synchronized (this) {
			photo.put("id", nextId++);
		}
		photo.put("url", server.store(key, data));
		photo.put("filesize", String.valueOf(data.length));
		putSize(photo, data);
		photos.put(hash, photo);
		return map("filehash", hash);
	}

	/** An uploaded picture's width and height, 0 x 0 for what is no picture. */
	static void putSize(Map<String, Object> photo, byte[] data) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			photo.put("width", image == null ? 0 : image.getWidth());
			photo.put("height", image == null ? 0 : image.getHeight());
		} catch (IOException e) {
			photo.put("width", 0);
			photo.put("height", 0);
		}
	}

	/** Statuses the filter takes, newest first, older than pagetime when pageflag is 1. */
	private Object page(Req req, Predicate<Map<String, Object>> filter) {
		long before = "1".equals(req.get("pageflag")) ? Long.parseLong(req.get("pagetime")) : Long.MAX_VALUE;
		int limit = req.getInt("limit", 20);
		List<Map<String, Object>> all;
		synchronized (statuses) {
			all = new ArrayList<Map<String, Object>>(statuses.values());
		}
		Collections.reverse(all);
		List<Object> page = new ArrayList<Object>();
		int viewer = userId(req, false);
		for (Map<String, Object> status : all) {
			if (page.size() < limit && (Long) status.get("timestamp") < before && filter.test(status)) {
				page.add(view(status, viewer, true));
			}
		}
		return map("statuses", page, "offset", page.size());
	}

	/** A status as the app reads it; the answer to /statuses/update has posted_by as the poster's id. */
	private Map<String, Object> view(Map<String, Object> status, int viewer, boolean posterInfo) {
		Map<String, Object> view = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "id", "text", "target_type", "target_id", "posted_at", "address", "mentions_string", "gym_id",
				"sport_id", "sport_duration", "sport_distance", "visible", "photos" }) {
			view.put(key, status.get(key));
		}
		view.put("timestamp", String.valueOf(status.get("timestamp")));
		Integer poster = (Integer) status.get("posted_by");
		view.put("posted_by", posterInfo ? person(poster) : poster);
		Map<String, Object> target = status.get("target_type").toString().endsWith("user")
				? person((Integer) status.get("target_id")) : map("id", status.get("target_id"), "name", "");
		target.put("type", status.get("target_type"));
		view.put("target", target);
		view.put("location", map("lat", status.getOrDefault("lat", 0), "lng", status.getOrDefault("lng", 0), "name", status.get("address")));
		List<Object> voters = new ArrayList<Object>();
		for (Integer voter : votes(status)) {
			voters.add(person(voter));
		}
		view.put("votes", voters);
		view.put("votes_count", voters.size());
		view.put("is_voted", votes(status).contains(viewer));
		List<Map<String, Object>> statusComments = commentsOf((Integer) status.get("id"));
		view.put("comments", statusComments);
		view.put("comments_count", statusComments.size());
		List<Integer> mentions = new ArrayList<Integer>();
		for (String id : status.get("mentions_string").toString().split(",")) {
			if (id.trim().matches("\\d+")) {
				mentions.add(Integer.valueOf(id.trim()));
			}
		}
		view.put("mentions", mentions);
		view.put("content_type", "status");
		view.put("voice_url", "");
		view.put("voice_len", 0);
		view.put("meta", "");
		return view;
	}

	/** A status's comments as the app reads them, newest first. */
	private List<Map<String, Object>> commentsOf(int statusId) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		synchronized (comments) {
			for (Map<String, Object> comment : comments.values()) {
				if (comment.get("status_id").equals(statusId)) {
					found.add(0, commentView(comment));
				}
			}
		}
		return found;
	}

	private Map<String, Object> commentView(Map<String, Object> comment) {
		Map<String, Object> view = new LinkedHashMap<String, Object>(comment);
		view.put("status", view.remove("status_id"));
		view.put("posted_by", person((Integer) comment.get("posted_by")));
		view.put("location", map("lat", comment.get("lat"), "lng", comment.get("lng"), "name", comment.get("address")));
		view.remove("lat");
		view.remove("lng");
		return view;
	}

	/** A user as the status beans read one (posted_by, target, votes). */
	public Map<String, Object> person(int id) {
		Map<String, Object> user = server.accounts.users.get(id);
		Map<String, Object> person = map("id", id);
		if (user != null) {
			for (String key : new String[] { "name", "username", "head_url", "gender", "jid", "head_at", "is_coach", "stealth" }) {
				if (user.get(key) != null) {
					person.put(key, user.get(key));
				}
			}
			person.put("nick", user.get("name"));
		}
		return person;
	}

	@SuppressWarnings("unchecked")
	private static List<Integer> votes(Map<String, Object> status) {
		return (List<Integer>) status.get("votes");
	}

	private Map<String, Object> status(Req req) {
		Map<String, Object> status = statuses.get(req.getInt("status_id", 0));
		if (status == null) {
			throw new ApiError(404, 404, "动态不存在");
		}
		return status;
	}

	private Map<String, Object> own(Req req, Map<String, Object> item, String ownerKey) {
		if (!item.get(ownerKey).equals(userId(req, true))) {
			throw new ApiError(403, 403, "无权限");
		}
		return item;
	}

	private int userId(Req req, boolean required) {
		if (req.user == null && !required) {
			return 0;
		}
		return (Integer) server.accounts.signedIn(req).get("id");
	}

	/** The #topics# of public statuses that contain q, most used first, each with its count of statuses. */
	private Object searchTopics(Req req) {
		String q = req.get("q") == null ? "" : req.get("q");
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		synchronized (statuses) {
			for (Map<String, Object> status : statuses.values()) {
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("#([^#]+)#").matcher(String.valueOf(status.get("text")));
				while (isPublic(status) && m.find()) {
					if (m.group(1).contains(q)) {
						counts.merge(m.group(1), 1, Integer::sum);
					}
				}
			}
		}
		List<Object> topics = new ArrayList<Object>();
		counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
				.forEach(e -> topics.add(map("topic", e.getKey(), "count", String.valueOf(e.getValue()))));
		return map("topics", topics);
	}

	private boolean isPublic(Map<String, Object> status) {
		return Integer.valueOf(0).equals(status.get("visible"));
	}

	private static boolean isUserTarget(Map<String, Object> status, int userId) {
		return status.get("target_type").toString().endsWith("user") && status.get("target_id").equals(userId);
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}
}
