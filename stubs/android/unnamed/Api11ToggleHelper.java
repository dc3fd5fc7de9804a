// Stand-in for support-core-ui's package-private ActionBarDrawerToggleHoneycomb, which the shrunk build relocated here for the bundled ActionBarDrawerToggle copy: on this SDK the action bar takes the indicator directly, as in Api18ToggleHelper.
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class Api11ToggleHelper {

    public static Drawable getThemeUpIndicator(Activity activity) {
        return Api18ToggleHelper.getThemeUpIndicator(activity);
    }

    public static Object setActionBarUpIndicator(Object info, Activity activity, Drawable drawable, int contentDescRes) {
        return Api18ToggleHelper.setActionBarUpIndicator(info, activity, drawable, contentDescRes);
    }

    public static Object setActionBarDescription(Object info, Activity activity, int contentDescRes) {
        return Api18ToggleHelper.setActionBarDescription(info, activity, contentDescRes);
    }
}
