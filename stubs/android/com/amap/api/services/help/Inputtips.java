// Stands in for the AMap (Gaode) search SDK's input tips (com.amap.api.services.help.Inputtips).
// Gaode's service can't be reached here: suggestions come from the small place table in
// com.amap.api.services.core.Places.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests places for typed text. The list comes to the listener on the main thread with code 0.
 */
public class Inputtips {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	/**
	 * @param keyword the typed text; empty text is refused
	 * @param city a city name or adcode to search in, or "" for everywhere
	 */
	public void requestInputtips(String keyword, String city) throws AMapException {
		if (TextUtils.isEmpty(keyword)) {
			throw new AMapException("无效的参数 - IllegalArgumentException");
		}
		final List<Tip> tips = new ArrayList<Tip>();
		for (Places.Place place : Places.search(keyword.trim(), city)) {
			tips.add(new Tip(place.name, place.area(), place.adcode));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetInputtips(tips, 0);
				}
			}
		});
	}

	/** Receives the suggestions; code 0 means the search ran. */
	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}
}
