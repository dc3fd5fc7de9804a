// Stand-in for support-compat's package-private ActivityCompatApi21, which the shrunk build relocated here for the bundled ActivityTransitionCompat copy: activity transitions and shared-element callbacks through the platform.
package unnamed;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Passes activity transition calls straight to the platform Activity methods, and wraps a
 * CallbackBase in a platform SharedElementCallback whose six overridden hooks each forward their
 * arguments, and any snapshot result, unchanged; a null callback is passed to the platform as
 * null.
 */
public class TransitionApi21 {

    public abstract static class CallbackBase {
        public abstract void onElementsStart(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots);

        public abstract void onElementsEnd(List<String> names, List<View> sharedElements, List<View> sharedElementSnapshots);

        public abstract void onRejectElements(List<View> sharedElements);

        public abstract void onMapElements(List<String> names, Map<String, View> sharedElements);

        public abstract Parcelable captureSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds);

        public abstract View createSnapshotView(Context context, Parcelable snapshot);
    }

    public static void finish(Activity activity) {
        activity.finishAfterTransition();
    }

    public static void setEnterCallback(Activity activity, CallbackBase callback) {
        activity.setEnterSharedElementCallback(platform(callback));
    }

    public static void setExitCallback(Activity activity, CallbackBase callback) {
        activity.setExitSharedElementCallback(platform(callback));
    }

    public static void postpone(Activity activity) {
        activity.postponeEnterTransition();
    }

    public static void startPostponed(Activity activity) {
        activity.startPostponedEnterTransition();
    }

    private static SharedElementCallback platform(final CallbackBase callback) {
        if (callback == null) {
            return null;
        }
        return new SharedElementCallback() {
            @Override
            public void onSharedElementStart(List<String> names, List<View> elements, List<View> snapshots) {
                callback.onElementsStart(names, elements, snapshots);
            }

            @Override
            public void onSharedElementEnd(List<String> names, List<View> elements, List<View> snapshots) {
                callback.onElementsEnd(names, elements, snapshots);
            }

            @Override
            public void onRejectSharedElements(List<View> rejected) {
                callback.onRejectElements(rejected);
            }

            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> elements) {
                callback.onMapElements(names, elements);
            }

            @Override
            public Parcelable onCaptureSharedElementSnapshot(View element, Matrix matrix, RectF bounds) {
                return callback.captureSnapshot(element, matrix, bounds);
            }

            @Override
            public View onCreateSnapshotView(Context context, Parcelable snapshot) {
                return callback.createSnapshotView(context, snapshot);
            }
        };
    }
}
