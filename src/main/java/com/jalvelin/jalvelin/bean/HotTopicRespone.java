package com.jalvelin.jalvelin.bean;

import java.util.ArrayList;

/**
 * Gson form of a topic search reply: {"topics": [Topic, ...]}.
 */
public class HotTopicRespone {

	private ArrayList<Topic> topics;

	public ArrayList<Topic> getTopics() {
		return topics;
	}
}
