/*
 * Full team record: profile, location, members, photos, statuses, counts, and the caller's own
 * role, membership and CriclrPriceBean. Fields are public and hold data only, and toString prints
 * most of them for logging.
 */
package com.jalvelin.jalvelin.bean;

import com.jalvelin.jalvelin.bean.status.BaseStatusBean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class TeamInfoModel implements Serializable{
	public int views_count;
	public String updated_at;
	public int my_role;
	public int id;
	public List<BaseStatusBean> statuses;
	public String jid;
	public boolean verified;
	public int max_members;
	public BaseUserInfo created_by;
	public String[] sports;
	public int state;
	public Locationbean location;
	public int members_count;
	public int roomID;
	public String notice;
	public String description;
	public boolean need_approve;
	public int gym_id;
	public List<NewsPhotos> photos;
	public List<BaseUserInfo> members;
	public boolean is_public;
	public String head_url;
	public int head_at;
	public String name;
	public int level;
	public String created_at;
	public int activities_count;
	public int posts_count;
	public int topics_count;
	/**
	 * These four boxed Long timestamps stay null until they are set, and toString leaves them out.
	 */
	public Long last_update_time;
	public Long last_activity_time;
	public Long last_recommend_time;
	public Long last_topic_time;
	public CriclrPriceBean mine;
	public TeamMember team_member;
	/**
	 * Prints fields through posts_count but omits topics_count, the four Long timestamps, mine and
	 * team_member. sports goes through Arrays.toString, so its items are printed instead of the
	 * array reference, and a null sports prints as null.
	 */
	@Override
	public String toString() {
		return "TeamInfoModel [views_count=" + views_count + ", updated_at="
				+ updated_at + ", my_role=" + my_role + ", id=" + id
				+ ", statuses=" + statuses + ", jid=" + jid + ", verified="
                + verified + ", max_members=" + max_members + ", created_by="
                + created_by
				+ ", sports=" + Arrays.toString(sports) + ", state=" + state
				+ ", location=" + location + ", members_count=" + members_count
				+ ", roomID=" + roomID + ", notice=" + notice + ", description="
				+ description + ", nead_approve=" + need_approve
				+ ", gym_id=" + gym_id + ", photos=" + photos + ", members="
				+ members + ", is_public=" + is_public + ", head_url="
				+ head_url + ", head_at=" + head_at + ", name=" + name
				+ ", level=" + level + ", created_at=" + created_at
				+ ", activities_count=" + activities_count + ", posts_count="
                + posts_count + "]";
	}
	
	
	
}
