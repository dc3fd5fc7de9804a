/*
 * Detects the soft keyboard opening and closing by comparing the root view's height with the
 * window's visible frame on every global layout pass. The constructor registers the instance with
 * the view tree, so from then on it receives layout callbacks. On a change to shown it stores the
 * height difference and passes it to onResult of each non-null ActionCallback; on a change to
 * hidden it calls onDone.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;

    private int keyboardHeight;

    private boolean keyboardVisible;

    private final List<ActionCallback> listeners = new LinkedList<ActionCallback>();

    public KeyboardVisibilityListener(View rootView) {
        this(rootView, false);
    }

    public KeyboardVisibilityListener(View rootView, boolean ifActive) {
        this.rootView = rootView;
        this.keyboardVisible = ifActive;

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = rootView.getRootView().getHeight();
        // This is the height hidden by the keyboard. A root height of 1920 with a visible frame
        // from top 60 to bottom 1100 gives 1920 - 1040 = 880. That is above 100, so a hidden state
        // flips to shown.
        int heightDiff = screenHeight - (r.bottom - r.top);
        // A difference of exactly 100 matches neither branch, so the state stays as it was.
        if (!keyboardVisible && heightDiff > 100) {
            keyboardVisible = true;

            notifyKeyboardShown(heightDiff);
        }
        else if (keyboardVisible && heightDiff < 100) {
            keyboardVisible = false;

            notifyKeyboardHidden();
        }
    }

    public void setKeyboardVisible(boolean isVisible) {
        // Changes only the flag and notifies no one; it decides which transition the next layout
        // pass is able to report.
        this.keyboardVisible = isVisible;
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void addListener(ActionCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(ActionCallback listener) {
        listeners.remove(listener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;

        for (ActionCallback listener : listeners) {
            if (listener != null) {
                listener.onResult(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (ActionCallback listener : listeners) {
            if (listener != null) {
                listener.onDone();
            }
        }
    }

}
