/*
 * Shows a paged, pull-to-refresh feed of circle messages and lets the user like or unlike them.
 * loadMessages sends a list request for pageIndex. parseMessageList replaces the list on page 1 or
 * appends later pages, then always signals MSG_REFRESH_DONE to handler so the pull spinner stops.
 * ContactCircleRefreshListener2 moves pageIndex, while CircleRefreshReceiver and onActivityResult
 * reset it to the first page and reload. togglePraise and onPraiseResult share requestCallback
 * with the list request, and the entry at praiseIndex changes only after the server replies with
 * status 0.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.business.model.Message;
import com.gartenix.business.packet.MessageListRequest;
import com.gartenix.business.packet.MessageListResponse;
import com.gartenix.business.packet.SwitchActionRequest;
import com.gartenix.business.packet.SwitchActionResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

public class ContactCircleFragment extends BaseFragment {
    /**
     * Tags passed to asyncApiClient.send: REQUEST_LIST for feed pages and REQUEST_PRAISE for like
     * toggles, both answered through the same requestCallback.
     */
    private static final int REQUEST_LIST = 1;
    private static final int REQUEST_PRAISE = 4;
    /**
     * Page numbering starts at 1, and pageIndex returns here for every full reload.
     */
    private static final int FIRST_PAGE = 1;
    PullToRefreshListView listView;
    MessageAdapter adapter;
    List<Message> messages;
    int pageIndex = FIRST_PAGE;
    /**
     * Total reported by the last successful list reply; the pull-up listener compares it with
     * pageIndex * 10 to decide whether another page exists.
     */
    int totalCount = 0;
    /**
     * Optional message id filter; values of 0 or less, including the default -1, leave the query
     * id unset.
     */
    private int startId = -1;
    LinearLayout emptyLayout;
    TextView emptyTitleText, emptyMessageText;
    /**
     * Built along with the fragment, so MSG_REFRESH_DONE and MSG_REFRESH_FAILED are handled by
     * ContactCircleHandlerCallback2 on the thread that created the fragment.
     */
    Handler handler = new Handler(new ContactCircleHandlerCallback2(this));
    public static final int MSG_REFRESH_DONE = 2;
    public static final int MSG_REFRESH_FAILED = 3;
    private CircleRefreshReceiver refreshReceiver;
    int pendingIndex;
    ShareHelper headerHelper;
    /**
     * Index of the entry whose like toggle is pending; onPraiseResult updates this entry, and
     * togglePraise does not set it.
     */
    int praiseIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_contact_circle, container, false);
        loadingDialog = LoadingDialog2.create(getActivity());
        loadingDialog.setCanceledOnTouchOutside(true);
        // Created before setupList, because its loadMessages call already sends through
        // requestCallback.
        requestCallback = new MessageListCallback(this, getActivity());
        IntentFilter filter = new IntentFilter();
        refreshReceiver = new CircleRefreshReceiver();
        filter.addAction("com.gartenix.shakecard.circle_refresh");
        // Registering this receiver lets other screens force a reload of page 1 by broadcasting
        // the circle_refresh action.
        getActivity().registerReceiver(refreshReceiver, filter);
        // initViews must run before setupList, which attaches the adapter and refresh listener to
        // listView.
        initViews(rootView);
        setupList();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered here and again in onDestroy; nulling the field makes
        // whichever runs second skip the unregister.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        DialogBuilder.clear();
    }

    private void initViews(View rootView) {
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.list_view);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.layout_empty);
        emptyTitleText = (TextView) rootView.findViewById(R.id.tv_empty_title);
        emptyMessageText = (TextView) rootView.findViewById(R.id.tv_no_message);
        emptyMessageText.setOnClickListener(new PublishCircleClickListener(this));
        new KeyboardVisibilityListener(rootView).addListener(new MessageFragmentCallbacks(this));
    }

    private void setupList() {
        messages = new ArrayList<Message>();
        headerHelper = new ShareHelper(getActivity(), shareListener);
        // A blank placeholder Message fills the list until a successful first-page reply clears
        // it.
        Message msg = new Message();
        messages.add(msg);
        adapter = new MessageAdapter(getActivity(), messages, R.layout.item_message);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
        adapter.setItemClickListener(new MessageItemClickListener2(this));
        adapter.setActionListener(new MessageActionListener(this));
        loadMessages();
    }

    final void loadMessages() {
        try {
            showLoading();
            MessageListRequest listRequest = new MessageListRequest();
            ListRequestQuery query = listRequest.getQuery();
            query.getTable().setPage(pageIndex);
            // Only positive ids are sent, so a startId set through setStartId applies to every
            // later load.
            if (startId > 0) {
                query.setId(startId);
            }
            query.setAction(ActionType.THREE);
            listRequest.setQuery(query);
            asyncApiClient.send(listRequest, requestCallback,
                    REQUEST_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void parseMessageList(String result) {
        try {
            MessageListResponse response = JsonUtil.fromJson(result,
                    MessageListResponse.class);
            int status = response.getQuery().getStatus();
            // Status 0 is success; the listed silent statuses fall through, and any other status
            // shows the server's description as a toast.
            if (status == 0) {
                totalCount = response.getQuery().getTotal();
                // An empty feed clears the list and shows the empty layout with the clickable
                // no-message text in place of the title.
                if (totalCount == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyMessageText.setVisibility(View.VISIBLE);
                    emptyTitleText.setVisibility(View.GONE);
                    listView.setEmptyView(emptyLayout);
                    messages.clear();
                    adapter.setMessages(messages);
                    return;
                }
                ArrayList<Message> newMessages = response.getQuery()
                        .getMessages();
                // Page 1 replaces the list and later pages append, so a pull-down after paging
                // drops the older pages.
                if (pageIndex == FIRST_PAGE) {
                    messages.clear();
                }
                messages.addAll(newMessages);
                adapter.setMessages(messages);
            } else if (status == 1107 || status == 1100
                    || status == 1102) {
                // these statuses are not shown to the user
            } else {
                ToastUtil3.show(getActivity(), response.getQuery()
                        .getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This sits in finally so the spinner and loading dialog are released after success,
            // after an empty feed's early return, on an error status, or on a parse exception.
            handler.sendEmptyMessage(MSG_REFRESH_DONE);
            hideLoading();
        }
    }

    // 分享
    private UMShareListener shareListener = new ShareListener(this);

    void togglePraise(int index) {
        SwitchActionRequest request = new SwitchActionRequest();
        SubmitRequestQuery query = request.getQuery();
        query.setId(messages.get(index).getId());
        query.setAction(ActionType.ONE);
        // Sends the opposite state: open 2 when the entry is liked (isPraise 1), otherwise 1.
        query.setOpen(messages.get(index).getIsPraise() == 1 ? 2 : 1);
        asyncApiClient.send(request, requestCallback, REQUEST_PRAISE);
    }

    void onPraiseResult(String result) {
        try {
            SwitchActionResponse response = JsonUtil.fromJson(result,
                    SwitchActionResponse.class);
            int status = response.getQuery().getStatus();
            if (status == 0) {
                // The local flip mirrors togglePraise. A liked entry becomes 2 and its count is
                // lowered, never below 0. Any other entry becomes 1 and its count is raised, so 5
                // becomes 6.
                int praiseCount = messages.get(praiseIndex).getStatPraise();
                if (messages.get(praiseIndex).getIsPraise() == 1) { // 取消赞
                    messages.get(praiseIndex).setIsPraise(2);
                    if (praiseCount > 0) {
                        messages.get(praiseIndex).setStatPraise(
                                praiseCount - 1);
                    }
                } else { // 赞
                    messages.get(praiseIndex).setIsPraise(1);
                    messages.get(praiseIndex).setStatPraise(
                            praiseCount + 1);
                }
                adapter.setMessages(messages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so share callbacks complete whatever the result code.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode,
                data);
        // RESULT_DONE from a started screen reloads the feed from page 1.
        if (resultCode == AppConstants.RESULT_DONE) {
            pageIndex = FIRST_PAGE;
            loadMessages();
        }
    }

    /**
     * Field initializers run during construction, so this listener exists before onCreateView
     * calls setupList.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new ContactCircleRefreshListener2(this);
    private DefaultCallback requestCallback;

    @Override
    public String getPageName() {
        return "ContactCircleFragment";
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    class CircleRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action; the check just ignores any other intent that
            // reaches the receiver.
            if (intent.getAction().equals("com.gartenix.shakecard.circle_refresh")) {
                pageIndex = FIRST_PAGE;
                loadMessages();
            }
        }
    }
}
