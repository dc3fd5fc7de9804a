/*
 * Static helpers that combine cached screen metrics, plain View edge getters, and thin wrappers
 * over PreferenceUtil and the login globals in AppConstants. Width, height and density share one
 * lazy cache. Each getter calls loadDisplayMetrics when its own value is zero or negative, and
 * that call refills all three at once. The setters can override width and height directly.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.UnsupportedEncodingException;

public class DisplayUtils {

    private static int screenWidth;

    public static int getScreenWidth(Context context) {
        if (screenWidth <= 0) {
            loadDisplayMetrics(context);
        }
        return screenWidth;
    }

    /**
     * An override lasts until loadDisplayMetrics runs again, which happens as soon as any getter
     * sees its own field non-positive, for example while density is still 0.
     */
    public static void setScreenWidth(int width) {
        screenWidth = width;
    }

    private static int screenHeight;

    public static int getScreenHeight(Context context) {
        if (screenHeight <= 0) {
            loadDisplayMetrics(context);
        }
        return screenHeight;
    }

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }

    /**
     * The Context must be able to supply the window service. The default display's metrics are
     * read into a fresh DisplayMetrics and overwrite all three cached fields, which also replaces
     * values set through setScreenWidth or setScreenHeight.
     */
    public static void loadDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
    }

    private static float screenDensity;

    public static float getScreenDensity(Context context) {
        if (screenDensity <= 0)
            loadDisplayMetrics(context);
        return screenDensity;
    }

    public static int getViewTop(View view) {

        return view.getTop();
    }

    public static int getViewBottom(View view) {

        return view.getBottom();
    }

    public static int getViewLeft(View view) {

        return view.getLeft();
    }

    public static int getViewRight(View view) {

        return view.getRight();
    }

    /** Clears the in-memory login state: current user and card. */
    public static void clearLoginState(Context context) {
        // Only the in-memory globals are cleared; the context is unused and stored preferences are
        // left as they are.
        AppConstants.currentUser = null;
        AppConstants.currentCard = null;
    }

    public static void savePreference(Context context, String key, boolean value) {
        PreferenceUtil.putBoolean(context, key, value);
    }

    /** "" if never saved. */
    public static String getPreference(Context context, String key) {
        return PreferenceUtil.getString(context, key);
    }

    /** Password form sent on login and when setting a password (md5 hex); both must match. */
    public static String encodePassword(String password) throws UnsupportedEncodingException {
        return SessionHolder.md5(password);
    }

    /** dp to px, rounded. */
    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before the int cast rounds positive values to nearest. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28 px.
        return (int) (dip * getScreenDensity(context) + 0.5f);
    }

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceUtil.getInt(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceUtil.putBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceUtil.getBoolean(context, key, defValue);
    }

    /** False if never saved. */
    public static boolean isSet(Context context, String key) {
        return PreferenceUtil.getBoolean(context, key, false);
    }

    /**
     * Performs the same lookup as isSet, with false when the key was never saved.
     */
    public static boolean isMarked(Context context, String key) {
        return isSet(context, key);
    }
}
