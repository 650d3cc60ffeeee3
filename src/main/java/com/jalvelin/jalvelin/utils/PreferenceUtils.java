/*
 * Reads and writes app settings: the private sports_user_info preferences file, manifest meta-data
 * values, and a bind flag stored as a string.
 */
package com.jalvelin.jalvelin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PreferenceUtils {

	public static String currentValue = "";

	public static SharedPreferences getUserInfoPrefs(Context appContext) {
		SharedPreferences mSharedPreferences = appContext
				.getSharedPreferences("sports_user_info",
						Context.MODE_PRIVATE);
		return mSharedPreferences;
	}

	/**
	 * Returns null for a null context or key, and stays null when the application has no meta-data
	 * bundle. Otherwise the value is turned into text, so a missing key gives the string null.
	 * When the package lookup fails, the exception message is returned in place of a value.
	 */
	public static String getMetaData(Context context, String key) {
		String metaValue = null;
		if (context == null || key == null) {
			return null;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				if (applicationInfo.metaData != null) {
					Object object = applicationInfo.metaData.get(key);
					metaValue = "" + object;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			metaValue = e.getMessage();
		}
		return metaValue;
	}

	/**
	 * true表示绑定,false表示未绑定
	 */
	public static void setBaiduPushBound(Context context, boolean isBound) {
		// The flag is stored as the string ok or not rather than as a boolean, so readers must
		// compare against ok. commit writes the change synchronously before returning.
		String result = "not";
		if (isBound) {
			result = "ok";
		}
		SharedPreferences prefs = context.getSharedPreferences(
				"sports_user_info", Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		edit.putString("bind_baidu_push_flag", result);
		edit.commit();
	}

}
