// Stand-in for the AMap SDK (not served by any registry): forecast answer type; the stand-in never produces one.
package com.amap.api.location;

public class AMapLocalWeatherForecast {
	AMapLocalWeatherForecast() {
	}
}
