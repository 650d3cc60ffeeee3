/*
 * Builds one status-bar notification that reopens the login screen when tapped, and lets callers
 * change its text and post it. The constructor sets up the notification with a custom layout and a
 * one-shot pending intent. setTickerText updates both the ticker and the layout's title view. show
 * posts the notification under id 0, so each call replaces the previous one.
 */
package com.jalvelin.jalvelin.action;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.jalvelin.jalvelin.LoginAction;
import com.jalvelin.jalvelin.R;

/**
 * 运行信息Notification
 *
 */
public class NotificationHelper  {
	private Notification notification;
	private NotificationManager notificationManager;
	private Activity activity;
	/**
	 * Shared instance handed out by getInstance; it keeps the Activity from the first call.
	 */
	private static NotificationHelper instace = null;
	public NotificationHelper(Activity activity) {
		notificationManager = null;
		this.activity = activity;
		notificationManager = (NotificationManager) this.activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.icon;// 设置在顶部通知栏的图标；
		notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击后自动清除；
		// 需要启动的activity
		Intent notificationIntent = new Intent(this.activity,LoginAction.class);
		PendingIntent contentItent = PendingIntent.getActivity(this.activity, 0,notificationIntent, PendingIntent.FLAG_ONE_SHOT);
		
		notification.contentView = new RemoteViews(this.activity.getPackageName(),R.layout.ui_notification);
		notification.contentIntent = contentItent;
	}

	/**
	 * Creates the shared helper lazily; later calls ignore their activity argument and return the
	 * first instance.
	 */
	public static NotificationHelper getInstance(Activity activity){
		if(instace == null){
			instace = new NotificationHelper(activity);
		}
		return instace;
	}
	/**
	 * 显示notification
	 */
	public void show(){
		if (null != notificationManager) {
			notificationManager.notify(0, notification);
		}
	}
	/**
	 * 设置notification显示的内容
	 * @param updateTime
	 */
	public void setTickerText(String updateTime){
		notification.tickerText = updateTime;// 提示显示的文字；
		// The custom contentView is what the shade displays, so the title must be set on the
		// layout as well as the ticker.
		notification.contentView.setTextViewText(R.id.notification_title, updateTime);
	}
	@Override
	protected void finalize() throws Throwable {
		activity = null;
		notification = null;
		// cancelAll removes every notification this app has posted, not only id 0.
		notificationManager.cancelAll();
		notificationManager = null;
		super.finalize();
	}
}
