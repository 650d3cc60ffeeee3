/*
 * Serializable comment on an activity: author, text or a voice clip with its length, location and
 * address, mention string and timestamps, with activity as an int.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class ActivityCommentBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public PostedBybean posted_by;
	
	public int state;
	
	public String text;
	
	public int activity;
	
	public int voice_len;
	
	public Locationbean location;
	
	public String voice_url;
	
	public String content_type;
	
	public String timestamp;
	
	public String address;
	
	public int id;
	
	public String mentions_string;
	
	public String posted_at;

}
