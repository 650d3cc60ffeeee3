/*
 * Turns one raw chat payload into a conversation-list entry: the conversation it belongs to
 * (source_type, source_id, jid, name, avatar version) and a one-line preview in last_text.
 * messageSourceFromString splits JSON system events from XML stanzas in the same way as
 * MsgInfo.messageFromString. It reads the current user's id from SportsApplication to decide
 * whether the peer is the sender or the recipient. getHeadUrl turns source_type and source_id into
 * an avatar URL using the login session's head_url. Each instance gets a random uuid at
 * construction unless the full constructor replaces it.
 */
package com.jalvelin.jalvelin.bean;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.utils.Tools;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONObject;

public class MsgSourceInfo implements Serializable {

	/**
	 * Assigned per instance, so two parses of the same payload get different uuids.
	 */
	public String uuid = UUID.randomUUID().toString();
	public String parent_uuid;
	public int user_id;
	public int source_type;
	public int source_id;
	// 头像如果有变化，就会变化
	public int source_head_at;
	// 是否已读
	public Boolean read = false;
	/**
	 * These start empty rather than null, so an unrecognised event or stanza leaves an empty
	 * preview.
	 */
	public String source_name = "", source_jid = "", last_text = "",last_time="",time="";
	
	public String to_jid,head_url;
	public int to_id;
	

	public MsgSourceInfo() {
		super();
	}

	/**
	 * Sets every stored field except parent_uuid, to_jid, head_url and to_id, which keep their
	 * defaults.
	 */
	public MsgSourceInfo(String uuid, int user_id, int source_type, int source_id, int source_head_at,Boolean read, String source_name,String source_jid, String last_text,String last_time , String time) {
		super();
		this.uuid = uuid;
		this.user_id = user_id;
		this.source_type = source_type;
		this.source_id = source_id;
		this.source_head_at = source_head_at;
		this.read= read;
		this.source_name=source_name;
		this.source_jid=source_jid;
		this.last_text=last_text;
		this.last_time=last_time;
		this.time=time;
		
	}

