/*
 * Runs on the fragment's handler and ends the pull-to-refresh spinner after a list load or a
 * refused page-up.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.os.Handler;
import android.os.Message;

class ContactCircleHandlerCallback2 implements Handler.Callback {
    final ContactCircleFragment fragment;

    ContactCircleHandlerCallback2(ContactCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ContactCircleFragment.MSG_REFRESH_DONE:
                // The isRefreshing guard is needed because MSG_REFRESH_DONE is also sent for loads
                // not started by a pull, such as the first load and broadcast reloads.
                if (fragment.listView.isRefreshing()) {
                    fragment.listView.onRefreshComplete();
                }
                break;
            case ContactCircleFragment.MSG_REFRESH_FAILED:
                if (fragment.listView.isRefreshing()) {
                    fragment.listView.onRefreshComplete();
                }
                // MSG_REFRESH_FAILED comes from a page-up with no more pages, so the user also
                // gets the no-more-data notice attached to layout_list_root.
                DialogBuilder.create(fragment.getActivity(), R.string.no_more_data, ToastStyle.DEFAULT,
                        R.id.layout_list_root).show();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
