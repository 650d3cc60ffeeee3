// Part of the REST API stand-in (see ApiServer): accounts, sessions and SMS codes, kept in memory.
package com.jalvelin.stub;

import com.jalvelin.stub.ApiServer.ApiError;
import com.jalvelin.stub.ApiServer.Req;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

public class Accounts {

	final ApiServer server;
	/** Users by id; each is the object /user/info answers, plus its password. */
	public final Map<Integer, Map<String, Object>> users = new ConcurrentHashMap<Integer, Map<String, Object>>();
	/** The last SMS code sent to each mobile, as the phone would receive it. */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** Told (user id, im_secret) of each user created, so the chat server can create the account. */
	public BiConsumer<String, String> onCreated = (id, secret) -> { };
	private final Random random = new Random();

	public Accounts(ApiServer server) {
		this.server = server;
		server.on("/auth/access_token", this::passwordLogin);
		server.on("/auth/mobile", this::mobileLogin);
		server.on("/auth/end_session", req -> {
			signedIn(req);
			server.sessions.remove(req.token);
			return new HashMap<String, Object>();
		});
		server.on("/user/send_sms_verifycode", this::sendCode);
		server.on("/user/check_sms_verifycode", req -> {
			checkCode(req);
			return new HashMap<String, Object>();
		});
		server.on("/user/reset_password", this::resetPassword);
		server.on("/user/info", req -> ownView(signedIn(req)));
		server.on("/user/update", this::update);
		for (String brand : new String[] { "fitbit", "jawbone", "bong", "codoon" }) {
			// The brand's web sign-in ends at these with its tokens; the bracelet is kept in binds.
			server.on("/auth/" + brand, req -> {
				Map<String, Object> bind = new LinkedHashMap<String, Object>();
				for (Map.Entry<String, String> field : req.params.entrySet()) {
					if (!field.getKey().matches("format|client_id|timestamp|signature")) {
						bind.put(field.getKey(), field.getValue());
					}
				}
				bind.put("platform", brand);
				bind.put("is_band", true);
				binds(signedIn(req)).put(brand, bind);
				return bind;
			});
		}
		for (String platform : new String[] { "fitbit", "jawbone", "bong", "codoon", "qq", "weibo", "weixin" }) {
			server.on("/auth/unbind/" + platform, req -> {
				if (binds(signedIn(req)).remove(platform) == null) {
					throw new ApiError(400, 1006, "未绑定");
				}
				return new HashMap<String, Object>();
			});
		}
		server.on("/user/update_mobile", req -> {
			Map<String, Object> user = signedIn(req);
			checkCode(req);
			user.put("mobile", req.get("mobile"));
			smsCodes.remove(req.get("mobile"));
			return publicView(user);
		});
		server.on("/user/change_password", req -> {
			Map<String, Object> user = signedIn(req);
			if (user.get("password") != null && !user.get("password").equals(req.get("oldpassword"))) {
				throw new ApiError(400, 1005, "旧密码错误");
			}
			user.put("password", req.get("newpassword"));
			Map<String, Object> answer = new HashMap<String, Object>();
			answer.put("status", "ok");
			answer.put("im_secret", user.get("im_secret"));
			return answer;
		});
	}

	/** Creates a user with a password, as one registered and completed earlier. */
	public Map<String, Object> create(String mobile, String name, String password) {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		int id = 10000 + users.size() + 1;
		user.put("id", id);
		user.put("mobile", mobile);
		user.put("username", mobile);
		user.put("name", name);
		user.put("password", password);
		user.put("im_secret", UUID.randomUUID().toString().replace("-", ""));
		user.put("head_url", "");
		// Empty until the profile editor sets them: the app shows and edits them as text.
		user.put("height", "");
		user.put("weight", "");
		users.put(id, user);
		onCreated.accept(String.valueOf(id), (String) user.get("im_secret"));
		return user;
	}

	public Map<String, Object> signedIn(Req req) {
		if (req.user == null) {
			throw new ApiError(401, 401, "请先登录");
		}
		return req.user;
	}

	private Object passwordLogin(Req req) {
		String username = req.get("username");
		for (Map<String, Object> user : users.values()) {
			boolean named = username != null && (username.equals(user.get("mobile")) || username.equals(user.get("name")) || username.equals(user.get("username")));
			if (named && user.get("password") != null && user.get("password").equals(req.get("password"))) {
				return loginInfo(user, false);
			}
		}
		throw new ApiError(400, 1001, "用户名或密码错误");
	}

