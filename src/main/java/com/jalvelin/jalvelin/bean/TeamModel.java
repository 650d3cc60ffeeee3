/*
 * Lighter team record than TeamInfoModel, without members, photos, statuses or the caller's role;
 * its toString is used for debugging.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;
import java.util.Arrays;

public class TeamModel implements Serializable{

	public String updated_at;
	public int id;
	public String jid;
	public boolean verified;
	public int max_members;
	public String[] sports;
	public int state;
	public Locationbean location;
	public int members_count;
	public int roomID;
	public String description;
	public boolean nead_approve;
	public int gym_id;
	public boolean is_public;
	public int head_at;
	public String name;
	public int level;
	public String created_at;
	public String head_url;
	
	/**
	 * Lists every field except head_url, then appends the class, the identity hash code and
	 * Object's own toString through super. Because Object.toString is the class name plus the hex
	 * hash, that output repeats the class and the hash.
	 */
	@Override
	public String toString() {
		return "TeamModel [updated_at=" + updated_at + ", id=" + id + ", jid="
				+ jid + ", verified=" + verified + ", max_members="
				+ max_members + ", sports=" + Arrays.toString(sports)
				+ ", state=" + state + ", location=" + location
				+ ", members_count=" + members_count + ", roomID=" + roomID
				+ ", description=" + description + ", nead_approve="
				+ nead_approve + ", gym_id=" + gym_id + ", is_public="
				+ is_public + ", head_at=" + head_at + ", name=" + name
				+ ", level=" + level + ", created_at=" + created_at
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
	
	
}
