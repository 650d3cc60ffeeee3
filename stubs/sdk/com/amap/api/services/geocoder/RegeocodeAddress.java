// Stand-in for the AMap SDK (not served by any registry): the address parts of a reverse-geocode answer.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private String province = "";
	private String city = "";
	private String district = "";

	public RegeocodeAddress() {
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
