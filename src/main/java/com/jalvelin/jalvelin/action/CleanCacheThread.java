/*
 * Runs the image cache wipe off the UI thread: clears the disk cache, then the memory cache, then
 * sends message 1 to the settings screen's handler.
 */
package com.jalvelin.jalvelin.action;

import com.nostra13.universalimageloader.core.ImageLoader;

class CleanCacheThread extends Thread {
	
	final SettingClickListener clickListener;
	
	CleanCacheThread(SettingClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		clickListener.settingAction.handler.sendEmptyMessage(1);
	}

}
