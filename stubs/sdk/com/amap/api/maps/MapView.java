// Stand-in for the AMap SDK (not served by any registry): a plain View holding one AMap; draws nothing.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	// Stops the map's location source, as the SDK does when the map goes away.
	public void onDestroy() {
		map.destroy();
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
