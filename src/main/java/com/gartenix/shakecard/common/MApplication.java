/*
 * Application singleton that records itself for getInstance when created, sets up the shared image
 * loader and starts the GPS service. addActivity and removeActivity keep a list of screens.
 * finishAllActivities closes every screen in that list, and exitApp calls it before killing the
 * process. A separate counter follows the start and stop callbacks.
 */
package com.gartenix.shakecard.common;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

import unnamed.ResolvingImageDownloader;

/** The application: tracks open screens and closes them all on exit. */
public class MApplication extends Application {
	/**
	 * Set in onCreate, so it is null until the Application has been created.
	 */
	private static MApplication instance;
	private List<Activity> activities = new LinkedList<Activity>();
	/** Number of screens in the foreground (started, not yet stopped). */
	private int startedCount;

	public static MApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		initImageLoader();
		startService(new android.content.Intent(this, com.gartenix.amap.GPSService.class));
	}

	/** Image loader whose URLs are mapped through HttpConstants.resolve before download. */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new ResolvingImageDownloader(this))
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void addActivity(Activity activity) {
		// Skips duplicates, so one screen is never finished twice by finishAllActivities.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivities() {
		// Loops over a copy because a finishing screen that calls removeActivity would otherwise
		// change the list while it is being iterated.
		for (Activity activity : new LinkedList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is cleared even for screens that were already finishing.
		activities.clear();
	}

	public void exitApp() {
		finishAllActivities();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void onActivityStarted(Activity activity) {
		startedCount++;
	}

	public void onActivityStopped(Activity activity) {
		// Kept at zero or above, so a stop without a matching start cannot make the count
		// negative.
		if (startedCount > 0) {
			startedCount--;
		}
	}

}
