package com.gartenix.shakecard.common;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

import unnamed.ResolvingImageDownloader;

/**
 * 应用入口：保存所有打开的页面，退出时一并关闭。
 */
public class MApplication extends Application {
	private static MApplication instance;
	private List<Activity> activities = new LinkedList<Activity>();
	/**
	 * 处于前台(已 onStart 未 onStop)的页面数
	 */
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

	/**
	 * 初始化图片加载器：图片地址经 HttpConstants.resolve 映射后再下载。
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new ResolvingImageDownloader(this))
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有页面
	 */
	public void finishAllActivities() {
		for (Activity activity : new LinkedList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/**
	 * 关闭所有页面并结束进程
	 */
	public void exitApp() {
		finishAllActivities();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void onActivityStarted(Activity activity) {
		startedCount++;
	}

	public void onActivityStopped(Activity activity) {
		if (startedCount > 0) {
			startedCount--;
		}
	}

}
