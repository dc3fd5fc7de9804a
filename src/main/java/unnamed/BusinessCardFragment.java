/*
 * Shows the user's business cards in a pull-to-refresh list with a search header and an A–Z side
 * bar, and lets a card be deleted after confirmation. A load starts from a posted runnable, a pull
 * gesture, a broadcast or a returning page; each goes through loadCards, and CardRequestCallback
 * routes the reply by tag to handleCardListResponse. A delete starts at the swipe menu item, which
 * stores the card's id, name and position on this fragment, then goes through the confirm dialog
 * to deleteCard and handleDeleteResponse. The package-private fields are the state these helper
 * classes share with the fragment.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.packet.DeleteActionRequest;
import com.gartenix.business.packet.DeleteActionResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.shakecard.widgets.SideBar;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class BusinessCardFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener {

    protected static final int DEFAULT_PAGE_TYPE = 0;
    /**
     * Clickable row inside the list header; a click opens contact search with the current cards.
     */
    private LinearLayout addContactLayout;
    // 侧边栏
    private SideBar sideBar;
    // 名片列表
    SwipeMenuListView listView;
    // 名片列表适配器
    CardListAdapter cardAdapter;
    // 列表为空时显示
    LinearLayout emptyLayout;
    // 列表为空时显示
    TextView emptyTextView;
    // 加载出错时显示
    TextView errorTextView;
    // 侧边栏弹框
    private TextView letterOverlay;

    SwipeRefreshLayout refreshLayout;
    private View headerView;
    private final int mode = 1;
    /**
     * The delete fields are filled by DeleteMenuItemClickListener before the dialog opens;
     * deleteCardId is sent on confirm and deletePosition picks the row removed on success.
     */
    long deleteCardId;
    String deleteCardName;
    int deletePosition;
    MessageDialog confirmDialog;

    private RefreshReceiver refreshReceiver;

    /**
     * Backing list shared with the adapter, item clicks and search; a non-empty load replaces it
     * with the sorted server list.
     */
    List<Card> cards = new ArrayList<Card>();

    /**
     * Built before the fragment has an activity, so onCreateView supplies the context; one
     * instance serves both list and delete replies, told apart by tag.
     */
    private DefaultCallback requestCallback = new CardRequestCallback(this, getActivity());

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_businesscard, container,
                false);
        requestCallback.setContext(getActivity());
        // Inflated without a parent because the list adopts it as its header view.
        headerView = inflater.inflate(R.layout.header_businesscard, null);
        initViews(view);
        return view;
    }

    /**
     * Registered in onAttach and unregistered in onDestroy, so it only fires while the fragment is
     * attached.
     */
    class RefreshReceiver extends BroadcastReceiver {

        private RefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Before its view exists the list loads when first shown.
            if (intent.getAction().equals(
                    "com.gartenix.shakecard.bussiness_card_refresh") && refreshLayout != null) {
                loadCards();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        // The header is a separate layout, so its row is looked up in headerView, not in the
        // fragment view.
        addContactLayout = (LinearLayout) headerView.findViewById(R.id.linearlayout);

        sideBar = (SideBar) view.findViewById(R.id.sideBar);
        listView = (SwipeMenuListView) view.findViewById(R.id.listView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.llEmpty);
        errorTextView = (TextView) view.findViewById(R.id.txtError);
        emptyTextView = (TextView) view.findViewById(R.id.txtEmpty);
        letterOverlay = (TextView) view.findViewById(R.id.tvLetter);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);

        refreshLayout.setColorSchemeResources(android.R.color.black,
                android.R.color.holo_blue_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);
        // A pull gesture calls onRefresh, which reloads the list.
        refreshLayout.setOnRefreshListener(this);
        addContactLayout.setOnClickListener(new SearchContactsClickListener(this));

        cardAdapter = new CardListAdapter(getActivity(), cards, mode);
        // The header is added before setAdapter and takes list position 0, which is why item
        // clicks read cards at position minus one.
        listView.addHeaderView(headerView);
        listView.setAdapter(cardAdapter);
        listView.setOnItemClickListener(new CardItemClickListener(this));
        sideBar.setTextView(letterOverlay);
        // Any touch on the list hides the soft keyboard; onTouch returns false so scrolling and
        // clicks still work.
        listView.setOnTouchListener(this);
        // 设置右侧[A-Z]快速滚动栏的触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));

        // Posting defers the first load until the layout is attached, so the spinner can be shown
        // at the start of it.
        refreshLayout.post(new RefreshRunnable(this));

        DeleteMenuCreator deleteMenuCreator = new DeleteMenuCreator(this);
        listView.setOnMenuItemClickListener(new DeleteMenuItemClickListener(this));
        listView.setMenuCreator(deleteMenuCreator);
        // One dialog is reused for every delete; only its message text changes per card.
        confirmDialog = new MessageDialog(getActivity(), R.style.MessageDialogStyle);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setConfirmListener(new DeleteConfirmClickListener(this));
        confirmDialog.bindCancelClick();
    }


    /**
     * 加载名片列表
     */
    private void loadCards() {
        CardListRequest request = new CardListRequest();
        ListRequestQuery query = new ListRequestQuery();
        // Every load asks for page 1 with a limit of 1000, so up to 1000 cards arrive in one
        // reply.
        query.setAction(ActionType.NIGHT);


        query.getTable().setPage(1);
        query.getTable().setLimit(1000);
        request.setQuery(query);
        // The reply reaches handleCardListResponse through the REQUEST_CARD_LIST tag.
        asyncApiClient.send(request, requestCallback, CardRequestCallback.REQUEST_CARD_LIST);
    }

    /**
     * Called from CardRequestCallback.onSuccess with the raw JSON; parse errors are printed and
     * leave the list as it was.
     */
    void handleCardListResponse(String data) {
        try {
            CardListResponse resp = JsonUtil.fromJson(data, CardListResponse.class);
            // Status 0 means success; any other status shows the server's description instead.
            if (resp.getQuery().getStatus() == 0) {
                resp.getQuery().getCards();
                // A total of 0 clears the backing list and shows the empty text rather than the
                // error text.
                if (resp.getQuery().getTotal() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTextView.setVisibility(View.VISIBLE);
                    errorTextView.setVisibility(View.GONE);
                    listView.setEmptyView(emptyLayout);
                    this.cards.clear();
                } else {
                    // The sort reorders the server list in place and it becomes the backing list,
                    // replacing the old one.
                    this.cards = sortCardsByPinyin(resp.getQuery().getCards());
                    cardAdapter.setCards(cards);
                }
            } else {
                ToastUtil3.show(getActivity(), resp.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops i over the list and j from i onward, swapping cards i and j whenever card i's first
     * pinyin letter is greater than or equal to card j's. First letters C, A, B become A, C, B
     * after i=0, then A, B, C after i=1. Only the first letter is compared, so cards that share it
     * keep no set order among themselves.
     */
    private List<Card> sortCardsByPinyin(List<Card> cards) {
        for (int i = 0; i < cards.size(); i++) {
            for (int j = i; j < cards.size(); j++) {
                String pinyin = cards.get(i).getPinyin();
                String pinyin2 = cards.get(j).getPinyin();
                // Missing pinyin is computed from the card's name and stored on the card, so later
                // passes and the side bar can read it.
                if (TextUtils.isEmpty(pinyin)) {
                    pinyin = PinyinUtil.toPinyin(cards.get(i).getName());
                    cards.get(i).setPinyin(pinyin);
                }
                if (TextUtils.isEmpty(pinyin2)) {
                    pinyin2 = PinyinUtil.toPinyin(cards.get(j).getName());
                    cards.get(j).setPinyin(pinyin2);
                }

                // If either pinyin is still empty, card i is swapped only when its own pinyin is
                // the empty one.
                if (pinyin == null || pinyin.length() <= 0 || pinyin2 == null || pinyin2.length() <= 0) {
                    if (pinyin.equals("")) {
                        Card card = cards.get(i);
                        cards.set(i, cards.get(j));
                        cards.set(j, card);
                    }
                } else if (pinyin.charAt(0) >= pinyin2.charAt(0)) {
                    Card card = cards.get(i);
                    cards.set(i, cards.get(j));
                    cards.set(j, card);
                }
            }
        }
        return cards;
    }

    /**
     * The spinner shown here is hidden in handleDeleteResponse; the reply comes back under the
     * REQUEST_CARD_DELETE tag.
     */
    void deleteCard(long id) {
        showLoading();
        DeleteActionRequest request = new DeleteActionRequest();
        request.getQuery().setAction(ActionType.FOUR);
        request.getQuery().setId(id);
        asyncApiClient.send(request, requestCallback,
                CardRequestCallback.REQUEST_CARD_DELETE);
    }

    final void handleDeleteResponse(String data) {
        try {
            DeleteActionResponse resp = JsonUtil.fromJson(data,
                    DeleteActionResponse.class);
            if (resp.getQuery().getStatus() == 0) {
                // Removes by index the position stored when the swipe menu was opened, then hands
                // the list back to the adapter.
                cards.remove(deletePosition);
                cardAdapter.setCards(cards);
            } else {
                ToastUtil3.show(getActivity(), resp.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success, server error and parse error alike, so the loading view from
            // deleteCard is always closed.
            hideLoading();
        }
    }

    @Override
    public String getPageName() {
        return "BusinessCardFragment";
    }

    @Override
    public void onRefresh() {
        // Hides the keyboard, then reloads; CardRequestCallback.onFinish later stops the spinner.
        ImageUtils.hideKeyboard(getActivity());
        loadCards();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        ImageUtils.hideKeyboard(getActivity());
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        refreshReceiver = new RefreshReceiver();
        filter.addAction("com.gartenix.shakecard.bussiness_card_refresh");
        // The action matches the one RefreshReceiver checks, so that broadcast triggers a reload.
        activity.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 18:// 刷新名片页
                // Refreshes only when the returning page reports RESULT_OK.
                if (resultCode == getActivity().RESULT_OK) {
                    LogUtil.log("test", "refresh");
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }
}
