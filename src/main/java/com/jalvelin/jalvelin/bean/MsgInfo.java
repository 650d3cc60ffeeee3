/*
 * Parses one raw chat payload into a message object and builds the sender's avatar URL.
 * messageFromString gives every result a fresh random uuid, then reads either a JSON system event
 * (a payload starting with "{") or an XML stanza converted by Tools.xmlToJson, where the tag
 * prefix picks msg_type 0 to 5 and a placeholder text. getHeadUrl reads the shared login session
 * from SportsApplication, so a logged-in session must exist before it is called. Fields are public
 * and mutable, and the no-arg constructor fills them with empty strings and zeros, so a partly
 * parsed object still carries usable defaults.
 */
package com.jalvelin.jalvelin.bean;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.utils.Tools;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgInfo implements Serializable {
	/**
	 * Defaults are empty strings, zero ids and sizes, coordinates 0.0, read false, and issend and
	 * showTime true. messageFromString starts from this state, so any field it does not overwrite
	 * keeps these values.
	 */
	public MsgInfo() {
		super();
		this.uuid = "";
		this.source_uuid = "";
		this.from_id = 0;
		this.from_head_at = 0;
		this.to_id = 0;
		this.to_head_at = 0;
		this.msg_type = 0;
		this.voc_len = 0;
		this.pic_width = 0;
		this.pic_height = 0;
		this.loc_lat = 0.0;
		this.loc_lng = 0.0;
		this.read = false;
		this.issend = true;
		this.playing = false;
		this.showTime = true;
		this.event = "";
		this.from_name = "";
		this.from_jid = "";
		this.to_name = "";
		this.to_jid = "";
		this.pic_url = "";
		this.voc_url = "";
		this.loc_name = "";
		this.text = "";
		this.time = "";
		this.news_title = "";
		this.news_cover = "";
		this.news_url = "";
	}


	public String uuid,source_uuid,from_name,from_jid,from_head_url,event,to_name,to_jid,pic_url,voc_url,loc_name,time,text,news_title,news_cover,news_url;
	public int msg_type,voc_len,to_id,to_head_at,from_id,from_head_at,pic_width,pic_height;
	public Double loc_lat,loc_lng;
	
	// 是否已经阅读或查看 消息实体
	public Boolean read,issend,playing,showTime;
	
	/**
	 * Copies each argument as given, with no checks; the boxed Double and Boolean arguments are
	 * stored even when null.
	 */
	public MsgInfo(String uuid,String source_uuid,int from_id,int from_head_at,int to_id,int to_head_at,int msg_type,int voc_len,int pic_width,int pic_height,Double loc_lat,Double loc_lng,Boolean read,Boolean playing,Boolean showTime,String event,String from_name,String from_jid,String to_name,String to_jid,String pic_url,String voc_url,String loc_name,String text,String time,Boolean issend,String news_title,String news_cover,String news_url) {
		super();
		this.uuid = uuid;
		this.source_uuid = source_uuid;
		this.from_id = from_id;
		this.from_head_at = from_head_at;
		this.to_id = to_id;
		this.to_head_at = to_head_at;
		this.msg_type = msg_type;
		this.voc_len = voc_len;
		this.pic_width = pic_width;
		this.pic_height = pic_height;
		this.loc_lat = loc_lat;
		this.loc_lng = loc_lng;
		this.read = read;
		this.issend = issend;
		this.playing = playing;
		this.showTime = showTime;
		this.event = event;
		this.from_name = from_name;
		this.from_jid = from_jid;
		this.to_name = to_name;
		this.to_jid = to_jid;
		this.pic_url = pic_url;
		this.voc_url = voc_url;
		this.loc_name = loc_name;
		this.text = text;
		this.time = time;
		this.news_title = news_title;
		this.news_cover = news_cover;
		this.news_url = news_url;
	}
	
	public static MsgInfo messageFromString(String sourceStr) {
		// Never returns null, but only JSONException is caught, so a null sourceStr throws
		// NullPointerException to the caller.
		MsgInfo msgBean = new MsgInfo();
		msgBean.uuid=UUID.randomUUID().toString();
		try {
			// A leading brace marks a JSON system event with data.from and data.target objects;
			// every key read here is required, and a missing one stops parsing at that point.
			if (sourceStr.startsWith("{")) {
				JSONObject json = new JSONObject(sourceStr);
				msgBean.event=json.getString("event");
				JSONObject data=json.getJSONObject("data");
				JSONObject from=data.getJSONObject("from");
				msgBean.text=data.getString("msg");
				msgBean.from_id=from.getInt("id");
				msgBean.from_name=from.getString("name");
				msgBean.from_head_at=from.getInt("head_at");
				msgBean.from_head_url=from.getString("head_url");
				JSONObject target=data.getJSONObject("target");
				msgBean.to_id=target.getInt("id");
				msgBean.to_name=target.getString("name");
				msgBean.to_head_at=target.getInt("head_at");
				// Events in this set are stored as already read; any other event, for example
				// request_friend or join_team, keeps read false from the constructor.
				Set<String> set=new HashSet<String>();
				set.add("accepted_friend");
				set.add("rejected_friend");
				set.add("kick_out_activity");
				set.add("kick_out_team");
				set.add("accept_invite_team");
				set.add("reject_invite_team");
				set.add("accept_invite_activity");
				set.add("reject_invite_activity");
				set.add("apply_join_team");
				set.add("reject_join_team");
				set.add("apply_join_activity");
				set.add("reject_join_activity");
				if(set.contains(msgBean.event)){
					msgBean.read=true;
				}
				
				
			} else {
				// Anything not starting with a brace is treated as XML. The prefix checks below
				// set the content fields, and a tag that matches none of them leaves msg_type 0
				// and text empty.
				JSONObject json = Tools.xmlToJson(sourceStr);
				if (sourceStr.startsWith("<txt")) {
					msgBean.text=json.getString("message");
					msgBean.msg_type=0;
				} else if (sourceStr.startsWith("<loc")) {
					msgBean.loc_lat=json.getDouble("lat");
					msgBean.loc_lng=json.getDouble("lng");
					msgBean.loc_name=json.getString("name");
					msgBean.msg_type=1;
					msgBean.text="[位置]";
				} else if (sourceStr.startsWith("<pic")) {
					msgBean.pic_url=json.getString("url");
					msgBean.pic_width=json.getInt("width");
					msgBean.pic_height=json.getInt("height");
					msgBean.msg_type=2;
					msgBean.text="[图片]";
				} else if (sourceStr.startsWith("<voc")) {
					msgBean.voc_url=json.getString("url");
					msgBean.voc_len=json.getInt("len");
					msgBean.msg_type=3;
					msgBean.text="[语音]";
				} else if (sourceStr.startsWith("<go")) {
					msgBean.loc_lat=json.getDouble("lat");
					msgBean.loc_lng=json.getDouble("lng");
					msgBean.loc_name=json.getString("name");
					msgBean.msg_type=4;
					msgBean.event=json.getString("event");
					msgBean.text="[同行邀请]";
				} else if (sourceStr.startsWith("<news")) {
					msgBean.news_title=json.getString("title");
					msgBean.news_cover=json.getString("cover");
					msgBean.news_url=json.getString("url");
					msgBean.msg_type=5;
					msgBean.text="[文章]";
				} 
				
				// 接收方和发送方
				if(json.getInt("type")==3){
					msgBean.to_id=json.getInt("target_id");
					msgBean.to_jid=json.getString("target_jid");
					msgBean.to_name=json.getString("to_name");
					msgBean.to_head_at=json.getInt("to_head_at");
					msgBean.from_id=json.getInt("from_id");
					msgBean.from_jid=json.getString("from_jid");
					msgBean.from_name=json.getString("target_name");
					msgBean.from_head_at=json.getInt("from_head_at");
				}else{
					msgBean.to_id=json.getInt("to_id");
					msgBean.to_jid=json.getString("to_jid");
					msgBean.to_name=json.getString("to_name");
					msgBean.to_head_at=json.getInt("to_head_at");
				}
				// from_id is still 0 for every payload that is not type 3, so the sender fields
				// are read from the from_* keys here. For type 3 this runs only when from_id
				// itself was 0, and it then replaces the target_name value with from_name.
				if(msgBean.from_id==0){
					msgBean.from_id=json.getInt("from_id");
					msgBean.from_jid=json.getString("from_jid");
					msgBean.from_name=json.getString("from_name");
					msgBean.from_head_at=json.getInt("from_head_at");
				}
				
			}
		} catch (JSONException e) {
			// A missing key or a wrong value type ends parsing here; fields already set are kept
			// and the rest keep their constructor defaults.
			e.printStackTrace();
		}
		return msgBean;
	}
	
	
	/**
	 * Builds the avatar path from the session's head_url, using from_id / 1000 (integer division)
	 * as the first path segment and from_head_at as the file name. Example: from_id 123456 and
	 * from_head_at 7 give head_url + "/u/123/123456/7.jpg!c100x100.jpg". A null loginInfo or
	 * session throws NullPointerException.
	 */
	public String getHeadUrl(){
		String url=SportsApplication.getInstance().loginInfo.session.head_url+"/u/" + from_id/1000 + "/" + from_id + "/" + from_head_at + ".jpg!c100x100.jpg";
		return url;
	}

}
