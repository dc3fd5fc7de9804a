/*
 * Lists either the comments on an item or the cards of users who shared or praised it, depending
 * on the type argument. onActivityCreated builds the adapters and the action dialog, creates the
 * API client and starts the first load. Replies come back through CommentCallback, which calls the
 * matching handle method by request id 1, 2 or 3. Long-press, dialog-confirm and card-click
 * listeners act on the chosen row through the package-private fields. A successful delete and a
 * return from the reply screen with RESULT_DONE both reload the list.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.Comment;
import com.gartenix.business.packet.CommentListRequest;
import com.gartenix.business.packet.CommentListResponse;
import com.gartenix.business.packet.DeleteActionRequest;
import com.gartenix.business.packet.DeleteActionResponse;
import com.gartenix.business.packet.PraiseUserListRequest;
import com.gartenix.business.packet.PraiseUserListResponse;
import com.gartenix.openapi.model.Table;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends BaseFragment {

    private final static int TYPE_COMMENT = 1;
    private final static int TYPE_SHARE = 2;
    private final static int TYPE_PRAISE = 3;
    /**
     * The row chosen by the last comment press. CommentActionClickListener2 reads it when the
     * dialog is confirmed.
     */
    int selectedPosition;
    CommentAdapter commentAdapter;
    CardListAdapter2 cardAdapter;
    /**
     * The item whose comments or users are listed. It is also sent as "id" to the reply screen.
     */
    long id;
    long commentId;
    TwoButtonDialog actionDialog;
    /**
     * True when the selected comment's author is the current user. It decides between delete and
     * reply on confirm.
     */
    boolean isOwnComment = false;
    private NoScrollListView listView;
    private TextView emptyView;
    /**
     * Only ever set to 1 here. Together with the Integer.MAX_VALUE limit, each load asks for the
     * whole list in one page.
     */
    private int page = 1;
    private int total;
    private int type;
    private List<Card> cards = new ArrayList<Card>();
    private List<Comment> comments = new ArrayList<Comment>();
    /**
     * Created before the fragment has an activity. onActivityCreated sets its context once one is
     * attached.
     */
    DefaultCallback callback = new CommentCallback(this, getActivity());

    /**
     * Type 0 lists comments, 1 shares and 2 praises, as onActivityCreated chooses.
     */
    public CommentListFragment(int type, long id, int page) {
        this.type = type;
        this.id = id;
        // Kept as arguments, so the fragment the system makes again from saved state gets them back.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("id", id);
        setArguments(args);
    }

    /**
     * onCreate reads type and id back from the arguments, so values restored with the fragment
     * replace these zeros.
     */
    public CommentListFragment() {
        this(0, 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments keeps type and id correct after the system recreates the
        // fragment.
        this.type = getArguments().getInt("type");
        this.id = getArguments().getLong("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        listView = (NoScrollListView) view.findViewById(R.id.listview);

        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        // Kept hidden until a load reports an empty result.
        emptyView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callback.setContext(getActivity());
        // The client only exists from here on, which is why refresh checks it for null.
        asyncApiClient = new ApiRequestManager(getActivity());
        asyncApiClient.setBaseUrl("http://api.service.example/v7/api");

        // Sets the empty-state text for each type: comments for 0, shares for 1, praises for 2.
        if (type == 0) {
            emptyView.setText("暂时没有人评论哦！");
        } else if (type == 1) {
            emptyView.setText("暂时没有人分享哦！");
        } else if (type == 2) {
            emptyView.setText("暂时没有人点赞哦！");
        }
        commentAdapter = new CommentAdapter(getActivity(), comments, R.layout.list_item_comment);
        cardAdapter = new CardListAdapter2(getActivity(), cards, R.layout.item_love_card);

        // One dialog serves every pressed comment. CommentLongClickListener sets its confirm label
        // to delete or reply for each row.
        actionDialog = new TwoButtonDialog(getActivity(), R.style.ThemeDialogNoTitle);
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.getConfirmView().setTextColor(getResources().getColor(R.color.text_blue));
        actionDialog.setConfirmListener(new CommentActionClickListener2(this));
        actionDialog.bindCancelClick();

        // Type 0 binds the comment adapter with press handling. Any other type binds the card
        // adapter, where taps open the user's details.
        if (type == 0) {// 评论列表
            listView.setAdapter(commentAdapter);
            loadComments();
            commentAdapter.setClickListener(new CommentLongClickListener(this));

        } else {
            listView.setAdapter(cardAdapter);
            listView.setOnItemClickListener(new CardItemClickListener2(this));
            loadPraiseUsers();
        }

    }

    private void loadComments() {
        CommentListRequest request = new CommentListRequest();
        Table table = new Table();
        table.setLimit(Integer.MAX_VALUE);
        table.setPage(page);
        request.getQuery().setTable(table);
        request.getQuery().setId(id);
        // Request id 1 makes CommentCallback route the reply to handleCommentListResponse.
        asyncApiClient.send(request, callback, 1);
    }

    /**
     * Replaces the whole list on each successful reply: it is cleared, then filled, or swapped for
     * the empty view when the list is null or empty. A non-zero status shows the server's
     * description. Parse errors are only logged.
     */
    void handleCommentListResponse(String response) {
        try {
            CommentListResponse commentResponse = JsonUtil.parse(response, CommentListResponse.class);
            if (commentResponse.getQuery().getStatus() == 0) {
                total = commentResponse.getQuery().getTotal();
                ArrayList<Comment> commentList2 = commentResponse.getQuery().getComments();
                comments.clear();
                if (commentList2 != null && commentList2.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    comments.addAll(commentList2);
                    commentAdapter.setComments(comments);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

            } else {
                ToastUtil.show(getActivity(), commentResponse.getQuery().getDesc());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadPraiseUsers() {
        PraiseUserListRequest request = new PraiseUserListRequest();
        Table table = new Table();
        table.setLimit(Integer.MAX_VALUE);
        table.setPage(page);
        request.getQuery().setTable(table);
        request.getQuery().setId(id);
        // Type 1 sends action TWO and type 2 sends action ONE. Other types send no action.
        if (type == 1) {
            request.getQuery().setAction(CommentEnum.ActionType.TWO);
        } else if (type == 2) {
            request.getQuery().setAction(CommentEnum.ActionType.ONE);
        }
        // Request id 2 routes the reply to handlePraiseUsersResponse.
        asyncApiClient.send(request, callback, 2);
    }

    /**
     * Judges emptiness by the server's total rather than the list size. Cards are cleared only
     * when page is 1, which holds for every load here. A non-zero status leaves the view
     * unchanged.
     */
    final void handlePraiseUsersResponse(String response) {
        try {
            PraiseUserListResponse praiseUserListResponse = JsonUtil.parse(response, PraiseUserListResponse.class);
            if (praiseUserListResponse.getQuery().getStatus() == 0) {
                total = praiseUserListResponse.getQuery().getTotal();
                ArrayList<Card> userList = praiseUserListResponse.getQuery().getCards();
                if (page == 1) {
                    cards.clear();
                }
                if (total <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                cards.addAll(userList);
                cardAdapter.setCards(cards);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loading is shown before sending. handleDeleteResponse hides it in its finally block, and
     * CommentCallback.onFailure hides it on network failure.
     */
    void deleteComment(long commentId) {
        showLoading();
        DeleteActionRequest request = new DeleteActionRequest();
        request.getQuery().setAction(CommentEnum.ActionType.TWO);
        request.getQuery().setId(commentId);
        // Request id 3 routes the reply to handleDeleteResponse.
        asyncApiClient.send(request, callback, 3);
    }

    final void handleDeleteResponse(String response) {
        try {
            DeleteActionResponse deleteResponse = JsonUtil.parse(response, DeleteActionResponse.class);
            if (deleteResponse.getQuery().getStatus() == 0) {
                // On success it reloads from page 1 and broadcasts the delete action, so receivers
                // registered for it can update.
                refresh();
                getActivity().sendBroadcast(new Intent("com.gartenix.shakecard.circle_messagedetails_delete"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every outcome, including parse errors and a non-zero status, so the loading
            // view is always taken down after a reply.
            hideLoading();
        }
    }

    @Override
    public String getPageName() {
        return "CommentListFragment";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the reply screen, started with request code 2, returns
        // RESULT_DONE.
        if (requestCode == 2 && resultCode == AppConstants.RESULT_DONE) {
            loadComments();
        }
    }

    /**
     * Reloads from page 1 for the current type. It does nothing until onActivityCreated has
     * created the client.
     */
    public void refresh() {
        if (asyncApiClient != null) {
            page = 1;
            if (type == 0) {
                loadComments();
            } else {
                loadPraiseUsers();
            }
        }
    }
}
