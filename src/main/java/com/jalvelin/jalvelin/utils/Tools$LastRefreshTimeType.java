package com.jalvelin.jalvelin.utils;

/**
 * The keys below are stored preference names. Per-user entries use the constant names instead, so
 * renaming either kind orphans saved times.
 */
public enum Tools$LastRefreshTimeType {
    Events ("last_activity_time"),
    Circle ("last_team_time"),
    Topic ("last_topic_time"),
    status ("last_status_time")
    ;
	private String key;
	
	Tools$LastRefreshTimeType(String type){
		this.key = type;
	}
	
	public String getKey(){
		return key;
	}
}
