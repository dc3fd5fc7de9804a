/*
 * The phone's hardware that Robolectric leaves out by default: an accelerometer, Bluetooth LE
 * (switched on), a player that plays any sound for 300 ms; and shaking the phone (`shake`).
 */
package host;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.robolectric.Shadows.shadowOf;

public class HostSensors {
	public static void setUp() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		HostBluetooth.adapter().setEnabled(true);
		HostBluetooth.beacons.clear();
		HostBluetooth.batteryLevel = 80;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/** Shakes the phone: the accelerometer's listeners get the phone at rest, two hard jolts, and rest again. */
	public static void shake() {
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		ShadowSensorManager shadow = shadowOf(manager);
		for (float[] values : new float[][] { { 0, 0, 9.8f }, { 19, -15, 12 }, { -18, 16, 4 }, { 0, 0, 9.8f } }) {
			shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values)
					.setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), accelerometer);
		}
	}
}
