/*
 * Detailed activity: all of ActivityBean plus statuses, photos, members, comments, followers, the
 * creator, the team, a view count and a follow flag.
 */
package com.jalvelin.jalvelin.bean;

import com.jalvelin.jalvelin.bean.status.StatusBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityInfoModel extends ActivityBean {

	private static final long serialVersionUID = 1L;
	
	public ArrayList<StatusBean> statuses;
	
	public int views_count;
	
	public ArrayList<NewsPhotos> photos;
	
	public boolean is_following;
	
	public ArrayList<BaseUserInfo> members;
	
	/**
	 * comments and team start null explicitly; the other lists also stay null until assigned.
	 */
	public ArrayList<CommentBean> comments = null;
	
	public BaseUserInfo created_by;
	
	public Team team = null;
	
	public List<BaseUserInfo> followers;
	
	
}
