// Part of the REST API stand-in (see ApiServer): gyms, followers, comments, photos and coaches: /gym, kept in memory.
package com.jalvelin.stub;

public class Gyms {

	final ApiServer server;

	public Gyms(ApiServer server) {
		this.server = server;
	}
}
