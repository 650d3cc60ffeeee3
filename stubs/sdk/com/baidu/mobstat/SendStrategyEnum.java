// Stand-in for the Baidu mobstat SDK (analytics; not served by any registry): log send strategies, unused since nothing is sent.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	APP_START
}
