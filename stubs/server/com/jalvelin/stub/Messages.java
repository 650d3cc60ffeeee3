// Part of the REST API stand-in (see ApiServer): chat uploads and the chat server's accounts: /message, kept in memory.
package com.jalvelin.stub;

public class Messages {

	final ApiServer server;

	public Messages(ApiServer server) {
		this.server = server;
	}
}
