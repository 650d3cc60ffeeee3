/*
 * Renders a chat conversation from a list of MsgInfo using one reused row layout, with a left side
 * for other people's messages and a right side for the current user's. getView picks the side by
 * comparing from_id with the logged-in person's id from SportsApplication, then loads the avatar.
 * It then asks createMessageView for a new content view built for msg_type and places it in that
 * side's bubble layout. setClickAction and setLongClickAction attach listeners by message type,
 * and timeLabel decides whether a time header appears above a row. Every voice bubble receives the
 * same VoicePlayerView passed to the constructor.
 */
package com.jalvelin.jalvelin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.utils.LogUtils;
import com.jalvelin.jalvelin.utils.SpannableUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.CopyTextDialog;
import com.jalvelin.jalvelin.widget.LinkifiedTextView;
import com.jalvelin.jalvelin.widget.SYNCImageView;
import com.jalvelin.jalvelin.widget.VoicePlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class ChatListAdapter extends BaseAdapter {
	List<MsgInfo> messages; //消息数组
	Context context; //上下文
	private LayoutInflater inflater; //LayoutInflater
    /**
     * dateFormat parses each message's stored time string in year-month-day hour:minute:second
     * form; timeFormat below renders the month/day hour:minute header text.
     */
    private SimpleDateFormat dateFormat; //时间处理
    CopyTextDialog actionHandler ;
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM月dd日 HH:mm"); 
    private VoicePlayerView voicePlayer;
    private Boolean showSender;
    
	public ChatListAdapter(Context context,List<MsgInfo> messages,VoicePlayerView voicePlayer,Boolean showSender) {
		inflater = LayoutInflater.from(context);		
		this.messages = messages;
		this.context = context;
		this.voicePlayer = voicePlayer;
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.showSender = showSender;
	}
	
	/**
	 * Builds a brand-new content view on every call, so nothing from a recycled row's previous
	 * content is kept. msg_type values 0 to 5 each get their own view; for any other value the
	 * method returns null.
	 */
	private View createMessageView(MsgInfo message,View convertView){
		View content = null;
		if(message.msg_type == 0){ //文本
			LinkifiedTextView contentTextView = new LinkifiedTextView(context);
			content = contentTextView;
			// The text bubble gets horizontal padding from sport_item_padding_left and wraps its
			// content. SpannableUtils builds the spanned text first, and Tools then adds links to
			// it.
			int padding = (int)(context.getResources().getDimensionPixelSize(R.dimen.sport_item_padding_left));
			contentTextView.setPadding(padding,0,padding,0);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			contentTextView.setLayoutParams(params);
			contentTextView.setText(SpannableUtils.buildSpannable(message.text,context));
			Tools.linkifyText(contentTextView,context);

		}else if(message.msg_type == 1){ //位置
			// A location is a square box, chat_pic_wAndh on each side: an image fills it and up to
			// two lines of the place name in white sit at the bottom.
			RelativeLayout locLayout = new RelativeLayout(context);
			content = locLayout;
			LayoutParams params = new LayoutParams(
			context.getResources().getDimensionPixelSize(R.dimen.chat_pic_wAndh),context.getResources().getDimensionPixelSize(R.dimen.chat_pic_wAndh));
			locLayout.setLayoutParams(params);
		
			
			SYNCImageView iv = new SYNCImageView(context);
			String loc_url = "drawable://2130837650";
			iv.displayImage(loc_url, null, 8);
			TextView locationInfo = new TextView(context);
			locationInfo.setMaxLines(2);
			locationInfo.setTextSize(13);
			locationInfo.setText(message.loc_name);
			locationInfo.setTextColor(context.getResources().getColor(R.color.white));
			
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			locLayout.addView(iv, params1);
			
			RelativeLayout.LayoutParams paramst = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			paramst.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			locLayout.addView(locationInfo, paramst);
			setClickAction(content, message);
		}else if(message.msg_type == 2){ //图片
			SYNCImageView iv = new SYNCImageView(context);
			iv.setScaleType(ScaleType.FIT_XY);
			content = iv;
			// Pictures are shown at half their reported pixel size, so a 640x480 picture takes a
			// 320x240 box, and FIT_XY stretches the image to exactly that box.
			int w = message.pic_width / 2;
			int h = message.pic_height / 2;
			LayoutParams params = new LayoutParams(w, h);
			iv.setLayoutParams(params);
			String mediaUrl = message.pic_url;
			LogUtils.log("bum", mediaUrl);
			iv.loadImage(mediaUrl,null,10);
			setClickAction(content, message);
		}else if(message.msg_type == 3){ //声音
			VoicePlayerView voiceLayout = new VoicePlayerView(context);
			content = voiceLayout;
			// Bubble width follows the clip length: 1 to 3 gives the short width and 4 or 5 the
			// middle width. Anything else, including 0 or lengths above 5, gives the long width.
			if(message.voc_len >= 1 && message.voc_len <= 3){
				voiceLayout.setWidth(context.getResources().getDimensionPixelSize(R.dimen.msg_voice_short));
			}else if(message.voc_len>3 && message.voc_len <= 5){
				voiceLayout.setWidth(context.getResources().getDimensionPixelSize(R.dimen.msg_voice_middle));
			}else{
				voiceLayout.setWidth(context.getResources().getDimensionPixelSize(R.dimen.msg_voice_long));
			}
			// The boolean passed to setVoice is true only when the message comes from the
			// logged-in person.
			if(message.from_id == SportsApplication.getInstance().peopleInfo.id){
				voiceLayout.setVoice(message.voc_url, true,String.valueOf(message.voc_len), voicePlayer);
			}else{
				voiceLayout.setVoice(message.voc_url, false,String.valueOf(message.voc_len), voicePlayer);
			}
			voiceLayout.setOnClickListener(new VoiceClickListener(this, voiceLayout));
		}else if(message.msg_type == 4){
			// Type 4 shows an invite box only when event is "invite". The box is built like the
			// location box from loc_name, but with the default text size. Other events become
			// plain black text.
			if("invite".equals(message.event)){
				RelativeLayout invite = new RelativeLayout(context);
				content = invite;
				LayoutParams params = new LayoutParams(
				context.getResources().getDimensionPixelSize(R.dimen.chat_pic_wAndh),context.getResources().getDimensionPixelSize(R.dimen.chat_pic_wAndh));
				invite.setLayoutParams(params);
			
				
				SYNCImageView iv = new SYNCImageView(context);
				String loc_url = "drawable://2130837645";
				iv.displayImage(loc_url, null, 8);
				TextView locationInfo = new TextView(context);
				locationInfo.setMaxLines(2);
				locationInfo.setText(message.loc_name);
				locationInfo.setTextColor(context.getResources().getColor(R.color.white));
				
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				invite.addView(iv, params1);
				
				RelativeLayout.LayoutParams paramst = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				paramst.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				invite.addView(locationInfo, paramst);

			}else{
				TextView contentTextView = new TextView(context);
				content = contentTextView;
				contentTextView.setTextColor(context.getResources().getColor(R.color.black));
				contentTextView.setText(SpannableUtils.buildSpannable(message.text,context));
			}
			setClickAction(content, message);
		}else if(message.msg_type == 5){
			// The news cover URL gets a size suffix chosen from the screen width. A width of 720
			// or less appends !c300x200.jpg, and wider screens append !c600x300.jpg.
			content = inflater.inflate(R.layout.sp_item_news, null);
			TextView title = (TextView)content.findViewById(R.id.title);
			title.setText(message.news_title);
			SYNCImageView pic = (SYNCImageView)content.findViewById(R.id.image);
			int w = message.pic_width;
			int h = message.pic_height;
			String picUrl = "";
			int pic_w = 0;
			int pic_h = 0;
			if (SportsApplication.getInstance().screenWidth <= 720) {
				pic_w = 300;
				pic_h = 200;
			} else {
				pic_w = 600;
				pic_h = 300;
			}
			picUrl = message.news_cover
					+ "!c" + pic_w + "x"
					+ pic_h + ".jpg";
			pic.loadImage(picUrl);
			TextView description = (TextView)content.findViewById(R.id.description);
			// Descriptions longer than 20 characters are cut to their first 20; message.text must
			// be non-null here.
			if(message.text.length() > 20){
				description.setText(message.text.subSequence(0, 20));
			}else{
				description.setText(message.text);
			}
			setClickAction(content, message);
		}
		return content;
	}
	
	/**
	 * Returns the formatted time of the message at position, or an empty string meaning no header.
	 * Position 0 gets a label whenever its time parses. A parse failure is printed and leaves the
	 * label empty.
	 */
	private String timeLabel(List<MsgInfo> messages , int position){
		String label = "";
		if(position == 0){
			try {
				Date d2 = dateFormat.parse(messages.get(position).time);
				label = timeFormat.format((Date)d2);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return label;
		}
		if(position > 1 && messages.size() >= 2){
			try {
				Date d1 = dateFormat.parse(messages.get(position-1).time);
				Date d2 = dateFormat.parse(messages.get(position).time);
				long diff = d2.getTime() - d1.getTime();
				// The gap is split into days, hours and leftover minutes, and only the leftover
				// minutes are tested. A gap of 2 h 5 min gives mins 5 and a label, while 1 h 1 min
				// gives mins 1 and no label.
				long days = diff / (1000 * 60 * 60 * 24);
				long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
				long mins =(diff-days*(1000 * 60 * 60 * 24)-hours*(1000*60*60))/(1000*60);
				if (mins >= 3) {
					label = timeFormat.format((Date)d2);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return label;
	}
	
	/**
	 * Types 1, 4 and 5 open the message through ChatContentClickListener, and type 2 uses
	 * NewsPhotoClickListener. Text and voice get nothing here; voice gets its own listener in
	 * createMessageView.
	 */
	private void setClickAction(View content,final MsgInfo message){
		switch(message.msg_type){
			case 1:
				content.setOnClickListener(new ChatContentClickListener(this, message));
			break;
			case 2:
				content.setOnClickListener(new NewsPhotoClickListener(this, message));
				break;
			case 4:
				content.setOnClickListener(new ChatContentClickListener(this, message));
			break;
			case 5:
				content.setOnClickListener(new ChatContentClickListener(this, message));
			break;
		}
	}
	
	/**
	 * Only text messages (type 0) get a long-press listener, which passes the text to
	 * CopyTextLongClickListener. It is set on the bubble layout rather than on the content view.
	 */
	private void setLongClickAction(final MsgInfo message,View content , View content_ly){
		final String text = message.text;
		switch (message.msg_type) {
		case 0:
			content_ly.setOnLongClickListener(new CopyTextLongClickListener(this, text));
			break;
		}
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		// Both the item and its id are just the position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		// The holder caches the row's views once per inflated row and is found again through the
		// tag when the list recycles the row.
		if (convertView == null) {
			holder = new MessageViewHolder(this);
			convertView = inflater.inflate(R.layout.sp_item_chat, null);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
			holder.senderText = (TextView)convertView.findViewById(R.id.sender_tv);
			holder.leftImage = (SYNCImageView)convertView.findViewById(R.id.left_head);
			holder.leftLayout = (LinearLayout)convertView.findViewById(R.id.left_msg_ly);
			holder.leftSideLayout = (RelativeLayout)convertView.findViewById(R.id.left_ly);
			holder.rightImage =  (SYNCImageView)convertView.findViewById(R.id.right_head);
			holder.rightLayout = (LinearLayout)convertView.findViewById(R.id.right_msg_ly);
			holder.rightSideLayout = (LinearLayout)convertView.findViewById(R.id.right_ly);
			holder.icon = (ImageView)convertView.findViewById(R.id.alterIcon);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		
		MsgInfo messageInfo = messages.get(position);
		
		// An empty label hides the time header; any other label shows it.
		String label = timeLabel(messages,position);
		if(!"".equals(label)){
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText(label);
		}else{
			holder.timeText.setVisibility(View.GONE);
		}

		if(showSender){
			holder.senderText.setVisibility(View.VISIBLE);
			holder.senderText.setText(messageInfo.from_name);
		}
		// Both sides are made visible first because a recycled row may have either one hidden; the
		// branch below then hides the side that is not used.
		holder.leftSideLayout.setVisibility(View.VISIBLE);
		holder.rightSideLayout.setVisibility(View.VISIBLE);
		// Messages whose from_id matches the logged-in person go on the right. There a
		// from_head_at of 0, or an empty or null head URL, shows the default photo. Otherwise the
		// avatar loads through ChatImageLoadingListener at news_avatar_side converted by dpToPx.
		if (messageInfo.from_id == SportsApplication.getInstance().peopleInfo.id) {
			holder.leftSideLayout.setVisibility(View.GONE);
			if(messageInfo.from_head_at == 0){
				holder.rightImage.setImageResource(R.drawable.ui_default_m_photo); //确定是否含有头像
			}else{
				if("".equals(messageInfo.getHeadUrl()) || messageInfo.getHeadUrl() == null){
					holder.rightImage.setImageResource(R.drawable.ui_default_m_photo);
				}else{
					ImageLoadingListener loadingListener = new ChatImageLoadingListener(this, holder, messageInfo);
					int width = Tools.dpToPx(context, context.getResources().getDimension(R.dimen.news_avatar_side));
					holder.rightImage.loadImage(messageInfo.getHeadUrl(), loadingListener,width);
				}
			}

			// Old content is removed before the new view is added, since a recycled row still
			// holds the previous message's view.
			holder.rightLayout.removeAllViews();
			View content = createMessageView(messageInfo,convertView); //创建具体的view 有可能为空
			holder.rightLayout.addView(content); 
			setLongClickAction(messageInfo, content, holder.rightLayout); // 长按Layout
			holder.rightImage.setOnClickListener(new SelfHeadClickListener(this, messageInfo));
			// Unsent own messages show an icon that resends the message at this position; sent
			// messages hide the icon and clear its listener.
			if(messageInfo.issend == false){
				holder.icon.setVisibility(View.VISIBLE);
				holder.icon.setOnClickListener(new ResendClickListener(this, messageInfo, position));
			}else{
				holder.icon.setVisibility(View.GONE);
				holder.icon.setOnClickListener(null);
			}
		} else {
			holder.rightSideLayout.setVisibility(View.GONE);
			// On the left the default photo is set only when from_head_at is 0 and the head URL is
			// empty. Otherwise the avatar loads through LeftHeadLoadingListener, unless the URL is
			// empty or null.
			if(messageInfo.from_head_at == 0 && "".equals(messageInfo.getHeadUrl())){				
				holder.leftImage.setImageResource(R.drawable.ui_default_m_photo); // 确定是否含有头像
			}else{
				if("".equals(messageInfo.getHeadUrl()) || messageInfo.getHeadUrl() == null){
					holder.leftImage.setImageResource(R.drawable.ui_default_m_photo);
				}else{
					ImageLoadingListener loadingListener = new LeftHeadLoadingListener(this, holder, messageInfo);
					int width = Tools.dpToPx(context, context.getResources().getDimension(R.dimen.news_avatar_side));
					holder.leftImage.loadImage(messageInfo.getHeadUrl(), loadingListener,width);
				}
			}
			
			holder.leftLayout.removeAllViews();
			View content = createMessageView(messageInfo,convertView);
			holder.leftLayout.addView(content);
			//新闻消息特殊处理
			if(messageInfo.msg_type == 5){
				// News rows drop the left bubble background and hide the avatar. Other types
				// restore both, which a recycled news row needs.
				holder.leftLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				holder.leftImage.setVisibility(View.GONE);
			}else{
				holder.leftLayout.setBackgroundResource(R.drawable.sp_chat_left);
				holder.leftImage.setVisibility(View.VISIBLE);
			}
			setLongClickAction(messageInfo, content, holder.leftLayout); // 长按Layout
			holder.leftImage.setOnClickListener(new SenderHeadClickListener(this, messageInfo));
		}
		return convertView;
	}
}
