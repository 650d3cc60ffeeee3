// Part of the REST API stand-in (see ApiServer): the home screen's data: /user/home, /user/sign, /user/recommended, /user/sport_log, /user/register_device, /auth/checkin, /common, kept in memory.
package com.jalvelin.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Home {

	final ApiServer server;
	/** Feedback as posted: the fields content and user_id. */
	public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	/** The newest Android release a test published: version code, download url, description. */
	public int latestVersion;
	public String latestUrl, latestDescription;

	public Home(ApiServer server) {
		this.server = server;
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
	}
}
