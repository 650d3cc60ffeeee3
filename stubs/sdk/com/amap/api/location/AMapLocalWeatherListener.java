// Stand-in for the AMap SDK (not served by any registry): receives weather answers from LocationManagerProxy.
package com.amap.api.location;

public interface AMapLocalWeatherListener {
	void onWeatherLiveSearched(AMapLocalWeatherLive live);

	// The misspelling is the SDK's own method name.
	void onWeatherForecaseSearched(AMapLocalWeatherForecast forecast);
}
