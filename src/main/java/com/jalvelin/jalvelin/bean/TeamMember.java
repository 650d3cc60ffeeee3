package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

//圈子成员
public class TeamMember implements Serializable {

	public String joined_at;
	public int role;
	public int state;
	public String nick;
	/**
	 * last_opened and push_enabled are boxed, so either can be null.
	 */
	public Long last_opened;
	public Boolean push_enabled;
	public int free_times;
    public int pay_money;
    public int money;
}
