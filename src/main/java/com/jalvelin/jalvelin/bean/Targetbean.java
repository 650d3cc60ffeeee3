/*
 * Serializable user summary with avatar, role flags and a type string; its fields are those of
 * PostedBybean plus type.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class Targetbean implements Serializable{
	private static final long serialVersionUID = 1L;
	public int stealth;
	public String jid;
	public String gender;
	public int head_at;
	public int id;
	public String head_url;
	public boolean is_coach;
	public boolean is_companion;
	public String name;
	public String username;
	public String type;
	
	
}
