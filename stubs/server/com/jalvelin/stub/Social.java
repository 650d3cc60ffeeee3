// Part of the REST API stand-in (see ApiServer): profiles, friends, bookmarks, photos and bills: the other /user paths and /friends, kept in memory.
package com.jalvelin.stub;

public class Social {

	final ApiServer server;

	public Social(ApiServer server) {
		this.server = server;
	}
}
