/*
 * Process-wide registry of activities and services, created lazily on the first getInstance call.
 * Activities and services are added at most once each, and duplicates are ignored. exitApp
 * finishes every activity that is not already finishing, stops every service, then ends the
 * process with System.exit.
 */
package com.jalvelin.jalvelin.utils;

import android.app.Activity;
import android.app.Service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppManager {

	/**
	 * Copy-on-write lists let exitApp keep iterating while removeActivity deletes entries, because
	 * each loop walks a snapshot.
	 */
	private List<Activity> activities = new CopyOnWriteArrayList<Activity>();
	private List<Service> services = new CopyOnWriteArrayList<Service>();
	
	private static AppManager instance;
	
	public static AppManager getInstance(){
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}
	
	private AppManager(){
	}
	
	public void addActivity(Activity ac){
		if (!activities.contains(ac)) {
			activities.add(ac);
		}
	}
	
	public void addService(Service service){
		if (!services.contains(service)) {
			services.add(service);
		}
	}
	
	public void exitApp(){
		LogUtils.a("ss", "activity size: " + activities.size());
		for (Activity ac : activities) {
			LogUtils.a("ss", "activity name: " + ac.getClass().getName());
			if (ac != null && !ac.isFinishing())  {
				ac.finish();
			}
		}

		LogUtils.a("ss", "service size: " + services.size());
		for (Service service : services) {
			LogUtils.a("ss", "service name: " + service.getClass().getName());
			service.stopSelf();
		}
		System.exit(0);
		instance = null;
	}
	
	public void removeActivity(Activity ac){
		try {
			boolean flag = activities.remove(ac);
			LogUtils.a("remove", "flag: " + flag + " , size: " + activities.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
