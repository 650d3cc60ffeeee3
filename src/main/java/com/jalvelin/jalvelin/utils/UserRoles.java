/*
 * Maps role index 0 to 2 to its display name; other indexes throw.
 */
package com.jalvelin.jalvelin.utils;

public class UserRoles {
	private static final String[] ROLE_NAMES = {
		"爱好者", "陪练", "教练"
	};
	
	public static String getRoleName(int role) {
		return ROLE_NAMES[role];
	}
}
