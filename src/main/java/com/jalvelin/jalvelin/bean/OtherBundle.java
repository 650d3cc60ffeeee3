/*
 * Serializable holder for a linked third-party account, keeping the platform, token, account name
 * and expiry time all as Strings.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class OtherBundle implements Serializable{

    private static final long serialVersionUID = 1L;
    public String platform;//类型
    public String access_token;
    public String username;//账号
    public String expires_in;//过期时间
    

    
}
