/*
 * Login session data: user identity, a token key and secret, device id, version, and int fields
 * such as the *_updated values, unread counts and member caps. It has no logic and declares no
 * serialVersionUID.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class Session implements Serializable {
    public String mobile;
    public String head_url;
    public String email;
    public int device_id;
    public int activities_updated;
    public int friends_updated;
    public String name;
    public String public_url;
    public int user_id;
    public String token_key;
    public String token_secret;
    public int version;
    public int friends_request;
    public int mentions_unread;
    public String username;
    public int cities_updated;
    public int teams_updated;
    public int friends_recommend;
    public int sports_updated;
    public int job_types_updated;

    public int team_max_members;
    public int activity_max_members;
}
