/*
 * Notice record with reply details, team and topic fields and a BaseUserInfo sender;
 * notice_content nests another NoticesModel of the same type.
 */
package com.jalvelin.jalvelin.bean;

public class NoticesModel {

	public int replyer_id;
	public int user_id;
	public String reply_content;
	public int id;
	public String created_at;
	public String team_name;
	public String replyer_name;
	public NoticesModel notice_content;
	public int reply_id;
	
	public String notice_type;
	public BaseUserInfo sender;
	public int topic_id;
	public String topic_title;

}
