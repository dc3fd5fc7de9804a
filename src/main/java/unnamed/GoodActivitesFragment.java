/*
 * Shows one category's activities in a pull-to-refresh list, fetched page by page from the server.
 * onCreateView reads the category from the "position" argument, shows the loading dialog and sends
 * the first request. ActivityListCallback then passes the JSON to handleResponse and calls
 * setupList. ListRefreshListener resets or advances currentPage before requesting again.
 * RefreshHandler ends the refresh animation or reports that no data remains, and these helpers all
 * share currentPage, totalCount and the activities list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Activity;
import com.gartenix.business.model.Address;
import com.gartenix.business.packet.ActivityListRequest;
import com.gartenix.business.packet.ActivityListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class GoodActivitesFragment extends BaseFragment {
	/**
	 * Message codes handled by RefreshHandler: MSG_REFRESH only ends the refresh animation, while
	 * MSG_NO_MORE also shows a no-more-data toast.
	 */
	public static final int MSG_REFRESH = 1;
	public static final int MSG_NO_MORE = 2;
	/**
	 * Request type passed to apiClient.send and matched as case 1 in
	 * ActivityListCallback.onSuccess.
	 */
	private static final int TYPE_LIST = 1;
	private View rootView;
	/**
	 * currentPage is 1-based and sent as the page number. totalCount holds the server's total for
	 * the query. position is the category id sent as the filter, or -1 when the argument is
	 * missing.
	 */
	int currentPage = 1, totalCount = 0, position;
	PullToRefreshListView listView;
	View emptyLayout, emptyText, retryText;
	ActivityAdapter adapter;
	/**
	 * Accumulates rows across pages and is cleared only when page 1 arrives.
	 */
	List<Activity> activities = new ArrayList<Activity>();
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new ListRefreshListener(
			this);

	public LoadingDialog2 pageLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_good_activites, null);
		position = getArguments().getInt("position", -1);
		this.pageLoadingDialog = LoadingDialog2.create(getActivity());
		showLoading();
		requestActivities(position);
		initViews();
		return rootView;
	}

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new RefreshHandler(this);
	private ShakeApiController requestCallback = new ActivityListCallback(
			this, getActivity());

	private void initViews() {
		listView =  (PullToRefreshListView) rootView
				.findViewById(R.id.lv_refresh);
		emptyLayout = (LinearLayout) rootView
				.findViewById(R.id.empty_network_layout);
		emptyText = (TextView) rootView.findViewById(R.id.no_activity_text);
		retryText = (TextView) rootView.findViewById(R.id.reload_activity_text);
	}

	/**
	 * Creates a new adapter over the shared activities list on every call and enables both
	 * pull-down and pull-up refresh.
	 */
	final void setupList() {
		adapter = new ActivityAdapter(getActivity(), activities,
				R.layout.activity_good_activites_item);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(new ActivityItemClickListener(this));
	}

	void requestActivities(int position) {
		try {
			ActivityListRequest request = new ActivityListRequest();
			ListRequestQuery query = request.getQuery();
			query.getTable();
			// A page size of 20 must match the 20 * currentPage check in ListRefreshListener that
			// decides whether another page exists.
			query.getTable().setLimit(20);
			query.getTable().setPage(currentPage);
			Where t = new Where();
			Address address = new Address();
			// The list is filtered by the shared AppConstants.previousRegionId as well as by the
			// category.
			address.setRegionId(AppConstants.previousRegionId);
			t.setAddress(address);
			t.setCategoryId(position);
			query.getTable().setWhere(t);
			String json = JsonUtil.toJson(request);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", json);
			apiClient.send(params, this.requestCallback, TYPE_LIST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only status 0 is applied. Example: with a total of 45, page 1 replaces the list with its 20
	 * rows and pages 2 and 3 append theirs. A total of 0 shows the empty layout with the
	 * no-activity text instead of the retry text.
	 */
	void handleResponse(String json) {
		try {
			ActivityListResponse response = new ActivityListResponse();
			response = response.valueFromDictionary(json, response);
			if (response.getQuery().getStatus() == 0) {
				totalCount = response.getQuery().getTotal();
				if (totalCount != 0) {
					ArrayList<Activity> data = response.getQuery()
							.getActivitys();
					// Page 1 comes from the first load or a pull-down refresh, so old rows are
					// dropped before appending.
					if (currentPage == 1) {
						activities.clear();

					}
					activities.addAll(data);
					adapter.setData(activities);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyText.setVisibility(View.VISIBLE);
					retryText.setVisibility(View.GONE);
					listView.setEmptyView(emptyLayout);
					adapter.setData(activities);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whatever the outcome, so the loading dialog closes and any running
			// pull-to-refresh animation ends even after a parse error.
			hideLoading();
			uiHandler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	@Override
	public String getPageName() {
		return "GoodActivitesFragment";
	}

	@Override
	public void hideLoading() {
		try {
			// Dismisses only a dialog that is showing. Exceptions from the dialog are printed and
			// not rethrown.
			if (null != pageLoadingDialog && pageLoadingDialog.isShowing()) {
				pageLoadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showLoading() {
		try {
			// Shows the dialog only when it is not already showing, so repeated calls do not stack
			// it.
			if (null != pageLoadingDialog && !pageLoadingDialog.isShowing()) {
				pageLoadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
