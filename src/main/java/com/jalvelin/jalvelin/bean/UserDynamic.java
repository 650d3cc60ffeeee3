/*
 * User profile that adds StatusBean and ActivityBean lists to BaseUserInfo, with the QQ and Sina
 * bindings held in the nested Bundle.
 */
package com.jalvelin.jalvelin.bean;

import com.jalvelin.jalvelin.bean.status.StatusBean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 用户动态bean
 */
public class UserDynamic extends BaseUserInfo implements Serializable{

    public Bundle b_qq;
    public Bundle b_sina;

    public List<StatusBean> statuses_;
    
    public List<ActivityBean> activities;

    /**
     * Has the same four String fields as OtherBundle but is a separate type, so the two cannot be
     * assigned to each other.
     */
    public static class Bundle implements Serializable{
        
        public String platform;
        public String access_token;
        public String expires_in;
        public String username;
    }
    
}
