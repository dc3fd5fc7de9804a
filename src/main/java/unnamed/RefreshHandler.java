/*
 * Handles GoodActivitesFragment's UI messages: both codes end a running pull-to-refresh, and
 * MSG_NO_MORE also shows a no-more-data toast. The isRefreshing check skips onRefreshComplete when
 * no refresh is running, as after the first load.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
final GoodActivitesFragment owner;RefreshHandler(GoodActivitesFragment owner){
    super();
    this.owner=owner;
}
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case GoodActivitesFragment.MSG_REFRESH:
                    if (owner.listView.isRefreshing()) {
                    	owner.listView.onRefreshComplete();
                    }
                    break;
                case GoodActivitesFragment.MSG_NO_MORE:
                    if (owner.listView.isRefreshing()) {
                    	owner.listView.onRefreshComplete();
                    }
                    ToastUtil3.show(owner.getActivity(), "没有更多数据");
                    break;
            }
        }
    }
