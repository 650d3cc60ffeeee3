/*
 * City entry with abbreviation, pinyin, name, code and string coordinates; unlike the other beans
 * it is not Serializable.
 */
package com.jalvelin.jalvelin.bean;

public class CityWeatherBean {
	public String abbr;

	public String pinyin;
	public String name;
	public String code;
	public String lat;
	public String lng;
}
