/*
 * Message handler for SearchCompanyActivity's pull-to-refresh list, reacting to three message
 * codes. Message 1 starts DelayedMessageThread2, which sends message 2 back after 500 ms. Messages
 * 2 and 3 end any running refresh and may show a notice inside the layout_search_company_root
 * view.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gartenix.shakecard.ui.SearchCompanyActivity;

public class SearchCompanyHandler extends Handler {
    final SearchCompanyActivity activity;

    public SearchCompanyHandler(SearchCompanyActivity searchcompanyactivity) {
        activity = searchcompanyactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                // Codes other than 1, 2 and 3 are ignored.
                return;

            case 2:
                if (SearchCompanyActivity.getListView(activity).isRefreshing())
                    SearchCompanyActivity.getListView(activity).onRefreshComplete();
                // The notice appears only when there are no companies for a non-empty keyword. An
                // empty list with no keyword shows nothing.
                if (SearchCompanyActivity.getCompanies(activity).size() == 0 && !TextUtils.isEmpty(SearchCompanyActivity.getKeyword(activity)))
                    DialogBuilder.create(activity.getActivity(), "\u8BF7\u5230\u516C\u53F8\u540D\u7247\u521B\u5EFA\u8BE5\u516C\u53F8", ToastStyle.DEFAULT, R.id.layout_search_company_root).show();
                break;

            case 3:
                if (SearchCompanyActivity.getListView(activity).isRefreshing())
                    SearchCompanyActivity.getListView(activity).onRefreshComplete();
                DialogBuilder.create(activity.getActivity(), R.string.no_more_data, ToastStyle.DEFAULT, R.id.layout_search_company_root).show();
                break;

            case 1:
                (new DelayedMessageThread2(this)).start();
                break;
        }
    }
}
