// Stand-in for the AMap SDK (not served by any registry): a location fix with the place names the SDK adds.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String city = "";
	private String province = "";
	private String district = "";

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
