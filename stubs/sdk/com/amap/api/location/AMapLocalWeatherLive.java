// Stand-in for the AMap SDK (not served by any registry): live weather answer; error code 0 means success.
package com.amap.api.location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocalWeatherLive {
	private final AMapLocException exception;
	private final String city;
	private final String weather;
	private final String temperature;
	private final String humidity;

	AMapLocalWeatherLive(AMapLocException exception, String city, String weather, String temperature, String humidity) {
		this.exception = exception;
		this.city = city;
		this.weather = weather;
		this.temperature = temperature;
		this.humidity = humidity;
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public String getCity() {
		return city;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getHumidity() {
		return humidity;
	}

	// No wind or report-time data is simulated; these are always empty.
	public String getWindDir() {
		return "";
	}

	public String getWindPower() {
		return "";
	}

	public String getReportTime() {
		return "";
	}
}
