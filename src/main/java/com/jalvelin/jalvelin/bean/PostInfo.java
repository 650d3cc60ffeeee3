/*
 * One post in a thread, with its floor, author, text before and after parsing, attachments and
 * location. reply_post nests another PostInfo, so a post can carry the post it answers.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;
import java.util.List;

public class PostInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	//帖子所属的圈子
    public int topic;
    //盖楼号
    public int floor;
    //回复给哪个帖子
    public int reply_to;
    public String updated_at;
    //帖子内容
    public String content;
    //是否通过审核
    public Boolean approved;
    //parse后的帖子内容
    public String content_parsed;
    //发布者
    public BaseUserInfo poster;
    //经度
    public Double lng;
    
    public List<Attachments> attachments;
    
    /**
     * Boxed like lng, so a post with no location can hold null instead of 0.
     */
    public Double lat;
    //前身帖子
    public PostInfo reply_post;
    
    public int id;
    
    public List<Integer> mentions;
    
    public String content_type;
    
    public String created_at;
    
    public String address;
    
    public int attachments_count;
    
    public int state;
}
