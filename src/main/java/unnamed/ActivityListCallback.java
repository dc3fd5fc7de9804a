/*
 * Handles the result of the fragment's activity-list request. A type-1 success parses the JSON
 * into the fragment's list and then rebuilds the adapter. A failure hides the loading dialog and
 * shows a network-error message.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.Context;
import android.view.View;

class ActivityListCallback extends ShakeApiController {
final GoodActivitesFragment owner;ActivityListCallback(GoodActivitesFragment owner,Context context){
    super(context);
    this.owner=owner;
}
			@Override
			public void onSuccess(String response, int type) {
				switch (type) {
				case 1:
					owner.handleResponse(response);
					owner.setupList();
					break;

				}
			}

			@Override
			public void onFailure(String result) {
				// The retry view replaces the no-data text only when an adapter exists and holds
				// no rows. The error message is shown either way.
				owner.hideLoading();
				if (owner.adapter != null && owner.adapter.getCount() == 0) {
					owner.emptyLayout.setVisibility(View.VISIBLE);
					owner.emptyText.setVisibility(View.GONE);
					owner.retryText.setVisibility(View.VISIBLE);
					owner.listView.setEmptyView(owner.emptyLayout);
					owner.listView.onRefreshComplete();
				}
				MessageUtil.show(owner.getActivity(),
						"网络出错了，请检查网络",
						R.id.layout_list_root);
			}
		}
