// Part of the REST API stand-in (see ApiServer): circles, members, topics, posts and finance: /team, kept in memory.
package com.jalvelin.stub;

public class Teams {

	final ApiServer server;

	public Teams(ApiServer server) {
		this.server = server;
	}
}
