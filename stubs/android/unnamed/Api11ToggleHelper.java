// Stand-in for support-core-ui's package-private ActionBarDrawerToggleHoneycomb, which the shrunk build relocated here for the bundled ActionBarDrawerToggle copy: the theme's up indicator, set on the action bar.
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class Api11ToggleHelper {

    public static Drawable getThemeUpIndicator(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[] { android.R.attr.homeAsUpIndicator });
        Drawable result = a.getDrawable(0);
        a.recycle();
        return result;
    }

    public static Object setActionBarUpIndicator(Object info, Activity activity, Drawable drawable, int contentDescRes) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawable);
        }
        return setActionBarDescription(info, activity, contentDescRes);
    }

    public static Object setActionBarDescription(Object info, Activity activity, int contentDescRes) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
        return info;
    }
}
