/*
 * Serializable author summary with name, avatar and role flags. head_at and stealth are ints here,
 * while Poster keeps them as Strings.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

/**
 *
 * 帖子里姓名头像bean
 */
public class PostedBybean implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public int stealth;//提及标记
    
    public String jid;
    
    public String gender;//性别
    
    public int head_at;
    
    public int id;
    
    public String head_url;
    
    public String name;

    public  boolean is_coach;//教练身份标记
    
    public  boolean is_companion;//伴侣身份标记
    
    public String username;
    
}
