/*
 * Serializable record of a service account: profile text, follow state, counters, its latest
 * message, and a receive jid and id. It has no logic beyond toString, which is used for logging;
 * state and service_type hold the coded values noted beside them.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class ServiceAccount implements Serializable {
	private static final long serialVersionUID = 3382140305838980154L;
	public boolean verified;
	public int state;//0-独立账号 1-机构账号
	public String description;
	public int service_type;//1-通知 2-服务群众 3-专业账号
	public String head_url;
	public String reg_time;
	public String posted_at;
	public int followers_count;
	public boolean recommended;
	public String verified_reason;
	public boolean is_following;
	/**
	 * The post and message counts are Strings, while followers_count is an int, so callers must
	 * convert them before doing any arithmetic.
	 */
	public String posts_count;
	public String messages_url;
	public String messages_count;
	public int id;
	public String name;
	public String city;
	public LatestMessage latest_message;
	public String receive_jid;
    public int receive_id;
	/**
	 * Concatenates all twenty instance fields. latest_message is printed through its own toString,
	 * or as null when it is unset.
	 */
	@Override
	public String toString() {
		return "ServiceAccount [verified=" + verified + ", description="
				+ description + ", state=" + state + ", head_url=" + head_url
				+ ", reg_time=" + reg_time + ", posted_at=" + posted_at
				+ ", recommended=" + recommended + ", verified_reason="
				+ verified_reason + ", followers_count=" + followers_count
				+ ", service_type=" + service_type + ", is_following="
				+ is_following + ", posts_count=" + posts_count
				+ ", messages_url=" + messages_url + ", messages_count="
				+ messages_count + ", id=" + id + ", name=" + name + ", city="
				+ city + ", latest_message=" + latest_message + ", receive_jid="
                + receive_jid + ", receive_id="
                + receive_id + "]";
	}
	
}
