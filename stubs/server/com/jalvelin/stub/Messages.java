// Part of the REST API stand-in (see ApiServer): chat uploads and the chat server's accounts: /message, kept in memory.
package com.jalvelin.stub;

import com.jalvelin.stub.ApiServer.ApiError;
import com.jalvelin.stub.ApiServer.Req;

import java.util.HashMap;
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
