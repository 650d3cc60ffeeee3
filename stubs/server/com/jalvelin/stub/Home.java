// Part of the REST API stand-in (see ApiServer): the home screen's data: /user/home, /user/sign, /user/recommended, /user/sport_log, /user/register_device, /auth/checkin, /common, kept in memory.
package com.jalvelin.stub;

public class Home {

	final ApiServer server;

	public Home(ApiServer server) {
		this.server = server;
	}
}
