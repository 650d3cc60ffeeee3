/*
 * Serializable comment with author, text or voice, location, address and mentions. Unlike
 * ActivityCommentBean, it keeps timestamp and voice_len as floats and adds a status next to state.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public PostedBybean posted_by;

	public int status;

	public int state;

	public String text;

	public float timestamp;

	public Locationbean location;

	public String voice_url;

	public float voice_len;

	public int id;

	public String content_type;

	public String posted_at;

	public String address;

	public String mentions_string;

	/**
	 * Explicit no-argument constructor that does nothing beyond the field defaults.
	 */
	public CommentBean() {

	}

}
