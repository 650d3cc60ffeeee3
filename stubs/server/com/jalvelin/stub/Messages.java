// Part of the REST API stand-in (see ApiServer): chat uploads and the chat server's accounts: /message, kept in memory.
package com.jalvelin.stub;

import com.jalvelin.stub.ApiServer.ApiError;
import com.jalvelin.stub.ApiServer.Req;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Messages {

	final ApiServer server;
	/** The chat server the users' accounts are made on (null until one is given). */
	public XmppServer xmpp;
	/** The URLs of the files uploaded for chat messages, in upload order. */
	public final List<String> uploads = new CopyOnWriteArrayList<String>();

	public Messages(ApiServer server) {
		this.server = server;
		server.on("/message/upload_file", this::uploadFile);
	}

	/** From now on each user the API creates gets its chat account, and its jid in the user's data. */
	public void useChatServer(XmppServer xmpp) {
		this.xmpp = xmpp;
		server.accounts.onCreated = (id, secret) -> server.accounts.users.get(Integer.valueOf(id)).put("jid", xmpp.createAccount(id, secret));
	}

	/**
	 * Pushes a system event (join requests, invitations and their answers) to a user over the chat server, as the
	 * backend does; nothing while no chat server is used.
	 */
	public void pushEvent(int toUserId, String event, int fromUserId, int targetId, String targetName, String msg) {
		Map<String, Object> to = server.accounts.users.get(toUserId), user = server.accounts.users.get(fromUserId);
		if (xmpp == null || to == null || to.get("jid") == null || user == null) {
			return;
		}
		Map<String, Object> from = new LinkedHashMap<String, Object>(), target = new LinkedHashMap<String, Object>();
		from.put("id", fromUserId);
		from.put("name", user.get("name"));
		from.put("head_at", user.getOrDefault("head_at", 0));
		from.put("head_url", user.get("head_url") == null ? "" : user.get("head_url"));
		target.put("id", targetId);
		target.put("name", targetName);
		target.put("head_at", 0);
		Map<String, Object> data = new LinkedHashMap<String, Object>(), body = new LinkedHashMap<String, Object>();
		data.put("msg", msg == null ? "" : msg);
		data.put("from", from);
		data.put("target", target);
		body.put("event", event);
		body.put("data", data);
		xmpp.push((String) to.get("jid"), server.gson.toJson(body));
	}

	/** Keeps the picture or voice file of a chat message and answers where it is served. */
	private Object uploadFile(Req req) {
		server.accounts.signedIn(req);
		byte[] file = req.files.get("file");
		if (file == null || file.length == 0) {
			throw new ApiError(400, 1201, "文件不能为空");
		}
		String url = server.store("message", file);
		uploads.add(url);
		Map<String, Object> answer = new HashMap<String, Object>();
		answer.put("file_url", url);
		return answer;
	}
}
