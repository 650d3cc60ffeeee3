/*
 * Serializable model of one activity: schedule, location, pricing, membership limits, verification
 * and the current user's membership in activity_member and mine. toString prints a readable subset
 * of the fields for logging.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;
import java.util.Arrays;

public class ActivityBean implements Serializable {
	/**
	 * These two start at false and "" rather than null; no code here changes them.
	 */
	public boolean is_show = false;
	public String show_name = "";
	/**
	 * Public here, while most other beans keep serialVersionUID private.
	 */
	public static final long serialVersionUID = 1L;
	public String canceled_at;
	public int allow_agents;
	public Locationbean location;
	public String end_time;
	public int state;
	public String checkin_key;
	public int gym_id;
	public String join_deadline;
	public String verified_reason;
	public int id;
	public int head_at;
	public boolean is_public;
	public String name;
	public String created_at;
	public int max_members;
	public String jid;
	public boolean can_join;
	public boolean verified;
	public int roomID;
	public double price;
	public String start_time;
	public int team_id;
	public String telephone;
	public String head_url;
	public int comments_count;
	public int my_role;
	public String description;
	public String team_name;
	public String is_multistation;
	public boolean is_weekly;
	public boolean pay_enabled;
	public boolean use_free_times;
	public int vip_price;
	/**
	 * toString prints the elements through Arrays.toString, which gives "null" when the array is
	 * unset.
	 */
	public String[] sports;
	public boolean need_approve;
    public int members_count;
    public ActivityMemberBean  activity_member;
    public MineBean mine;
    /** 是否需要定位 */
    public boolean need_gps;
    
    /**
     * Output looks like "ActivityBean [need_gps=false, location=null, members_count=0, ...]".
     * team_id, team_name, the pay flags, vip_price, need_approve, verified, activity_member and
     * mine are left out.
     */
    @Override
    	public String toString() {
    		StringBuilder builder = new StringBuilder();
    		builder.append("ActivityBean [need_gps=");
    		builder.append(need_gps);
    		builder.append(", location=");
    		// StringBuilder.append uses the location's own toString, or writes "null" when it is
    		// unset.
    		builder.append(location);
    		builder.append(", members_count=");
    		builder.append(members_count);
    		builder.append(", state=");
    		builder.append(state);
    		builder.append(", sports=");
    		builder.append(Arrays.toString(sports));
    		builder.append(", checkin_key=");
    		builder.append(checkin_key);
    		builder.append(", gym_id=");
    		builder.append(gym_id);
    		builder.append(", join_deadline=");
    		builder.append(join_deadline);
    		builder.append(", verified_reason=");
    		builder.append(verified_reason);
    		builder.append(", id=");
    		builder.append(id);
    		builder.append(", head_at=");
    		builder.append(head_at);
    		builder.append(", is_public=");
    		builder.append(is_public);
    		builder.append(", name=");
    		builder.append(name);
    		builder.append(", created_at=");
    		builder.append(created_at);
    		builder.append(", max_members=");
    		builder.append(max_members);
    		builder.append(", jid=");
    		builder.append(jid);
    		builder.append(", canceled_at=");
    		builder.append(canceled_at);
    		builder.append(", roomID=");
    		builder.append(roomID);
    		builder.append(", can_join=");
    		builder.append(can_join);
    		builder.append(", price=");
    		builder.append(price);
    		builder.append(", end_time=");
    		builder.append(end_time);
    		builder.append(", start_time=");
    		builder.append(start_time);
    		builder.append(", telephone=");
    		builder.append(telephone);
    		builder.append(", head_url=");
    		builder.append(head_url);
    		builder.append(", comments_count=");
    		builder.append(comments_count);
    		builder.append(", my_role=");
    		builder.append(my_role);
    		builder.append(", description=");
    		builder.append(description);
    		builder.append("]");
    		return builder.toString();
    	}
    

}
