// Stands in for the AMap (Gaode) 2D map SDK's view (com.amap.api.maps2d.MapView). Map tiles can't
// be had here: the view is a plain frame, and its AMap keeps the map's state.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows a map. The owner passes on its activity's lifecycle (onCreate, onResume, onPause,
 * onSaveInstanceState, onDestroy).
 */
public class MapView extends FrameLayout {
	private AMap map;

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap();
		}
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		getMap();
	}

	public void onResume() {
		getMap().onResume();
	}

	public void onPause() {
		getMap().onPause();
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		getMap().onDestroy();
	}
}
