/*
 * Serializable topic thread with title, poster, location, view and post counters, pinning and lock
 * flags, and the first and last post ids and times. posts holds PostInfo entries that can be
 * filled with the thread's replies.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 话题bean
 */
public class Topic  implements Serializable{
    private static final long serialVersionUID = 1L;
    public String topic;
    public boolean recommend;
    public boolean approved;
    public String count;
    public int posts_count;
    public String updated_at;
    public BaseUserInfo poster;
    public List<Integer> mentions;
    public String address;
    /**
     * Boxed coordinates, so a topic without a location can hold null.
     */
    public Double lng;
    public Double lat;
    public int frist_post_id;
    public String last_post_time;
    public int attachments_count;
    public String title;
    public int top;
    public boolean locked;
    public boolean hot_recommend;
    public int views_count;
    public int id;
    public int last_floor;
    public List<PostInfo> posts;
    public String frist_post_time;
    public String created_at;
    public int last_post_id;
    public int posterId;
    public int state;
    public String geohash;
    public int team;
    
}
