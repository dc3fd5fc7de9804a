package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

/**
 * Ties a {@link DrawerLayout} to the home/up indicator of the activity's action bar.
 */
@Deprecated
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    /**
     * Only the platform home item toggles the drawer. Every other item falls through to the
     * activity.
     */
    private static final int HOME_MENU_ID = android.R.id.home;
    /**
     * At full progress the icon shifts by a third of its width. For example, a 48 px icon moves 16
     * px.
     */
    private static final float ARROW_SCALE = 1.0f / 3.0f;

    private final Activity activity;
    private final Delegate delegate;
    private final DrawerLayout drawerLayout;

    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;
    private DrawerArrowDrawable arrowDrawable;
    private Drawable homeAsUpIndicator;
    private Drawable hamburgerIcon;

    private boolean drawerIndicatorEnabled = true;
    private final int toggleDrawableRes;

    private boolean hasCustomIcon;
    /**
     * Chosen once, when the class loads, and shared by every instance.
     */
    private static ToggleImpl toggleImpl;

    static {
        // API 18 and up get Api18Impl, API 11 to 17 get Api11Impl, and older devices get the no-op
        // BaseImpl.
        final int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            toggleImpl = new Api18Impl();
        } else if (currentApiVersion >= 11) {
            toggleImpl = new Api11Impl();
        } else {
            toggleImpl = new BaseImpl();
        }
    }

    /**
     * Opaque state owned by toggleImpl. Each impl call receives it and returns the value to keep
     * for the next call.
     */
    private Object indicatorInfo;

    /**
     * @param activity                  The Activity hosting the drawer.
     * @param drawerLayout              The DrawerLayout to link to the action bar
     * @param toggleDrawableRes         A <code>Drawable</code> resource to use as the drawer indicator
     * @param openDrawerContentDescRes  A <code>String</code> resource describing the "open drawer" action
     * @param closeDrawerContentDescRes A <code>String</code> resource describing the "close drawer" action
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int toggleDrawableRes,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        // Sliding is turned off only when both the app's target SDK and the device are 21 or
        // higher.
        this(activity, drawerLayout, !isTargetSdk21(activity), toggleDrawableRes, openDrawerContentDescRes,
                closeDrawerContentDescRes);
    }

    /**
     * @param activity                  The Activity hosting the drawer.
     * @param drawerLayout              The DrawerLayout to link to the action bar
     * @param animate                   Whether the indicator slides while the drawer moves
     * @param toggleDrawableRes         A <code>Drawable</code> resource to use as the drawer indicator
     * @param openDrawerContentDescRes  A <code>String</code> resource describing the "open drawer" action
     * @param closeDrawerContentDescRes A <code>String</code> resource describing the "close drawer" action
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, boolean animate,
                                 int toggleDrawableRes, int openDrawerContentDescRes,
                                 int closeDrawerContentDescRes) {
        this.activity = activity;
        // An activity that is a DelegateProvider drives the indicator itself. If getDelegate gives
        // null, everything falls back to toggleImpl.
        if (activity instanceof DelegateProvider) {
            Delegate delegate = ((DelegateProvider) activity).getDelegate();
            this.delegate = delegate;
        } else {
            this.delegate = null;
        }

        this.drawerLayout = drawerLayout;
        this.toggleDrawableRes = toggleDrawableRes;

        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;

        // Must run after delegate is assigned, because getThemeUpIndicator asks the delegate
        // first.
        homeAsUpIndicator = getThemeUpIndicator();
        hamburgerIcon = ContextCompat.getDrawable(activity, toggleDrawableRes);
        arrowDrawable = new DrawerArrowDrawable(hamburgerIcon);
        // A flip of 0 keeps the icon in place at any progress.
        arrowDrawable.setFlip(animate ? ARROW_SCALE : 0);
    }

    private static boolean isTargetSdk21(Context context) {
        return (context.getApplicationInfo().targetSdkVersion >= 21)
                && (Build.VERSION.SDK_INT >= 21);
    }

    /**
     * Synchronizes the drawer indicator with the open state of the linked DrawerLayout.
     */
    public void syncState() {
        // Progress is 1 when drawerLayout.g(Gravity.START) holds and 0 otherwise. The same test
        // picks the close or open description.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            arrowDrawable.setProgress(1);
        } else {
            arrowDrawable.setProgress(0);
        }

        // While the indicator is disabled, only the progress changes and the action bar keeps
        // homeAsUpIndicator.
        if (drawerIndicatorEnabled) {
            setActionBarUpIndicator(arrowDrawable,
                    drawerLayout.isDrawerOpen(Gravity.START)
                            ? closeDrawerContentDescRes
                            : openDrawerContentDescRes);
        }
    }

    /**
     * Reloads the indicator drawables and synchronizes the state again.
     *
     * @param newConfig The new configuration
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // A custom up indicator survives configuration changes. Only the theme one is read again.
        if (!hasCustomIcon) {
            homeAsUpIndicator = getThemeUpIndicator();
        }

        hamburgerIcon = ContextCompat.getDrawable(activity, toggleDrawableRes);
        syncState();
    }

    /**
     * Toggles the drawer when the home item is selected and the indicator is enabled.
     *
     * @param item the MenuItem instance representing the selected menu item
     * @return true if the event was handled and further processing should not occur
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item, another id, or a disabled indicator returns false, so the activity can
        // handle the item itself.
        if (item != null && item.getItemId() == HOME_MENU_ID) {
            if (drawerIndicatorEnabled) {
                if (this.drawerLayout.isDrawerVisible(Gravity.START)) {
                    this.drawerLayout.closeDrawer(Gravity.START);
                } else {
                    this.drawerLayout.openDrawer(Gravity.START);
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Set the Drawable to use for the home/up button while the drawer indicator is disabled.
     *
     * @param indicator A Drawable to use for the up/home button, or null to use the default
     */
    public void setHomeAsUpIndicator(Drawable indicator) {
        // Null reverts to the theme indicator and clears hasCustomIcon, so later configuration
        // changes reload it.
        if (indicator == null) {
            homeAsUpIndicator = getThemeUpIndicator();
            hasCustomIcon = false;
        } else {
            homeAsUpIndicator = indicator;
            hasCustomIcon = true;
        }

        // While the drawer indicator is enabled, the drawable is only stored. It is shown once the
        // indicator is disabled.
        if (!drawerIndicatorEnabled) {
            setActionBarUpIndicator(homeAsUpIndicator, 0);
        }
    }

    /**
     * Set the Drawable to use for the home/up button from the given resource id.
     *
     * @param resId Resource ID of a Drawable to use for the up/home button, or 0 to use the default
     */
    public void setHomeAsUpIndicatorRes(int resId) {
        // Resource id 0 maps to null, which reverts to the theme indicator.
        Drawable homeAsUpIndicator = (resId != 0) ? ContextCompat.getDrawable(activity, resId) : null;
        setHomeAsUpIndicator(homeAsUpIndicator);
    }

    /**
     * Enable or disable the drawer indicator. The indicator defaults to enabled.
     *
     * @param enable true to enable, false to disable
     */
    public void setDrawerIndicatorEnabled(boolean enable) {
        // Setting the current value again changes nothing.
        if (enable != drawerIndicatorEnabled) {
            if (enable) {
                setActionBarUpIndicator(arrowDrawable,
                        drawerLayout.isDrawerOpen(Gravity.START)
                                ? closeDrawerContentDescRes
                                : openDrawerContentDescRes);
            } else {
                setActionBarUpIndicator(homeAsUpIndicator, 0);
            }

            drawerIndicatorEnabled = enable;
        }
    }

    /**
     * @return true if the drawer indicator is enabled, false otherwise
     */
    public boolean isDrawerIndicatorEnabled() {
        return drawerIndicatorEnabled;
    }

    // Moves the indicator along with the drawer's slide offset.
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The glyph moves forward only in the second half of the slide and back only in the first
        // half. For example, offset 0.75 gives at least 0.5, and offset 0.3 gives at most 0.6.
        float glyphOffset = arrowDrawable.getProgress();
        if (slideOffset > 0.5f) {
            glyphOffset = Math.max(glyphOffset, Math.max(0.f, slideOffset - 0.5f) * 2);
        } else {
            glyphOffset = Math.min(glyphOffset, slideOffset * 2);
        }
        arrowDrawable.setProgress(glyphOffset);
    }

    // Full progress and the "close drawer" description.
    @Override
    public void onDrawerOpened(View drawerView) {
        arrowDrawable.setProgress(1);
        if (drawerIndicatorEnabled) {
            setActionBarDescription(closeDrawerContentDescRes);
        }
    }

    // No progress and the "open drawer" description.
    @Override
    public void onDrawerClosed(View drawerView) {
        arrowDrawable.setProgress(0);
        if (drawerIndicatorEnabled) {
            setActionBarDescription(openDrawerContentDescRes);
        }
    }

    /**
     * State changes need no handling here; progress follows the slide and open/close callbacks.
     */
    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * May return null, both from BaseImpl and from a delegate.
     */
    Drawable getThemeUpIndicator() {
        if (delegate != null) {
            return delegate.getThemeUpIndicator();
        } else {
            return toggleImpl.getThemeUpIndicator(activity);
        }
    }

    /**
     * When a delegate is used, indicatorInfo is left untouched.
     */
    void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {
        if (delegate != null) {
            delegate.setActionBarUpIndicator(upDrawable, contentDescRes);
        } else {
            // Stores the returned state so the next call continues from it.
            indicatorInfo = toggleImpl
                    .setActionBarUpIndicator(indicatorInfo, activity, upDrawable, contentDescRes);
        }
    }

    void setActionBarDescription(int contentDescRes) {
        if (delegate != null) {
            delegate.setActionBarDescription(contentDescRes);
        } else {
            indicatorInfo = toggleImpl
                    .setActionBarDescription(indicatorInfo, activity, contentDescRes);
        }
    }

    /**
     * Lets the hosting activity handle the action bar indicator itself.
     */
    public interface Delegate {
        /**
         * Set the drawable to display as the up indicator.
         *
         * @param upDrawable     The drawable to set
         * @param contentDescRes The content description to set
         */
        void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes);

        /**
         * Set the content description to use for the drawer icon.
         *
         * @param contentDescRes The content description to set
         */
        void setActionBarDescription(int contentDescRes);

        /**
         * @return The theme's up indicator, or <code>null</code>.
         */
        @Nullable
        Drawable getThemeUpIndicator();
    }

    /**
     * Implemented by activities that provide a {@link Delegate}.
     */
    public interface DelegateProvider {
        /**
         * @return A <code>Delegate</code>, or <code>null</code> if none can be provided.
         */
        @Nullable
        Delegate getDelegate();
    }

    /**
     * Indicator handling that differs between SDK versions.
     */
    interface ToggleImpl {
        /**
         * Each setter returns the info object to keep; BaseImpl hands it back unchanged.
         */
        Drawable getThemeUpIndicator(Activity activity);

        Object setActionBarUpIndicator(Object info, Activity activity, Drawable drawable,
                                              int contentDescRes);

        Object setActionBarDescription(Object info, Activity activity, int contentDescRes);
    }

    /**
     * Used on API 18 and above.
     */
    static class Api18Impl implements ToggleImpl {
        private Api18Impl() {
        }

        @Override
        public Drawable getThemeUpIndicator(Activity activity) {
            return Api18ToggleHelper.getThemeUpIndicator(activity);
        }

        @Override
        public Object setActionBarUpIndicator(Object info, Activity activity, Drawable drawable,
                                              int contentDescRes) {
            return Api18ToggleHelper.setActionBarUpIndicator(info, activity, drawable, contentDescRes);
        }

        @Override
        public Object setActionBarDescription(Object info, Activity activity,
                                              int contentDescRes) {
            return Api18ToggleHelper.setActionBarDescription(info, activity, contentDescRes);
        }
    }

    /**
     * Used on API 11 to 17.
     */
    static class Api11Impl implements ToggleImpl {
        private Api11Impl() {
        }

        @Override
        public Drawable getThemeUpIndicator(Activity activity) {
            return Api11ToggleHelper.getThemeUpIndicator(activity);
        }

        @Override
        public Object setActionBarUpIndicator(Object info, Activity activity, Drawable drawable,
                                              int contentDescRes) {
            return Api11ToggleHelper.setActionBarUpIndicator(info, activity, drawable, contentDescRes);
        }

        @Override
        public Object setActionBarDescription(Object info, Activity activity,
                                              int contentDescRes) {
            return Api11ToggleHelper.setActionBarDescription(info, activity, contentDescRes);
        }
    }

    /**
     * No-op implementation used below API 11.
     */
    static class BaseImpl implements ToggleImpl {
        private BaseImpl() {
        }

        @Override
        public Drawable getThemeUpIndicator(Activity activity) {
            return null;
        }

        @Override
        public Object setActionBarUpIndicator(Object info, Activity activity, Drawable drawable,
                                              int contentDescRes) {
            return info;
        }

        @Override
        public Object setActionBarDescription(Object info, Activity activity,
                                              int contentDescRes) {
            return info;
        }
    }

    /**
     * Wraps the icon with zero insets and shifts it horizontally by flip × width × progress.
     */
    class DrawerArrowDrawable extends InsetDrawable implements Drawable.Callback {
        private float progress;
        private final Rect bounds;
        private float flip;
        // Above API 18 draw() does not mirror the drawable itself in RTL layouts.
        private final boolean mirrorOnRtl;

        private DrawerArrowDrawable(Drawable drawable) {
            super(drawable, 0);
            mirrorOnRtl = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
            bounds = new Rect();
        }

        /**
         * @param progress slide progress between 0 and 1
         */
        public void setProgress(float progress) {
            // invalidateSelf triggers a redraw at the new offset.
            this.progress = progress;
            invalidateSelf();
        }

        public float getProgress() {
            return progress;
        }

        /**
         * @param flip fraction of the width the drawable is shifted by at full progress
         */
        public void setFlip(float flip) {
            this.flip = flip;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            // Reuses one Rect, so no allocation happens per frame.
            copyBounds(bounds);
            // Paired with restore below so the shift and mirroring do not affect later drawing.
            canvas.save();

            boolean isRtl = ViewCompat.getLayoutDirection(activity.getWindow().getDecorView())
                    == View.LAYOUT_DIRECTION_RTL;
            // In RTL the shift goes right instead of left.
            int canvasRotate = isRtl ? -1 : 1;
            int width = bounds.width();

            // For example, flip 1/3, width 48 and progress 0.5 shift the icon 8 px.
            canvas.translate(canvasRotate * (-flip * width * progress), 0);

            // Mirrors by hand only where the platform does not. The translate comes first so the
            // flipped image stays inside its bounds.
            if (isRtl && !this.mirrorOnRtl) {
                canvas.translate(width, 0);
                canvas.scale(-1, 1);
            }

            super.draw(canvas);
            canvas.restore();
        }
    }
}
