/*
 * Extends BaseUserInfo with the user's sports list and one OtherBundle for each of four linked
 * external accounts, each null until assigned.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 此类是登录之后，用户的保存的所有信息
 */
public class LoginUserInfo extends BaseUserInfo implements Serializable {
	/*
	 * 用户的运动项目
	 */
	public ArrayList<SportsModel> sports;
	// 用户新浪微博信息
	public OtherBundle weibo;
	public OtherBundle weixin;
	// 用户QQ信息
	public OtherBundle qq;
	// 用户人人信息
	public OtherBundle renren;

}
