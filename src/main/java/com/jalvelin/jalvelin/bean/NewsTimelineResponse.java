/*
 * Serializable page of NewsTimeline messages together with an integer offset.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻列表的返回信息
 * 
 * 
 */
public class NewsTimelineResponse implements Serializable {
	public int offset;
	public List<NewsTimeline> messages;
}
