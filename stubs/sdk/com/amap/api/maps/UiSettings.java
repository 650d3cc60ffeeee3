// Stand-in for the AMap SDK (not served by any registry): map control switches, stored only.
package com.amap.api.maps;

public final class UiSettings {
	private boolean myLocationButtonEnabled;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		this.myLocationButtonEnabled = enabled;
	}
}
