/*
 * Network callback for the explore fragment that acts only on request code 1. A success passes the
 * response to the ad handler, and a status callback reloads the cached ads. A failure shows a
 * network-error message after the base failure handling runs. Other codes get only the base
 * class's behaviour.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;

import com.gartenix.shakecard.ui.ExploreFragment;

public class ExploreRequestCallback extends DefaultCallback {
    final ExploreFragment fragment;

    public ExploreRequestCallback(ExploreFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public void onFailure(RequestError error, String message, int requestCode) {
        super.onFailure(error, message, requestCode);
        MessageUtil.showMessage(this.fragment.getActivity(), "网络出错了，请检查网络", R.id.layout_business_circle_root);
    }

    /**
     * Overridden with an empty body, so this class adds no work when a request ends.
     */
    public void onFinish() {
    }

    public void onStatus(int requestCode) {
        switch(requestCode) {
            case 1: {
                ExploreFragment.reloadCachedAds(this.fragment);
                return;
            }
            default: {
                return;
            }
        }
    }

    public void onSuccess(String response, int requestCode) {
        // The base handling runs before the response reaches the fragment.
        super.onSuccess(response, requestCode);
        switch(requestCode) {
            case 1: {
                ExploreFragment.handleAdResponse(this.fragment, response);
                return;
            }
            default: {
                return;
            }
        }
    }
}
