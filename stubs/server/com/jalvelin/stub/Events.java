// Part of the REST API stand-in (see ApiServer): events, members, comments and orders: /activity, kept in memory.
package com.jalvelin.stub;

public class Events {

	final ApiServer server;

	public Events(ApiServer server) {
		this.server = server;
	}
}
