/*
 * Shares the user's position with one destination user while active. A start intent stores the
 * destination MsgInfo and asks AMap for location fixes from the "lbs" provider. Each fix is sent
 * as a go element with event "loc" through MsgService.sendGo and is also broadcast as an intent
 * carrying its latitude and longitude. A stop intent removes the updates, destroys the proxy and
 * stops the service, and onDestroy repeats that cleanup. The running flag keeps a second start
 * from registering again until a stop arrives.
 */
package com.jalvelin.jalvelin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.utils.LogUtils;

public class GoWithService extends Service implements AMapLocationListener {
    /**
     * Non-null only between startLocating and stopLocating.
     */
    public LocationManagerProxy locationManager = null;

    /**
     * Set from the "desUser" extra of the start intent. Its from_* fields address every location
     * message.
     */
    private MsgInfo destInfo;
    /**
     * Captured once when the service is created. onLocationChanged uses it as the sender.
     */
    private PeopleInfo selfInfo;

    /**
     * Set on start and cleared on stop. A start that arrives while it is true is ignored, so
     * updates are never requested twice.
     */
    private boolean running;

    /**
     * The stop travels through startService. If the service is not running, this creates it, and
     * the stop branch then shuts it down again.
     */
    public static void sendStop(Context context){
        Intent intent = new Intent(context, GoWithService.class);
        intent.setAction("com.jalvelin.go.with.stop");
        context.startService(intent);
    }

    /**
     * The MsgInfo goes in as a Serializable extra under "desUser" and is read back in
     * onStartCommand.
     */
    public static void sendStart(Context context, MsgInfo des){
        Intent intent = new Intent(context, GoWithService.class);
        intent.setAction("com.jalvelin.go.with.start");
        intent.putExtra("desUser", des);
        context.startService(intent);
    }

    /**
     * 停止定位
     */
    public void stopLocating() {
        // stopLocating is called by both the stop branch and onDestroy. A second call only sets
        // the field to null again.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    /**
     * 开始定位
     */
    public void startLocating(Context context) {
        locationManager = LocationManagerProxy.getInstance(this);

        //启用gps
        locationManager.setGpsEnable(true);
        // Requests fixes with a minimum interval of 5000 ms and a minimum movement of 10 m.
        locationManager.requestLocationUpdates(
                "lbs", 5000L, 10.0F, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        selfInfo = SportsApplication.getInstance().peopleInfo;
    }

    @Override
    public void onDestroy() {
        stopLocating();

        super.onDestroy();
    }

    /**
     * Only the AMapLocation overload below does any work.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // desc stays "" when the fix carries no extras.
        String desc = "";
        Bundle bundle = aMapLocation.getExtras();
        if (bundle != null) {
            desc = bundle.getString("desc");
        }

        // The destination user's from_* fields fill both the to and the target slots, so the go
        // element is sent to destInfo.from_jid with type 0 and event "loc".
        MsgService.sendGo("loc", desc,
                Double.toString(aMapLocation.getLatitude()),
                Double.toString(aMapLocation.getLongitude()),
                selfInfo.id,
                selfInfo.jid,
                selfInfo.name,
                selfInfo.head_at,

                destInfo.from_id,
                destInfo.from_jid,
                destInfo.from_name,
                destInfo.from_head_at,

                destInfo.from_id,
                destInfo.from_jid,
                destInfo.from_name,
                destInfo.from_head_at
                );
        LogUtils.log("GoWithService", "location update:" + aMapLocation.getLatitude() + "  " + aMapLocation.getLongitude());

        // Receivers must register for this exact action string. The lat and lng extras are
        // doubles.
        Intent intent = new Intent("com.jalvelin.go.width.update");
        intent.putExtra("lat", aMapLocation.getLatitude());
        intent.putExtra("lng", aMapLocation.getLongitude());
        sendBroadcast(intent);
    }

    @Override
    public void onProviderDisabled(String p) {

    }

    @Override
    public void onProviderEnabled(String p) {

    }

    @Override
    public void onStatusChanged(String p, int s, Bundle b) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or any other action, matches neither branch and leaves the state
        // unchanged.
        String action = intent == null ? null : intent.getAction();
        if ("com.jalvelin.go.with.start".equals(action)) {
            // A repeated start is ignored together with its new desUser, so the first destination
            // stays in use until a stop arrives.
            if (running){
                return super.onStartCommand(intent, flags, startId);
            }
            // do start
            startLocating(this);
            running = true;
            destInfo = (MsgInfo)intent.getSerializableExtra("desUser");
            LogUtils.log("GoWithService", "onStartCommand: start");
        }
        else if ("com.jalvelin.go.with.stop".equals(action)) {
            // do stop
            stopLocating();
            // stopSelf leads to onDestroy, which calls stopLocating once more with no further
            // effect.
            stopSelf();
            running = false;
            LogUtils.log("GoWithService", "onStartCommand: stop");
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
