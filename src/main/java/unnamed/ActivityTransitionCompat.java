/*
 * Gates activity launch, finish and shared-element transition calls on the running platform level.
 * When the level is high enough it sends them to the ActivityApi16 or TransitionApi21 helpers;
 * otherwise it falls back to plain Activity calls or does nothing. Launch and finish fall back to
 * startActivity, startActivityForResult or finish. Callback, postpone and start-postponed calls do
 * nothing below level 21. Support-library shared-element callbacks pass through wrapCallback and
 * become TransitionApi21.CallbackBase objects, whose methods forward one to one to the wrapped
 * callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.util.List;
import java.util.Map;

public class ActivityTransitionCompat extends ContextCompat {
    /**
     * Returns true only when the level is 11 or higher, after ActivityHelper.invalidateMenu has
     * been run; on older levels nothing is called and false is returned.
     */
    public static boolean setWindowTransitions(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            ActivityHelper.invalidateMenu(activity);
            return true;
        }
        return false;
    }

    /**
     * The options Bundle is passed on only at level 16 and up; older levels launch with the intent
     * alone and the options are dropped.
     */
    public static void startActivityCompat(Activity activity, Intent intent, @Nullable Bundle options) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            ActivityApi16.start(activity, intent, options);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startActivityForResultCompat(Activity activity, Intent intent, int requestCode, @Nullable Bundle options) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            ActivityApi16.startForResult(activity, intent, requestCode, options);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The threshold here is 16, while finishCompat below uses 21, so on levels 16 to 20 the two
     * methods take different paths.
     */
    public static void finishAfterTransitionCompat(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            ActivityApi16.finish(activity);
        } else {
            activity.finish();
        }

    }

    public static void finishCompat(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            TransitionApi21.finish(activity);
        } else {
            activity.finish();
        }

    }

    /**
     * On levels below 21 the callback is neither wrapped nor stored, so nothing is registered
     * there.
     */
    public static void setEnterCallback(Activity activity, SharedElementCallback callback) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            TransitionApi21.setEnterCallback(activity, wrapCallback(callback));
        }

    }

    public static void setExitCallback(Activity activity, SharedElementCallback callback) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            TransitionApi21.setExitCallback(activity, wrapCallback(callback));
        }

    }

    public static void postponeTransition(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            TransitionApi21.postpone(activity);
        }

    }

    public static void startPostponedTransition(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            TransitionApi21.startPostponed(activity);
        }

    }

    /**
     * A null callback yields null rather than a wrapper, so a wrapper never holds a null callback
     * to dereference later.
     */
    private static TransitionApi21.CallbackBase wrapCallback(SharedElementCallback callback) {
        return callback != null ? new ActivityTransitionCompat.SharedElementCallbackWrapper(callback) : null;
    }

    /**
     * Maps the CallbackBase method names onto SharedElementCallback's names and adds no logic of
     * its own; the wrapped callback is kept for the wrapper's lifetime.
     */
    static class SharedElementCallbackWrapper extends TransitionApi21.CallbackBase {
        private SharedElementCallback callback;

        public SharedElementCallbackWrapper(SharedElementCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onElementsStart(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
            this.callback.onSharedElementStart(names, sharedElements, sharedElementSnapshots);
        }

        @Override
        public void onElementsEnd(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots) {
            this.callback.onSharedElementEnd(names, sharedElements, sharedElementSnapshots);
        }

        @Override
        public void onRejectElements(List<View> sharedElements) {
            this.callback.onRejectSharedElements(sharedElements);
        }

        @Override
        public void onMapElements(List<String> names, Map<String, View> sharedElements) {
            this.callback.onMapSharedElements(names, sharedElements);
        }

        /**
         * The snapshot Parcelable is returned exactly as the wrapped callback gives it, and
         * createSnapshotView below does the same with its view.
         */
        @Override
        public Parcelable captureSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
            return this.callback.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
        }

        @Override
        public View createSnapshotView(Context context, Parcelable snapshot) {
            return this.callback.onCreateSnapshotView(context, snapshot);
        }

    }
}
