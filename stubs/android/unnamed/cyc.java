// Stands in for android-wheel's change listener (kankan.wheel.widget.OnWheelChangedListener)
// under its obfuscated name cyc.
package unnamed;

import kankan.wheel.widget.WheelView;

/**
 * Told when a wheel's current item changes.
 */
public interface cyc {
	/** onChanged: the wheel moved from oldValue to newValue. */
	void a(WheelView wheel, int oldValue, int newValue);
}
