/*
 * Holds global settings: a debug flag, the XMPP host and the API base addresses.
 */
package com.jalvelin.jalvelin.utils;

public class AppConfig {
	
	public static boolean debugMode = false;
	//XMPP用于IM事务的Host
	public static String imHost     = "im.fitclub.example";
	public static String apiUrl = "http://api.fitclub.example";
	public static String apiUrlSecure = "https://api.fitclub.example";
}
