/*
 * Serializable holder for the login result: the user, its session, an IM secret and a first-login
 * flag.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

/**
 * 
 * 从服务器端返回的信息实体类
 * 
 */
public class LoginInfo implements Serializable {

	public BaseUserInfo user;
	public Session session;
	/* 用户在xmpp的secret密码信息 */
	public String im_secret;
	public boolean is_first_login;

}
