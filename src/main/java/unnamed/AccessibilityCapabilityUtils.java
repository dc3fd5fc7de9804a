/*
 * Static pass-through that returns the capability flags declared by an AccessibilityServiceInfo,
 * read straight from the platform getter.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;

class AccessibilityCapabilityUtils {
    public AccessibilityCapabilityUtils() {
        super();
    }

    public static int getCapabilities(AccessibilityServiceInfo info) {
        return info.getCapabilities();
    }
}
