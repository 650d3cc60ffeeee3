// Stand-in for the AMap SDK (not served by any registry): a reverse-geocode answer holding its address.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private final RegeocodeAddress address;

	public RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
