/*
 * Serializable gym summary record that shares most scalar fields with GymInfoModel but has no
 * nested lists, keeps verified_at as an int and adds is_sel.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class GymModel implements Serializable{

	public String name;
	public String avg_price;
	public String updated_at;
	public String[] sports;
	public String open_time;
	public boolean verified;
	/**
	 * The only field not in GymInfoModel; it starts false.
	 */
	public boolean is_sel;
	public int followers_count;
	public Locationbean  location;
	public String created_at;
	public int checkins_count;
	public int checked_state;
	public int dianping_id;
	public int stars;
	public int verified_at;
	public int state;
	public int verified_state;
	public int votes_count;
	public int users_count;
	public String verified_response;
	public String verify_content;
	public String verify_photo;
	public String telephone;
	public String verify_at;
	public int coaches_count;
	public int id;
	public int head_at;
	public String head_url;
	public boolean is_shop;
	public boolean is_voted;
	public int activities_count;
	public int comments_count;

}
