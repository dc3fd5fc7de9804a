/*
 * Registers for the default accelerometer at game rate. It calls the listener for each reading
 * whose magnitude exceeds twice Earth's gravity. start and stop add and remove that registration.
 * Readings are not debounced, so one shake can fire onShake several times in a row.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Shake detection: an accelerometer reading above 2 g counts as a shake. */
public class ShakeDetector implements SensorEventListener {
	/** Total acceleration / g above which it is a shake */
	public static final float SHAKE_THRESHOLD_GRAVITY = 2.0f;

	public interface OnShakeListener {
		void onShake();
	}

	private final SensorManager sensorManager;
	private OnShakeListener listener;

	public ShakeDetector(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}

	public void start() {
		// On a device with no accelerometer nothing is registered, so no shake is ever reported.
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Vector length over 9.80665 m/s², so a phone at rest reads about 1. Example: x=15, y=10,
		// z=9.8 gives a length of about 20.5 and a gForce of about 2.09, which counts as a shake.
		double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
		// The listener is read on each event, so it can be changed or cleared while the detector
		// is registered.
		if (gForce > SHAKE_THRESHOLD_GRAVITY && listener != null) {
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
