/*
 * Serializable member record with profile fields (name, nick, gender, dob, region), avatar version
 * and URL, coach and companion flags, level, role and stealth values, a Locationbean and an
 * attached ActivityMemberBean.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class MemberBean implements Serializable{

	public String city;
	public int id;
	public String nick;
	public int head_at;
	public String head_url;
	public String last_checkin;
	public String jid;
	public boolean is_coach;
	public int stealth;
	public String mobile;
	public String name;
	public String dob;
	public String province;
	public int votes_count;
	public String slogan;
	public boolean gps_enabled;
	public int role;
	public int level;
	public String gender;
	public boolean is_companion;
	public Locationbean location;
	public boolean verified;
	public ActivityMemberBean activity_member;

}
