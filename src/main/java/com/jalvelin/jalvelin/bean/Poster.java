/*
 * Serializable poster summary in which every field is a String except the two boolean role flags,
 * including id and both coordinates.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

/**
 * 消息摘要者类
 */
public class Poster implements Serializable {
	private static final long serialVersionUID = 1L;
	public String gender;

	public String stealth;

	public String lng;

	public String jid;

	public String name;

	public String head_at;

	public boolean is_companion;

	public boolean is_coach;

	public String head_url;

	public String id;

	public String lat;

}
