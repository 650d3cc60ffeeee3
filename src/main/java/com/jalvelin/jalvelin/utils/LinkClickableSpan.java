package com.jalvelin.jalvelin.utils;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvelin.jalvelin.action.ActicleInfoAction;
import com.jalvelin.jalvelin.action.status.TopicStatusListAction;

public class LinkClickableSpan extends ClickableSpan {

	private String linkText;
	private Context context;
	
	public LinkClickableSpan(String linkText, Context ctx) {
		this.linkText = linkText;
		context = ctx;
	}
	
	@Override  
	public void onClick(View widget) {
		if (linkText == null || "".equals(linkText)) return;
		
		if (linkText.startsWith("#")) {
			/* 话题详情页 */
			String topic = linkText.substring(1, linkText.length() - 1);
			// The substring drops the first and last characters, so #run# gives the topic run
			// while the title keeps #run#.
			Intent topicDetailIntent = new Intent();
			topicDetailIntent.setClass(context, TopicStatusListAction.class);
			topicDetailIntent.putExtra("topic", topic);
			topicDetailIntent.putExtra("title", linkText);
			context.startActivity(topicDetailIntent);
		} else if (linkText.startsWith("http://")) {
			/* 文章详情页 */
			Intent i = new Intent();
			i.setClass(context, ActicleInfoAction.class);
			i.putExtra("content_type", "url");
			i.putExtra("url", linkText);
			context.startActivity(i);
		}
		
	}
	 
}
