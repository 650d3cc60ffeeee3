// Part of the REST API stand-in (see ApiServer): statuses, comments, votes and topics: /statuses, kept in memory.
package com.jalvelin.stub;

public class Statuses {

	final ApiServer server;

	public Statuses(ApiServer server) {
		this.server = server;
	}
}
