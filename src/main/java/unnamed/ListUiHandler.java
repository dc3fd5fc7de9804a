/*
 * Runs UI work for the fragment from messages: what 1 and 2 end a running pull refresh, 2 also
 * shows a no-more-data toast, and 3 scrolls the tab row to arg1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ListUiHandler extends Handler {
    final ActivityListFragment fragment;

    ListUiHandler(ActivityListFragment activityListFragment) {
        fragment = activityListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            // Checks isRefreshing first because handleCompanyResponse sends 1 after every reply,
            // whether a refresh was running or not.
            if (fragment.pullList.isRefreshing()) {
                fragment.pullList.onRefreshComplete();
            }
            break;
        }
        case 2: {
            if (fragment.pullList.isRefreshing()) {
                fragment.pullList.onRefreshComplete();
            }
            ToastUtil.show(fragment.getActivity(), "没有更多数据");
            break;
        }
        case 3: {
            int scrollTo = msg.arg1;
            Log.i("test: ", "scroTo: " + scrollTo);
            fragment.tabScroll.scrollTo(scrollTo, 0);
            break;
        }
        }
    }
}
