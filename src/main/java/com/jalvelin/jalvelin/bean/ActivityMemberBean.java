/*
 * Serializable record of a user's membership in an activity: role, state, join and check-in times,
 * payment details and state, free times, and push and GPS flags.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class ActivityMemberBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String created_at;

	public int role;
	
	public int state;
	
	public String joined_at;
	
	public boolean gps_enabled;
	
	public String join_type;
	
	public String checkin_at;
	
	public String pay_method;
	
	public String nick;
	
	/**
	 * Money and coin amounts are strings, while pay_state and order_id are ints.
	 */
	public String pay_money;
	
	public String paid_time;
	
	public String pay_coins;
	
	public int order_id;
	
	public String telephone;
	
	public int users_count;
	
	public boolean push_enabled;
	
	public int free_times;
	
	public int pay_state = 0;
	
	
}