	/**
	 * 转换
	 */
	public static MsgSourceInfo messageSourceFromString(String sourceStr) {
		// Never returns null, and every exception is caught, so a failure part way keeps the
		// fields set so far and defaults for the rest.
		MsgSourceInfo msgSourceInfo = new MsgSourceInfo();
		try {
			// The current user's id is read first; if peopleInfo is null, the NullPointerException
			// is caught below and only the defaults are returned.
			msgSourceInfo.user_id=SportsApplication.getInstance().peopleInfo.id;
			if (sourceStr.startsWith("{")) {
				JSONObject json = new JSONObject(sourceStr);
				// Every JSON payload goes to one system conversation: type -1, id 0, empty jid, a
				// fixed display name and avatar version 0.
				msgSourceInfo.source_type=-1;
				msgSourceInfo.source_id=0;
				msgSourceInfo.source_jid="";
				msgSourceInfo.source_name="系统消息";
				msgSourceInfo.source_head_at=0;
				
				String event=json.getString("event");
				JSONObject data=json.getJSONObject("data");
				String msg=data.getString("msg");
				JSONObject from=data.getJSONObject("from");
				from.getInt("id");
				String fromname=from.getString("name");
				JSONObject target=data.getJSONObject("target");
				String targetname=target.getString("name");
				// Each known event gets a preview built from the sender name and the quoted target
				// name; request_friend appends data.msg instead of the target. An unknown event
				// leaves last_text empty.
				if("request_friend".equals(event)){
					msgSourceInfo.last_text = fromname+" 请求添加您为好友："+msg;
				}else if("join_activity".equals(event)){
					msgSourceInfo.last_text = fromname+" 申请参加活动：\""+targetname+"\"";
				}else if("apply_join_activity".equals(event)){
					msgSourceInfo.last_text = fromname+" 同意你参加活动：\""+targetname+"\"";
				}else if("reject_join_activity".equals(event)){
					msgSourceInfo.last_text = fromname+" 拒绝你参加活动：\""+targetname+"\"";
				}else if("join_team".equals(event)){
					msgSourceInfo.last_text = fromname+" 申请加入圈子：\""+targetname+"\"";
				}else if("apply_join_team".equals(event)){
					msgSourceInfo.last_text = fromname+" 同意你加入圈子：\""+targetname+"\"";
				}else if("reject_join_team".equals(event)){
					msgSourceInfo.last_text = fromname+" 拒绝你加入圈子：\""+targetname+"\"";
				}else if("invite_join_activity".equals(event)){
					msgSourceInfo.last_text = fromname+" 邀请你参加活动：\""+targetname+"\"";
				}else if("accept_invite_activity".equals(event)){
					msgSourceInfo.last_text = fromname+" 接受了你的活动邀请：\""+targetname+"\"";
				}else if("reject_invite_activity".equals(event)){
					msgSourceInfo.last_text = fromname+" 拒绝了你的活动邀请：\""+targetname+"\"";
				}else if("kick_out_activity".equals(event)){
					msgSourceInfo.last_text = "你被管理员"+fromname+"请出活动：\""+targetname+"\"";
				}else if("invite_join_team".equals(event)){
					msgSourceInfo.last_text = fromname+" 邀请你参加圈子：\""+targetname+"\"";
				}else if("accept_invite_team".equals(event)){
					msgSourceInfo.last_text = fromname+" 接受了你的圈子邀请：\""+targetname+"\"";
				}else if("reject_invite_team".equals(event)){
					msgSourceInfo.last_text = fromname+" 拒绝了你的圈子邀请：\""+targetname+"\"";
				}else if("kick_out_team".equals(event)){
					msgSourceInfo.last_text = "你被管理员"+fromname+"请出圈子：\""+targetname+"\"";
				}

				
			} else {
				// XML stanzas carry a numeric type that picks where the source fields come from: 0
				// compares the sender with the current user, 1 or 2 read target_* keys, and 3
				// mixes the two. Any other value leaves the source fields at their defaults.
				JSONObject json = Tools.xmlToJson(sourceStr);
				msgSourceInfo.source_type = json.getInt("type");
				if (msgSourceInfo.source_type == 0) {
					// For type 0 the source is whichever side is not the current user. If the
					// current user (id 5) sends to id 9, source_id is 9; if id 9 sends to the
					// current user, source_id is also 9.
					int id=json.getInt("from_id");
					if (id ==  SportsApplication.getInstance().peopleInfo.id) {
						msgSourceInfo.source_id = json.getInt("to_id");
						msgSourceInfo.source_jid = json.getString("to_jid");
						msgSourceInfo.source_name = json.getString("to_name");
						msgSourceInfo.source_head_at=json.getInt("to_head_at");

					} else {
						msgSourceInfo.source_id = json.getInt("from_id");
						msgSourceInfo.source_jid = json.getString("from_jid");
						msgSourceInfo.source_name = json.getString("from_name");
						msgSourceInfo.source_head_at=json.getInt("from_head_at");

					}
				}else if(msgSourceInfo.source_type == 1 || msgSourceInfo.source_type == 2){
					msgSourceInfo.source_id = json.getInt("target_id");
					msgSourceInfo.source_jid = json.getString("target_jid");
					msgSourceInfo.source_name = json.getString("target_name");
					msgSourceInfo.source_head_at=json.getInt("target_head_at");
				}else if(msgSourceInfo.source_type == 3){
					// For type 3, source_id is always target_id; only the jid, name and avatar
					// version switch to the to_* keys when the current user is the sender.
					int id=json.getInt("from_id");

					if ( id== SportsApplication.getInstance().peopleInfo.id) {
						msgSourceInfo.source_id = json.getInt("target_id");
						msgSourceInfo.source_jid = json.getString("to_jid");
						msgSourceInfo.source_name = json.getString("to_name");
						msgSourceInfo.source_head_at=json.getInt("to_head_at");
					}else{
						msgSourceInfo.source_id = json.getInt("target_id");
						msgSourceInfo.source_jid = json.getString("target_jid");
						msgSourceInfo.source_name = json.getString("target_name");
						msgSourceInfo.source_head_at=json.getInt("target_head_at");

					}
				}
				// Preview text follows the tag prefix; <txt and any unmatched tag fall through to
				// the message key.
				if (sourceStr.startsWith("<pic")) {
					msgSourceInfo.last_text="[图片]";
				} else if (sourceStr.startsWith("<voc")) {
					msgSourceInfo.last_text="[语音]";
				} else if (sourceStr.startsWith("<loc")) {
					msgSourceInfo.last_text="[位置]";
				} else if (sourceStr.startsWith("<go")) {
					// For <go the preview depends on the event: invite, accept, reject and leave
					// each give a fixed text, and any other event leaves last_text empty.
					String event=json.getString("event");
					if("invite".equals(event)){
						msgSourceInfo.last_text="[同行邀请]";
					}else if("accept".equals(event)){
						msgSourceInfo.last_text="我接受了你的同行邀请";
					}else if("reject".equals(event)){
						msgSourceInfo.last_text="我拒绝了你的同行邀请";
					}else if("leave".equals(event)){
						msgSourceInfo.last_text="我离开了当前同行会话";
					}
				} else if (sourceStr.startsWith("<news")) {
					msgSourceInfo.last_text=json.getString("title");
				}else{
					msgSourceInfo.last_text=json.getString("message");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msgSourceInfo;
	}

	

	
	/**
	 * Returns "" when source_head_at is 0, which includes every system entry because the JSON
	 * branch sets it to 0. Otherwise the path prefix follows source_type: 1 uses /t/, 2 uses /a/
	 * with a 126x172 crop, 3 uses /p/, and any other value uses /u/. source_id / 1000 is integer
	 * division; for example, type 2, id 2048 and head_at 3 give head_url +
	 * "/a/2/2048/3.jpg!c126x172.jpg".
	 */
	public String getHeadUrl(){
		String url="";
		if(source_head_at==0){
			return url;
		}else if(1==source_type){
			url=SportsApplication.getInstance().loginInfo.session.head_url+"/t/" + source_id/1000 + "/" + source_id + "/" + source_head_at + ".jpg!c100x100.jpg";
		}else if(2==source_type){
			url=SportsApplication.getInstance().loginInfo.session.head_url+"/a/" + source_id/1000 + "/" + source_id + "/" + source_head_at + ".jpg!c126x172.jpg";
		}else if(3==source_type){
			url=SportsApplication.getInstance().loginInfo.session.head_url+"/p/" + source_id/1000 + "/" + source_id + "/" + source_head_at + ".jpg!c100x100.jpg";
		}else{
			url=SportsApplication.getInstance().loginInfo.session.head_url+"/u/" + source_id/1000 + "/" + source_id + "/" + source_head_at + ".jpg!c100x100.jpg";
		}
		return url;
	}

	@Override
	public String toString() {
		// Leaves out to_jid, head_url and to_id.
		return "MsgSourceInfo [uuid=" + uuid + ", user_id=" + user_id+ ", source_type=" + source_type + ", source_id=" + source_id + ", source_head_at=" + source_head_at + ", read=" + read + ", source_name=" + source_name + ", source_jid=" + source_jid + ", last_text=" + last_text + ", last_time=" + last_time + ", time=" + time + ", parent_uuid=" + parent_uuid + "]";
	}



}
