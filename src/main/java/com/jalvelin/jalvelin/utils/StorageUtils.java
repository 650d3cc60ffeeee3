/*
 * Picks a storage root once at class load: external storage when it is mounted, otherwise the
 * application's files directory. It builds the sports, image and log paths under that root, and
 * getDirectory maps a type code to one of them.
 */
package com.jalvelin.jalvelin.utils;

import android.os.Environment;

import com.jalvelin.jalvelin.application.SportsApplication;

import java.io.File;

public class StorageUtils {
	
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().toString();
	/**
	 * Keep these fields in order, because each one reads the field before it; the fallback needs
	 * SportsApplication.getInstance() to exist.
	 */
	private static String storageRoot = isExternalStorageMounted() ? ROOT_DIR : 
		SportsApplication.getInstance().getFilesDir().getAbsolutePath();
	
	public static String SPORTS_DIR = storageRoot + "/sports";
	
	private static String IMAGE_DIR = SPORTS_DIR + "/image";
	private static String LOG_DIR = SPORTS_DIR + "/log";
	
	/**
	 * 通过类型获取本地存储路径
	 */
    public static String getDirectory(int type) {

        String dir = "";
        // Type 23 is image and 26 is log. Any other type returns an empty string, and an existing
        // non-directory returns /.
        switch (type) {
	        // image download type
	        case 23:
	            dir = IMAGE_DIR;
	            break;
	        // log type
	        case 26:
		      	  dir = LOG_DIR;
		      	  break;
	        default:
	            break;
        }

        File fd = new File(dir);
        if(!fd.exists() || !fd.isDirectory()){
            fd.mkdirs();
        }
        
        if(fd.exists()){
            if(fd.isDirectory()){
                return fd.getPath();
            } else {
                return "/";
            }
        }
        
        return dir;
    }
    
    public static boolean isExternalStorageMounted() {
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    public static boolean isStorageWritable() {
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