	private Object mobileLogin(Req req) {
		checkCode(req);
		String mobile = req.get("mobile");
		for (Map<String, Object> user : users.values()) {
			if (mobile.equals(user.get("mobile"))) {
				return loginInfo(user, false);
			}
		}
		return loginInfo(create(mobile, "", null), true);
	}

	private Object sendCode(Req req) {
		String mobile = req.get("mobile");
		if (mobile == null || mobile.isEmpty()) {
			throw new ApiError(400, 1002, "手机号不能为空");
		}
		boolean registered = false;
		for (Map<String, Object> user : users.values()) {
			registered |= mobile.equals(user.get("mobile"));
		}
		if ("forgot".equals(req.get("action")) && !registered) {
			throw new ApiError(400, 1004, "该手机号未注册");
		}
		// The app reads the first four digits of the SMS as the code.
		smsCodes.put(mobile, String.format("%04d", random.nextInt(10000)));
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("status", "ok");
		answer.put("is_registered", registered);
		return answer;
	}

	private void checkCode(Req req) {
		String code = smsCodes.get(String.valueOf(req.get("mobile")));
		if (code == null || !code.equals(req.get("verify_code"))) {
			throw new ApiError(400, 1003, "验证码错误");
		}
	}

	private Object resetPassword(Req req) {
		checkCode(req);
		for (Map<String, Object> user : users.values()) {
			if (req.get("mobile").equals(user.get("mobile"))) {
				user.put("password", req.get("newpassword"));
				smsCodes.remove(req.get("mobile"));
				return new HashMap<String, Object>();
			}
		}
		throw new ApiError(400, 1004, "该手机号未注册");
	}

	/** Stores each field the app sends; newpassword becomes the password. */
	private Object update(Req req) {
		Map<String, Object> user = signedIn(req);
		for (Map.Entry<String, String> field : req.params.entrySet()) {
			if ("newpassword".equals(field.getKey())) {
				user.put("password", field.getValue());
			} else if (!field.getKey().matches("format|client_id|timestamp|signature|id")) {
				user.put(field.getKey(), field.getValue());
			}
		}
		return publicView(user);
	}

	/** The third-party accounts and bracelets bound to a user, by platform. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> binds(Map<String, Object> user) {
		return (Map<String, Object>) user.computeIfAbsent("binds", k -> new ConcurrentHashMap<String, Object>());
	}

	public Map<String, Object> loginInfo(Map<String, Object> user, boolean firstLogin) {
		String token = UUID.randomUUID().toString();
		server.sessions.put(token, user);
		Map<String, Object> session = new LinkedHashMap<String, Object>();
		session.put("token_key", token);
		session.put("token_secret", UUID.randomUUID().toString());
		session.put("user_id", user.get("id"));
		session.put("name", user.get("name"));
		session.put("username", user.get("username"));
		session.put("mobile", user.get("mobile"));
		session.put("head_url", server.url() + "/files/");
		session.put("public_url", server.url());
		session.put("sports_updated", server.home.sportsUpdated);
		session.put("job_types_updated", server.home.jobTypesUpdated);
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("user", ownView(user));
		info.put("session", session);
		info.put("im_secret", user.get("im_secret"));
		info.put("is_first_login", firstLogin);
		return info;
	}

	/** The user as they see themselves: has_password tells the app to ask for the old password. */
	static Map<String, Object> ownView(Map<String, Object> user) {
		Map<String, Object> view = publicView(user);
		view.put("has_password", user.get("password") != null);
		return view;
	}

	/** A user as comments, members and coaches name one: id, name, head_url, gender (m unless set), head_at. */
	public Map<String, Object> brief(int uid) {
		Map<String, Object> user = users.get(uid);
		Map<String, Object> view = new LinkedHashMap<String, Object>();
		view.put("id", uid);
		view.put("name", user.get("name"));
		view.put("head_url", user.get("head_url"));
		view.put("gender", user.getOrDefault("gender", "m"));
		view.put("head_at", user.getOrDefault("head_at", 0));
		return view;
	}

	public static Map<String, Object> publicView(Map<String, Object> user) {
		Map<String, Object> view = new LinkedHashMap<String, Object>(user);
		view.remove("password");
		view.remove("im_secret");
		return view;
	}
}
