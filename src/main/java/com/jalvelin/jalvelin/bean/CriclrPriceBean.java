/*
 * Serializable holder of one user's membership data in a group: role, nick, state, money, join and
 * update times, activity, post and topic counts, and push setting.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class CriclrPriceBean  implements Serializable{
	
	
	public int group_id;
	public String group_name;
	public int role;
	public String nick;
	public int state;
	public String last_update_time;
	public double money;
	public int activities_count;
	public String joined_at;
	public long free_times;
	public int posts_count;
	public boolean push_enabled;
	public int topics_count;

}
