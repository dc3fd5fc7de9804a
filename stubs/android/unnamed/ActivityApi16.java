// Stand-in for support-compat's package-private ActivityCompatJB, which the shrunk build relocated here for the bundled ActivityTransitionCompat copy: start with options, finish the task's activities.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityApi16 {

    public static void start(Activity activity, Intent intent, Bundle options) {
        activity.startActivity(intent, options);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    public static void finish(Activity activity) {
        activity.finishAffinity();
    }
}
