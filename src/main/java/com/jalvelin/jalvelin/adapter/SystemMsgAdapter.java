/*
 * Binds system messages to rows showing sender avatar, name, text, and an action button that only
 * unread messages show. getView reuses a SystemMsgViewHolder stored in the row tag. processReply
 * finishes one message through the currentMsg and actionButton fields: it marks the message read
 * in memory and through MessageDao, hides the button, then fetches the friend list.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.api.FriendsAPI;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.widget.SYNCImageView;
import com.jalvelin.jalvelin.widget.SelectSportsProgressDialog;

import java.util.List;

import org.json.JSONObject;

public class SystemMsgAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<MsgInfo> msgList = null;
	Context context = null;
	
	/**
	 * Both must be non-null when processReply is called, since it reads them without checks.
	 */
	Button actionButton = null;
	MsgInfo currentMsg = null;
	SelectSportsProgressDialog loadingView = null;
	Gson gson = null;
	
	public SystemMsgAdapter(Context context, List<MsgInfo> msgList2){
		this.inflater = LayoutInflater.from(context);
		this.msgList = msgList2;
		this.context = context;
	}
	
	public void processReply(JSONObject response) {
		gson = new Gson();
		PeopleInfo tempfriend = gson.fromJson(response.toString(), PeopleInfo.class);
		currentMsg.read = true;
		actionButton.setVisibility(View.GONE);
		new MessageDao(context).markMessageRead(context, currentMsg);
		FriendsAPI.getInstance().getFriends(new FriendListResponseHandler(this));
	}
	
	@Override
	public int getCount() {
		return this.msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SystemMsgViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.sp_item_systeminfo, null);
			viewHolder = new SystemMsgViewHolder(this);
			viewHolder.avatarView = (SYNCImageView)convertView.findViewById(R.id.image);
			viewHolder.nameText = (TextView)convertView.findViewById(R.id.name);
			viewHolder.actionButton = (Button)convertView.findViewById(R.id.status);
			viewHolder.messageText = (TextView)convertView.findViewById(R.id.message);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SystemMsgViewHolder)convertView.getTag();
		}

		final MsgInfo msg = msgList.get(position);

		viewHolder.nameText.setText(msg.from_name);
		// With from_head_at 0 nothing is loaded: the tag is cleared and the system icon shown. A
		// pending load for the row's previous message then sees a tag mismatch.
		if(msg.from_head_at == 0){
			viewHolder.avatarView.setTag(null);
			viewHolder.avatarView.setImageResource(R.drawable.icon_sysmsg);
		}else{
    		// SystemMsgAvatarListener compares this head URL tag on completion to detect a rebound
    		// row.
    		viewHolder.avatarView.setTag(msg.getHeadUrl());
			viewHolder.avatarView.loadImage(msg.getHeadUrl(),
					new SystemMsgAvatarListener(this, msg, viewHolder),
					context.getResources().getDimensionPixelSize(R.dimen.news_avatar_side));
		}
		// Read messages hide the button. Unread ones get its label, background and clickability
		// set again, since a recycled row may come from another message.
		if(msg.read){
			viewHolder.actionButton.setVisibility(View.GONE);
		}else{
			viewHolder.actionButton.setVisibility(View.VISIBLE);
			viewHolder.actionButton.setText("处理");
			viewHolder.actionButton.setBackgroundResource(R.drawable.nav_btn_bg);
			viewHolder.actionButton.setClickable(true);
		}
		
		viewHolder.messageText.setText(msg.text);
		// A new listener on each bind ties the button to this row's message, not to the one the
		// row showed before recycling.
		viewHolder.actionButton.setOnClickListener(new MessageClickListener(this, context, msg));
		
		return convertView;
	}	

}
