/*
 * Serializable voter summary with name, avatar and role flags; it declares no serialVersionUID.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class Votesbean  implements Serializable{
	public int stealth;
	public String jid;
	public boolean is_coach;
	public int head_at;
	public boolean is_companion;
	public int id;
	public String username;
	public String head_url;
	public String name;
}
