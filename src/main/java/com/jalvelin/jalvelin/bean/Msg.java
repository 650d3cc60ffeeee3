/*
 * Serializable flat message record with sender, target and recipient ids, jids, avatar versions
 * and names, plus media fields (size, url, coordinates, length) and text. Only is_processed has an
 * explicit default, 0; lat, lng and len are kept as strings.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class Msg implements Serializable {
	public String created_at;
	public int id;
	public int is_mymsg;
	public int is_processed = 0;
	public String from_id;
	public String from_jid;
	public String from_head_at;
	public String from_name;
	public String target_id;
	public String target_jid;
	public String target_head_at;
	public String target_name;
	public String type;
	public String typename;
	public String to_id;
	public String to_jid;
	public String to_head_at;
	public String to_name;
	public int height;
	public String url;
	public int width;
	public String lat;
	public String lng;
	public String len;
	public String message;
	public String name;

}
