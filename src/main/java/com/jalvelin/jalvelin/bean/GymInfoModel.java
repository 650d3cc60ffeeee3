/*
 * Serializable gym detail record with public fields for price, hours, verification, counts,
 * telephone and a Locationbean, plus nested lists of photos, followers, coaches and comments.
 * Unlike GymModel it stores verified_at as a String and adds description, views_count,
 * is_following and open_activities_count.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;
import java.util.List;

public class GymInfoModel implements Serializable{

	public String name;
	public String avg_price;
	public String updated_at;
	public String[] sports;
	public String open_time;
	public boolean verified;
	public int followers_count;
	public Locationbean  location;
	public String created_at;
	public int checkins_count;
	public int checked_state;
	public int dianping_id;
	public int stars;
	public String verified_at;
	public int state;
	public int verified_state;
	public int votes_count;
	public int users_count;
	public String verified_response;
	public String verify_content;
	public String verify_photo;
	public String telephone;
	public String verify_at;
	public int open_activities_count;
	public int coaches_count;
	public String description;
	public int views_count;
	public boolean is_following;
	public int id;
	public int head_at;
	public String head_url;
	public boolean is_shop;
	public boolean is_voted;
	public int activities_count;
	public int comments_count;
	/**
	 * None of the lists has a default, so each stays null until it is assigned.
	 */
	public List<NewsPhotos>  photos;
	public List<BaseUserInfo>  followers;
	public List<BaseUserInfo>  coaches;
	public List<CommentBean>  comments;


}
