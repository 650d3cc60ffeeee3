// Stand-in for the AMap SDK (not served by any registry): answers location and weather requests
// from system properties (amap.lat, amap.lng, amap.city, amap.province, amap.district, amap.address,
// amap.weather, amap.temperature, amap.humidity), posted once per request on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationManagerProxy {
	private static final int WEATHER_TYPE_LIVE = 1;
	private static final int ERROR_NO_WEATHER = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<LocationDelivery> pending = new ArrayList<LocationDelivery>();
	private final List<Runnable> pendingWeather = new ArrayList<Runnable>();
	private boolean gpsEnabled;
	private boolean destroyed;

	private LocationManagerProxy() {
	}

	// Each call returns a new proxy, so stopping one caller never stops another.
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	// Kept only as a setting; no GPS is simulated.
	public void setGpsEnable(boolean enable) {
		gpsEnabled = enable;
	}

	// Delivers one fix per request; minTime and minDistance are accepted and ignored.
	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		request(provider, listener);
	}

	// Same as requestLocationUpdates.
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		request(provider, listener);
	}

	// Answers only the live type (1); other types get no answer.
	public void requestWeatherUpdates(int weatherType, final AMapLocalWeatherListener listener) {
		if (destroyed || listener == null || weatherType != WEATHER_TYPE_LIVE) {
			return;
		}
		Runnable delivery = new Runnable() {
			@Override
			public void run() {
				pendingWeather.remove(this);
				listener.onWeatherLiveSearched(liveWeather());
			}
		};
		pendingWeather.add(delivery);
		handler.post(delivery);
	}

	// Cancels the fixes still pending for this listener.
	public void removeUpdates(AMapLocationListener listener) {
		Iterator<LocationDelivery> it = pending.iterator();
		while (it.hasNext()) {
			LocationDelivery delivery = it.next();
			if (delivery.listener == listener) {
				handler.removeCallbacks(delivery);
				it.remove();
			}
		}
	}

	// Cancels everything pending; later requests on this proxy are ignored.
	public void destroy() {
		destroyed = true;
		for (LocationDelivery delivery : pending) {
			handler.removeCallbacks(delivery);
		}
		pending.clear();
		for (Runnable delivery : pendingWeather) {
			handler.removeCallbacks(delivery);
		}
		pendingWeather.clear();
	}

	// The SDK's misspelled alias of destroy().
	public void destory() {
		destroy();
	}

	private void request(String provider, AMapLocationListener listener) {
		if (destroyed || listener == null) {
			return;
		}
		LocationDelivery delivery = new LocationDelivery(provider, listener);
		pending.add(delivery);
		handler.post(delivery);
	}

	private final class LocationDelivery implements Runnable {
		final String provider;
		final AMapLocationListener listener;

		LocationDelivery(String provider, AMapLocationListener listener) {
			this.provider = provider;
			this.listener = listener;
		}

		@Override
		public void run() {
			pending.remove(this);
			AMapLocation location = currentLocation(provider);
			// No position set means no fix, so nothing is delivered.
			if (location != null) {
				listener.onLocationChanged(location);
			}
		}
	}

	private static AMapLocation currentLocation(String provider) {
		Double lat = doubleProperty("amap.lat");
		Double lng = doubleProperty("amap.lng");
		if (lat == null || lng == null) {
			return null;
		}
		AMapLocation location = new AMapLocation(provider);
		location.setLatitude(lat.doubleValue());
		location.setLongitude(lng.doubleValue());
		location.setTime(System.currentTimeMillis());
		location.setCity(System.getProperty("amap.city", ""));
		location.setProvince(System.getProperty("amap.province", ""));
		location.setDistrict(System.getProperty("amap.district", ""));
		// The SDK puts the address text in the extras under "desc".
		Bundle extras = new Bundle();
		extras.putString("desc", System.getProperty("amap.address", ""));
		location.setExtras(extras);
		return location;
	}

	private static AMapLocalWeatherLive liveWeather() {
		String city = System.getProperty("amap.city", "");
		String weather = System.getProperty("amap.weather");
		if (weather == null) {
			return new AMapLocalWeatherLive(new AMapLocException(ERROR_NO_WEATHER, "no weather data"), city, "", "", "");
		}
		return new AMapLocalWeatherLive(new AMapLocException(0, null), city, weather,
				System.getProperty("amap.temperature", ""), System.getProperty("amap.humidity", ""));
	}

	private static Double doubleProperty(String name) {
		String value = System.getProperty(name);
		if (value == null) {
			return null;
		}
		try {
			return Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
