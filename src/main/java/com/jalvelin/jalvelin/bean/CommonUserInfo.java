/*
 * BaseUserInfo with a nickname and an array of sports added.
 */
package com.jalvelin.jalvelin.bean;

import java.io.Serializable;

public class CommonUserInfo extends BaseUserInfo implements Serializable {

	public String nick;

	public String[] sports;
}
