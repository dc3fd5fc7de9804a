/*
 * Task posted to the UI thread by ShakeDeviceScanCallback. It adds a parsed beacon to
 * ShakeActivity when the beacon's UUID is one of two accepted values.
 */
package unnamed;

import com.gartenix.shakecard.ui.ShakeActivity;

class ShakeBeaconTask implements Runnable {
    final ShakeDeviceScanCallback scanCallback;
    private final IBeaconParser.IBeacon beacon;

    ShakeBeaconTask(ShakeDeviceScanCallback shakedevicescancallback, IBeaconParser.IBeacon ibeacon) {
        scanCallback = shakedevicescancallback;
        beacon = ibeacon;
    }

    /**
     * A null parse result is dropped, and UUIDs match regardless of letter case.
     */
    @Override
    public void run() {
        // only beacons with one of the accepted UUIDs are passed on
        if (beacon != null && ("ab8190d5-d11e-4941-acc4-42f30510b408".equalsIgnoreCase(beacon.uuid) || "FDA50693-A4E2-4FB1-AFCF-C6EB07647825".equalsIgnoreCase(beacon.uuid)))
            ShakeActivity.addBeacon(scanCallback.activity, beacon);
    }
}
