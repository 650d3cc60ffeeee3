/*
 * Holds one feed post as public serializable fields: text and type, a voice clip, posting time and
 * place, an attached sport record, mentions, visibility, photos, votes and comments, a target
 * reference, and per-post flags for sharing to outside services.
 */
package com.jalvelin.jalvelin.bean.status;

import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.bean.Votesbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**图文数据 基类
 */
public class BaseStatusBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable for as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	public int id;
	public String content_type;//类型
	public String text;//内容
	public String timestamp;
	/**
	 * systemtime and sport_started start as empty strings rather than null; the other String
	 * fields start as null.
	 */
	public String systemtime = "";
	public int votes_count;//点赞数量
	public int comments_count;//评论数量
	public int voice_len;
	public String voice_url;
	public String posted_at;
	public Locationbean location;
	public String address;
	public float sport_calories;
	public int sport_distance;
	public String sport_started="";
	public int sport_duration;
	public int sport_id;
	public int gym_id;//场馆id
	public int[] mentions;//@人的列表
	public String mentions_string;
	public String meta;
	public int visible;
	public ArrayList<NewsPhotos> photos; //动态图片
	public List<Votesbean> votes;  //动态点赞
	public ArrayList<CommentBean> comments;//动态评论
	public int target_id;
	public String target_type;
	public boolean isPublish2Sina = false;
	public boolean isPublish2QQ = false;
	public boolean isPublish2Renren = false;
	public boolean isPublish2Wechat = false;
}
