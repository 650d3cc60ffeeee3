package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

/**
 * Serializable sport entry with names and descriptions in two forms, icon fields, a level and a
 * role.
 */
public class SportsModel implements Serializable {
	public String description;
	public String enname;
	public int level;
	public int id;
	public String icon_at;
	public int role;
	public String icon_url;
	public String endescription;
	/**
	 * These three flags start false until a caller sets them.
	 */
	public boolean isSelected = false;
	public boolean distance = false;
	public boolean place = false;
	public String name;
}
