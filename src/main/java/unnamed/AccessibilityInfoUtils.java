/*
 * Static helpers that each forward to one getter of an AccessibilityServiceInfo and return its
 * value unchanged. Nothing is cached, so each result reflects the info object at the time of the
 * call.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.pm.ResolveInfo;

class AccessibilityInfoUtils {
    public AccessibilityInfoUtils() {
        super();
    }

    /**
     * True only if the service declared that it may read window content.
     */
    public static boolean canRetrieveWindowContent(AccessibilityServiceInfo info) {
        return info.getCanRetrieveWindowContent();
    }

    public static String getDescription(AccessibilityServiceInfo info) {
        return info.getDescription();
    }

    public static String getId(AccessibilityServiceInfo info) {
        return info.getId();
    }

    public static ResolveInfo getResolveInfo(AccessibilityServiceInfo info) {
        return info.getResolveInfo();
    }

    public static String getSettingsActivityName(AccessibilityServiceInfo info) {
        return info.getSettingsActivityName();
    }
}
