/*
 * Wrapper for a list of CommonUserInfo users; the list is null until assigned.
 */
package com.jalvelin.jalvelin.bean;

import java.util.List;

public class NewUsersResponse {
	public List<CommonUserInfo> users;
}
