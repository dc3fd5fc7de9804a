/*
 * A background service that holds a partial wake lock from creation to destruction and, while not
 * told to stop, runs an AmapLocationTracker whose callbacks it turns into MSG_UPDATE messages on a
 * LocationHandler2. Each start intent sets canStop from its "canStop" extra. A start with false
 * (re)creates the tracker and asks to be sticky. A start with true stops the tracker, clears
 * queued handler messages and posts message 6. onDestroy starts the service again unless the last
 * start set canStop.
 */
package com.gartenix.amap;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import unnamed.AmapLocationTracker;
import unnamed.LocationCallback;
import unnamed.LocationHandler2;

/**
 * GPS定位后台服务
 */
public class GPSService extends Service implements LocationCallback {
    /**
     * Read fresh from every start intent; onDestroy and startClient both branch on it, so its
     * value is whatever the most recent onStartCommand set.
     */
    private boolean canStop;
    public static final int MSG_UPDATE = 5;
    private AmapLocationTracker locationClient;

    private long interval;
    private boolean active = true;

    private Handler handler = new LocationHandler2(this);

    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
        // Self-restart: unless a start explicitly asked to stop, the service starts itself again
        // with canStop false.
        if (!canStop) {
            Intent intent = new Intent(getApplicationContext(), GPSService.class);
            intent.putExtra("canStop", false);
            startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private PowerManager.WakeLock wakeLock;// 锁屏唤醒

    // 获取电源锁，保持该服务在屏幕熄灭时仍然获取CPU时，保持运行
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);
            // PARTIAL keeps the CPU running with the screen off; the null check prevents a second
            // lock being created if this were called again.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, getClass()
                    .getCanonicalName());
            wakeLock.acquire();
        }
    }

    // 释放设备电源锁
    private void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void startClient() {
        // Any earlier tracker is stopped before a new one is made, so repeated starts never leave
        // two trackers reporting to this service.
        if (null != locationClient) {
            locationClient.stop();
        }
        locationClient = null;
        if (!canStop) {
            locationClient = new AmapLocationTracker(getApplicationContext());
            // 注册监听
            locationClient.setLocationListener(this);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as delivered on a sticky restart, counts as canStop false and so resumes
        // tracking.
        canStop = intent != null && intent.getBooleanExtra("canStop", false);
        if (!canStop) {
            startClient();
            return Service.START_STICKY;
        } else {
            if (null != locationClient) {
                locationClient.stop();
            }
            handler.removeCallbacksAndMessages(null);
            // Queued after the clear above, so no earlier pending message is still delivered after
            // this one; message 6 arrives 10 ms later.
            handler.sendEmptyMessageDelayed(6, 10);
            return Service.START_NOT_STICKY;
        }
    }

    @Override
    public void onLocationChanged(boolean isSuccess) {
        // The success flag is not passed on; the same update message is sent whether or not the
        // fix succeeded.
        handler.sendEmptyMessage(MSG_UPDATE);
    }

}
