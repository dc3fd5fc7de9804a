/*
 * Top-anchored, full-width search dialog that looks up cards by a key typed into its input and
 * lists them. Pressing the keyboard's search action (SearchEditorActionListener) calls
 * requestCards, which sends a card list request through ApiRequestManager. The reply arrives in
 * the inner SearchHandler under LOAD_CODE and goes to handleCardResponse, which drops the current
 * user's own card and refreshes the adapter or shows the not-found dialog. show starts
 * FocusDelayTask to focus the input, and tapping a result opens a details activity. The input,
 * handler, context and not-found dialog are package-visible, and the helper listener classes read
 * them.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import android.view.Gravity;
import com.gartenix.shakecard.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.ui.FriendsDetailsActivity;

import java.util.ArrayList;

public class FriendSearchDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Equals the message code 2 that SearchEditorActionListener sends to handler when the typed
     * text matches one of the current card's own mobile numbers.
     */
    public static final int SEARCH_CODE = 2;
    /**
     * Request code sent with card searches; SearchHandler.onSuccess passes only code 1 to
     * handleCardResponse.
     */
    private static final int LOAD_CODE = 1;
    Context context;
    /**
     * Receives the own-number message; it starts as a Handler on the constructing thread until
     * setHandler replaces it.
     */
    Handler handler;
    private View contentView;
    EditText searchInput;
    private ListView resultList;
    private ApiRequestManager requestClient;
    private FriendSearchDialog.SearchHandler searchHandler;
    /**
     * Backing list for the adapter and for onItemClick positions; each successful search replaces
     * it with the response's list.
     */
    private ArrayList<Card> cards;
    private CardListAdapter adapter;
    /**
     * Shown when a non-empty search returns no cards; its confirm button dismisses it.
     */
    MessageDialog notFoundDialog;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Builds the whole dialog eagerly; the context must be an Activity, because the adapter
     * constructor, dismiss and onItemClick cast it.
     */
    public FriendSearchDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.handler = new Handler();
        this.contentView = LayoutInflater.from(context).inflate(2130903274, null);
        this.searchInput = (EditText)this.contentView.findViewById(R.id.search_edit);
        this.resultList = (ListView)this.contentView.findViewById(R.id.search_list);
        this.setContentView(this.contentView);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Full width with top gravity pins the dialog as a bar across the top of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        win.setAttributes(lp);
        this.requestClient = new ApiRequestManager(context);
        this.requestClient.setBaseUrl("http://api.cardservice.example/v7/api");
        this.searchHandler = new FriendSearchDialog.SearchHandler(context);
        // Makes the keyboard offer a search action, which SearchEditorActionListener handles.
        this.searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.cards = new ArrayList<>();
        this.adapter = new CardListAdapter((Activity)context, this.cards, 1);
        this.resultList.setAdapter(this.adapter);
        this.resultList.setOnItemClickListener(this);
        this.notFoundDialog = new MessageDialog(context, R.style.MessageDialog, R.layout.image_show_01);
        // Tapping outside also closes the not-found message.
        this.notFoundDialog.setCanceledOnTouchOutside(true);
        this.notFoundDialog.setMessageText("用户不存在");
        this.notFoundDialog.setConfirmListener(new DismissClickListener2(this));
    }


    /**
     * Asks for page 1 with up to 1000 cards matching key; the reply comes back later to
     * searchHandler, and any exception while building or sending is only printed.
     */
    void requestCards(String key) {
        try {
            CardListRequest request = new CardListRequest();
            ListRequestQuery query = new ListRequestQuery();
            query.setAction(ActionType.FOUR);
            query.getTable().setPage(1);
            query.getTable().setLimit(1000);
            Where where = new Where();
            where.setSearchKey(key);
            query.getTable().setWhere(where);
            request.setQuery(query);
            this.requestClient.send(request, this.searchHandler, LOAD_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Status 0 means success: the returned cards replace the list, the first entry whose id equals
     * the current card's id is removed, and the adapter is updated. For example, results with ids
     * 5, 9 and 12 and a current card id of 9 leave 5 and 12. A non-zero status shows the
     * response's description as a toast; parse or null errors are printed and logged.
     */
    private void handleCardResponse(String responseString, int requestCode) {
        try {
            CardListResponse response = JsonUtil.fromJson(responseString, CardListResponse.class);
            if(response.getQuery().getStatus() == 0) {
                int count = -1;
                // From here cards is the response's own list, so the removal below edits that list
                // directly.
                this.cards = response.getQuery().getCards();

                // Leave the current user's own card out of the results
                int i;
                for(i = 0; i < this.cards.size(); ++i) {
                    if(AppConstants.currentCard != null && this.cards.get(i).getId() == AppConstants.currentCard.getId()) {
                        count = i;
                        break;
                    }
                }

                if(count != -1) {
                    this.cards.remove(count);
                }

                this.adapter.setCards(this.cards);
                // The not-found dialog appears only when the empty result came from non-empty
                // input text.
                if(this.cards.size() == 0 && this.searchInput.getText().toString().length() > 0) {
                    this.notFoundDialog.show();
                }
            } else {
                ToastUtil3.showToast(this.context, response.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("cardsearch", "==============" + e.getMessage());
        }

    }

    public void show() {
        // The focus task starts after super.show, so focus is requested once the dialog window is
        // showing.
        super.show();
        (new FocusDelayTask(this)).execute(new Void[0]);
    }

    /**
     * Hides a view by id inside this dialog's layout; ids that are not found are ignored, as in
     * showView.
     */
    public void hideView(int viewId) {
        if(this.contentView != null) {
            View view = this.contentView.findViewById(viewId);
            if(view != null) {
                view.setVisibility(View.GONE);
            }
        }

    }

    public void showView(int viewId) {
        if(this.contentView != null) {
            View view = this.contentView.findViewById(viewId);
            if(view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

    }

    public View getContentView() {
        return this.contentView;
    }

    /**
     * Hides the soft keyboard before closing; the cast requires the context to be an Activity.
     */
    public void dismiss() {
        ImageUtils.hideKeyboard((Activity)this.context);
        super.dismiss();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only cards whose user attention value is zero or more open the details screen; a
        // negative value ignores the tap.
        if(this.cards.get(position).getUser().getAttention() >= 0) {
            Bundle bundle = new Bundle();
            // The details activity receives both the user id and the card id.
            bundle.putLong("userId", this.cards.get(position).getUser().getId());
            bundle.putLong("id", this.cards.get(position).getId());
            this.startActivityWithBundle((Activity)this.context, FriendsDetailsActivity.class, bundle);
        }

    }

    /**
     * Wraps the bundle under INTENT_BUNDLE when it is not null, then starts the activity and
     * applies the custom enter and exit transition.
     */
    public void startActivityWithBundle(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if(null != bundle) {
            intent.putExtra("INTENT_BUNDLE", bundle);
        }

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.music_openejay_alert_in2, R.anim.music_openejay_alert_out2);
    }

    /**
     * Callback for API replies: it lets DefaultCallback handle the success first, then dispatches
     * by request code.
     */
    class SearchHandler extends DefaultCallback {
        public SearchHandler(Context context) {
            super(context);
        }

        public void onSuccess(String responseString, int requestCode) {
            super.onSuccess(responseString, requestCode);
            switch(requestCode) {
                // Code 1 is LOAD_CODE; other codes are ignored.
                case 1:
                    FriendSearchDialog.this.handleCardResponse(responseString, requestCode);
            }

        }
    }
}
