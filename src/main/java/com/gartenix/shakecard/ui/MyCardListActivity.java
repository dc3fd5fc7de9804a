/*
 * Shows the user's own cards as swipeable pages in a ViewPager, followed by one extra trailing
 * page for adding a card, with a row of radio buttons acting as page dots. requestCardList sends a
 * list request through asyncApiClient with cardCallback, and the response comes back through
 * handleCardListResponse to parseCardList. parseCardList rebuilds cards with the card matching
 * selectedCardId moved to the front, then refreshPages rebuilds pageViews, the dots and a fresh
 * CardPagerAdapter. Deleting follows the same route and ends in parseDeleteResponse. The static
 * accessors at the end let the separate listener and callback classes read and change this
 * activity's private state.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardListRequest;
import com.gartenix.business.packet.CardListResponse;
import com.gartenix.business.packet.DeleteActionRequest;
import com.gartenix.business.packet.DeleteActionResponse;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.customcamera.CameraActivity;
import com.gartenix.shakecard.widgets.RoundImageView3;
import com.gartenix.shakecard.widgets.RoundImageView4;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.ActionSheetDialog;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.DefaultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.JsonUtil;
import unnamed.MessageDialog;
import unnamed.MyCardListAddClickListener;
import unnamed.MyCardListCancelClickListener;
import unnamed.MyCardListDeleteClickListener;
import unnamed.MyCardListItemClickListener;
import unnamed.MyCardListItemLongClickListener;
import unnamed.MyCardListPageChangeListener;
import unnamed.MyCardListRequestCallback;
import unnamed.MyCardListSetMainClickListener;
import unnamed.MyCardListShareListener;
import unnamed.MyCardListTouchListener;
import unnamed.MyCardListToggleClickListener;
import unnamed.MyCardPageTransformer;
import android.support.v4.view.PagerAdapter;
import unnamed.ShareHelper;
import unnamed.ToastUtil3;

/**
 * 类：MyCardListActivity.java
 * 描述：我的名片列表信息页
 **/
@SuppressLint({"SimpleDateFormat"})
public class MyCardListActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    // Checked in onClick_Event: once cards.size() reaches this value, a toast is shown instead of
    // the create menu.
    private static final int MAX_CARDS = 10000;//创建名片的最大值
    // Request code shared by the create-card flow and openDetails, so onActivityResult handles
    // both results in the same case.
    public static final int REQUEST_EDIT_CARD = 0xb;

    private RadioGroup indicatorGroup;//底部点
    private LinearLayout touchLayout;//整体布局
    private LinearLayout bottomLayout;//底部布局
    private ImageView overlayImage;
    private ImageButton detailButton;//名片详细
    private RoundImageView3 avatarView;//头像
    private TextView nameText;//姓名
    private RoundImageView4 bgImageView;//背景图片
    private LinearLayout createOption, cameraOption;//创建名片和拍摄名片选项

    private LayoutInflater inflater;//布局加载
    private RelativeLayout emptyLayout;//无名片布局
    private ImageView addImage;//添加图片
    // Cards in display order; card i is drawn on page i of pageViews, and pageViews always has one
    // more entry, the trailing add page.
    private List<Card> cards;
    private DisplayImageOptions imageOptions;

    // Set back to 0 by showCurrentCard; the listener classes read and change it through
    // getCurrentIndex and setCurrentIndex.
    private int currentIndex;
    private MessageDialog deleteDialog;
    private ActionSheetDialog sheetDialog;
    // Index into cards of the card a listener chose, set through setSelectedPosition; deleteCard
    // and parseDeleteResponse both index with it, so it must still point at the same card when the
    // delete response arrives.
    private int selectedPosition;
    private List<View> pageViews = new ArrayList<View>();//滑动界面内容
    private ViewPager viewPager;//滑动控件
    private CardPagerAdapter pagerAdapter;
    // Id of the card placed first by parseCardList; -1 until loadMyCard or a result with code 9
    // sets it.
    private long selectedCardId = -1;
    private PopupWindow popupWindow;
    private ShareHelper shareHelper;// 分享
    // Update timestamp taken from the list response for the selected card; loadMyCard copies it
    // onto AppConstants.currentCard only when it is not empty.
    private String updateTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycardlist_layout);
        // One option set is used for every image load on this screen: the default card drawable is
        // shown while loading, for an empty URI and on failure, and images are cached in memory
        // and on disk and decoded as RGB_565.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_card_default)
                .showImageForEmptyUri(R.drawable.icon_card_default)
                .showImageOnFail(R.drawable.icon_card_default)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        initViews();
    }

    /***
     * 描述：初始化控件
     ***/
    private void initViews() {
        indicatorGroup = (RadioGroup) findViewById(R.id.radioGroup_mycard);
        indicatorGroup.setOnCheckedChangeListener(this);
        touchLayout = (LinearLayout) findViewById(R.id.touch_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_mycard_layout);
        bottomLayout.setBackgroundResource(R.color.half_transparent_zise);
        overlayImage = (ImageView) findViewById(R.id.overlay_image);
        detailButton = (ImageButton) findViewById(R.id.button_detail);
        avatarView = (RoundImageView3) findViewById(R.id.imageview_avatar);
        nameText = (TextView) findViewById(R.id.name);
        bgImageView = (RoundImageView4) findViewById(R.id.imageview_mycard_bgImage);
        detailButton.setOnClickListener(this);
        inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        cards = new ArrayList<Card>();
        // loadMyCard runs first so selectedCardId is set before the list response is parsed; pages
        // are not built here, only when the callback delivers the response.
        loadMyCard();
        requestCardList();
        viewPager = (ViewPager) findViewById(R.id.viewpager_mycard_detail);
        //设置页面转换器
        viewPager.setPageTransformer(false, new MyCardPageTransformer(this));
        // Touch and page-change handling live in separate listener classes that reach back into
        // this activity through the static accessors.
        touchLayout.setOnTouchListener(new MyCardListTouchListener(this));
        viewPager.setOnPageChangeListener(new MyCardListPageChangeListener(this));
        initDialogs();
        // shareListener is a field initializer, and field initializers run before onCreate, so it
        // is already set when passed here.
        shareHelper = new ShareHelper(this, shareListener);
    }

    /***
     * 描述：初始化对话框
     ***/
    private void initDialogs() {
        // Both dialogs are created once and reused; in the action sheet, positive leads to the
        // set-main listener and negative to the delete listener, and the delete dialog's confirm
        // button runs MyCardListCancelClickListener.
        deleteDialog = new MessageDialog(this, R.style.loading_dialog);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.bindCancelClick();
        sheetDialog = new ActionSheetDialog(this, R.style.loading_dialog);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.setPositiveListener(new MyCardListSetMainClickListener(this));
        sheetDialog.setNegativeListener(new MyCardListDeleteClickListener(this));
        deleteDialog.setConfirmListener(new MyCardListCancelClickListener(this));
    }

    /***
     * 添加导航按钮
     *
     * @param size  点的个数
     */
    private void addIndicators(RadioGroup group, int size) {
        // Button ids are 0 to size-1 so that an id equals its page index, which lets
        // onCheckedChanged find a dot by id; for example, size 3 gives ids 0, 1 and 2, with dot 0
        // checked. A size of zero adds nothing.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                RadioButton button = new RadioButton(this);
                button.setId(i);
                button.setButtonDrawable(R.drawable.board_default);
                button.setPadding(0, 0, 30, 0);
                group.addView(button);
            }
            RadioButton button = (RadioButton) group.findViewById(0);
            button.setChecked(true);
            button.setButtonDrawable(R.drawable.card_ic_selected);
        }
    }

    /***
     * 描述：显示当前选中页
     ***/
    private void showCurrentCard() {
        // Uses the pager's current item as an index into cards; on the trailing add page the index
        // equals cards.size(), so nothing happens. For example, with 2 cards and item 2 selected,
        // the method returns without change.
        Card currentCard = null;
        //当前item位置 posision < 集合长度
        if ((viewPager.getCurrentItem()) < cards.size()) {
            if (cards != null && cards.size() > 0) {
                currentCard = cards.get(viewPager.getCurrentItem());
            }
            if (currentCard != null) {
                if (!TextUtils.isEmpty(currentCard.getName())) {
                    nameText.setText(currentCard.getName());
                }
                if (!TextUtils.isEmpty(currentCard.getImagePath())) {
                    ImageLoader.getInstance().displayImage("http://api.cards.example/uploadfiles/"
                            + currentCard.getImagePath(), avatarView, imageOptions);
                }

                // For the background, oldpath is preferred over path; if the card has no
                // background the default drawable is set as the image, and if it has one without
                // an image the default drawable is set as the view's background.
                if (currentCard.getBgImage() != null) {
                    //显示背景图片
                    if (currentCard.getBgImage().getImage() != null) {
                        //判断oldPath路径
                        if (currentCard.getBgImage().getImage() != null) {
                            //oldpath路径不为空
                            if (!TextUtils.isEmpty(currentCard.getBgImage().getImage().getOldpath())) {
                                ImageLoader.getInstance().displayImage("http://api.cards.example/uploadfiles/" +
                                        currentCard.getBgImage().getImage().getOldpath(), bgImageView, imageOptions);
                            } else if (!TextUtils.isEmpty(currentCard.getBgImage().getImage().getPath())) {
                                //oldpath路径为空
                                ImageLoader.getInstance().displayImage("http://api.cards.example/uploadfiles/" +
                                        currentCard.getBgImage().getImage().getPath(), bgImageView, imageOptions);
                            }
                        }
                    } else {
                        //默认背景
                        bgImageView.setBackgroundResource(R.drawable.icon_card_default);
                    }
                } else {
                    //默认背景
                    bgImageView.setImageResource(R.drawable.icon_card_default);
                }
            }
            // Opening the detail layer resets currentIndex and makes the bottom layout, overlay
            // and name layout visible; the toggle listener switches between the name layout and
            // the share layout.
            currentIndex = 0;
            bottomLayout.setVisibility(View.VISIBLE);
            overlayImage.setVisibility(View.VISIBLE);
            LinearLayout nameLayout = (LinearLayout) findViewById(R.id.name_layout);
            LinearLayout optionLayout = (LinearLayout) findViewById(R.id.share_layout);
            nameLayout.setVisibility(View.VISIBLE);
            //填充名片内容
            fillCardView(currentCard);
            bottomLayout.setOnClickListener(new MyCardListToggleClickListener(this, nameLayout,
                    optionLayout));
        }
    }

    /***
     * 描述：填充内容视图
     * @param card
     ***/
    private void fillCardView(Card card) {
        // Fills the detail views found by id in the activity window, rather than in a pager page,
        // from the given card; a null card leaves them unchanged.
        RoundImageView3 avatarImage = (RoundImageView3) findViewById(R.id.avatar_image);
        TextView nameView = (TextView) findViewById(R.id.name_text);
        TextView jobView = (TextView) findViewById(R.id.job_text);
        TextView companyView = (TextView) findViewById(R.id.company_text);
        TextView tvWx = (TextView) findViewById(R.id.text_wx);
        TextView visitView = (TextView) findViewById(R.id.visit_text);
        TextView timeView = (TextView) findViewById(R.id.time_text);
        if (card != null) {
            nameView.setText(card.getName());
            jobView.setText(card.getJob());
            if (!TextUtils.isEmpty(card.getImagePath())) {
                ImageLoader.getInstance().displayImage("http://api.cards.example/uploadfiles/" + card.getImagePath(), avatarImage,
                        imageOptions);
            }

            // Here the wx label is shown only when the card has a wx image with a non-empty path.
            if (card.getWxImage() != null && !TextUtils.isEmpty(card.getWxImage().getPath())) {
                tvWx.setVisibility(View.VISIBLE);
            } else {
                tvWx.setVisibility(View.GONE);
            }

            if (card.getCompany() != null) {
                companyView.setText(card.getCompany().getName());
            }
            // Shows the visit count and update time as they are, even if either is null.
            visitView.setText("被摇" + card.getStatVisit() + "次");
            timeView.setText("更新时间：" + card.getTimestampUpdate());
        }
    }

    /***
     * 描述：屏幕监听事件
     ***/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes an open create menu and drops the reference,
        // so the next showCreateMenu builds a new one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return super.onTouchEvent(event);
    }

    // Handles the header buttons routed through BaseActivity's click hook; the create menu opens
    // only while the card count is below MAX_CARDS.
    @Override
    public void onClick_Event(View v) {
        super.onClick_Event(v);
        switch (v.getId()) {
            case R.id.head_my_card_back://返回键
                onBackPressed();
                break;
            case R.id.head_my_card_add://创建名片或者拍摄名片
                // 创建名片，判断总数
                if (cards.size() >= MAX_CARDS) {
                    ToastUtil3.showToast(MyCardListActivity.this, "最多只能创建3张名片");
                } else {
                    showCreateMenu();
                }
                break;
            default:
                break;
        }
    }

    /***
     * 描述：显示创建和拍摄名片选项
     ****/
    private void showCreateMenu() {
        // Builds a new PopupWindow each time; its two options send their clicks to onClick in this
        // activity. A background drawable is set together with outside-touchable so that a touch
        // outside closes it; the popup is placed at the top right of the decor view, offset by 20
        // and 140 pixels.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_create_card, null);
        createOption = (LinearLayout) layout.findViewById(R.id.layout_create);
        cameraOption = (LinearLayout) layout.findViewById(R.id.layout_camera);
        createOption.setOnClickListener(this);
        cameraOption.setOnClickListener(this);
        builder.setView(layout);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(layout);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        View layout_main = getWindow().getDecorView();
        popupWindow.showAtLocation(layout_main, Gravity.TOP | Gravity.RIGHT, 20, 140);
    }

    @Override
    public void onClick(View v) {
        // Handles the detail button and the two create-menu options. Create opens
        // EditMyCardActivity with is_create true and waits for a result; camera opens
        // CameraActivity with type 3 and does not wait for a result. The popup branches expect
        // popupWindow to have been set by showCreateMenu.
        switch (v.getId()) {
            case R.id.button_detail:
                showCurrentCard();
                break;
            case R.id.layout_create:
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_create", true);
                startPageForResult(this, EditMyCardActivity.class, bundle, REQUEST_EDIT_CARD);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.layout_camera:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 3);
                startPageWithBundle(this, CameraActivity.class, bundle1);
                break;
            default:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * 描述：导航点选中监听
     ****/
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The dot is looked up by checkedId in the activity, which works because addIndicators
        // gave each dot its page index as id; only the newly checked dot gets the selected
        // drawable here.
        RadioButton radioButton = (RadioButton) findViewById(checkedId);
        radioButton.setButtonDrawable(R.drawable.card_ic_selected);
    }

    /***
     * 描述：加载我的名片信息
     *
     ***/
    private void loadMyCard() {
        // Takes the selected id from the globally stored current card and copies any update time
        // already received back onto it; it does nothing if no current card is stored.
        if (AppConstants.currentCard != null) {
            selectedCardId = AppConstants.currentCard.getId();
            if (!TextUtils.isEmpty(updateTime)) {
                AppConstants.currentCard.setTimestampUpdate(updateTime);
            }
        }
    }

    /***
     * 描述：删除名片
     *
     ***/
    private void deleteCard() {
        // Sends a delete for the card at selectedPosition with action FOUR; DELETE_REQUEST_CODE
        // tags the request so the shared callback can route the response to parseDeleteResponse.
        DeleteActionRequest request = new DeleteActionRequest();
        request.getQuery().setAction(ActionType.FOUR);
        request.getQuery().setId(cards.get(selectedPosition).getId());
        asyncApiClient.send(request, cardCallback, DELETE_REQUEST_CODE);
    }

    /***
     * 描述：解析删除名片
     ****/
    private void parseDeleteResponse(final String result) {
        // A status of 0 counts as success: the same index is removed from both pageViews and cards
        // to keep them aligned, and the pages are rebuilt. For example, with cards A, B and C and
        // selectedPosition 1, cards become A and C and three pages are built: two cards plus the
        // add page. Parse errors are printed and otherwise ignored.
        try {
            DeleteActionResponse response = JsonUtil.parse(result, DeleteActionResponse.class);
            if (response.getQuery().getStatus() == 0) {
                if (cards.get(selectedPosition) != null) {
                    pageViews.remove(selectedPosition);
                    cards.remove(selectedPosition);
                    refreshPages(cards.size());
                }
            } else {
                ToastUtil3.showToast(this, response.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：向服务器上请求我的名片列表
     **/
    private void requestCardList() {
        // Asks the server for the card list with action ONE and order type 2; the reply goes to
        // parseCardList through cardCallback.
        CardListRequest request = new CardListRequest();
        request.getQuery().setAction(ActionType.ONE);
        request.getQuery().getTable().setOrderType(2);
        asyncApiClient.send(request, cardCallback, LIST_REQUEST_CODE);
    }

    /**
     * 描述：解析名片列表
     *
     ***/
    private void parseCardList(final String result) {
        // Orders the cards in two passes: the first pass puts the card whose id equals
        // selectedCardId at the front, and the second adds the rest in server order. For example,
        // server ids 5, 7 and 9 with selectedCardId 7 give 7, 5, 9; if no id matches, index stays
        // -1 and the server order is kept. On a non-zero status cards is not cleared, and the
        // finally block rebuilds the pages in every case, including after an exception.
        try {
            CardListResponse response = JsonUtil.parse(result, CardListResponse.class);
            if (response.getQuery().getStatus() == 0) {
                List<Card> list = response.getQuery().getCards();
                // Stores the number of returned cards in AppConstants.myCardCount.
                AppConstants.myCardCount = list.size();
                // 我的名片
                cards.clear();
                // 找到更新的名片位置
                int index = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == selectedCardId) {
                        index = i;
                        if (!TextUtils.isEmpty(list.get(i).getTimestampUpdate())) {
                            updateTime = list.get(i).getTimestampUpdate();
                            // This line assumes AppConstants.currentCard is set whenever a card
                            // matches selectedCardId.
                            AppConstants.currentCard.setTimestampUpdate(updateTime);
                        }
                        cards.add(list.get(i));
                        break;
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    if (index != i) {
                        cards.add(list.get(i));
                    }
                }
            } else {
                ToastUtil3.showToast(this, response.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            refreshPages(cards.size());
        }
    }

    /**
     * 描述：初始化内容视图
     **/
    @SuppressLint("InflateParams")
    private void refreshPages(int pages) {
        // Inflates empty pages only; each page is filled from its card when the pager instantiates
        // it. The trailing add page shows the add image and hides the empty layout. The dots are
        // rebuilt for pageViews.size(), and a new adapter is set, which makes the pager rebuild
        // all its pages.
        pageViews.clear();
        for (int i = 0; i < pages; i++) {
            View pageView = inflater.inflate(R.layout.layout_mycard_page_item, null);
            pageViews.add(pageView);
        }
        View addVew = inflater.inflate(R.layout.layout_mycard_page_item, null);
        emptyLayout = (RelativeLayout) addVew.findViewById(R.id.layout_empty);
        addImage = (ImageView) addVew.findViewById(R.id.image_empty);
        emptyLayout.setVisibility(View.GONE);
        addImage.setVisibility(View.VISIBLE);
        addImage.setOnClickListener(new MyCardListAddClickListener(this));
        pageViews.add(addVew);
        indicatorGroup.removeAllViews();
        addIndicators(indicatorGroup, pageViews.size());
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(25);
        pagerAdapter = new CardPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(25);
    }

    // Listener passed to ShareHelper in initViews; it must be assigned before onCreate runs, which
    // a field initializer guarantees.
    private UMShareListener shareListener = new MyCardListShareListener(this);

    /***
     * 描述：打开名片详细信息
     * id 名片的id
     ***/
    private void openDetails(long id) {
        // Opens FriendsDetailsActivity in edit mode for this card id, using REQUEST_EDIT_CARD so
        // that its result reaches the same branch as the create flow.
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putBoolean("isEdit", true);
        //打开名片详情界面
        startPageForResult(this, FriendsDetailsActivity.class, bundle, REQUEST_EDIT_CARD);
    }

    // One callback handles both the list and the delete requests, told apart by the request code
    // given to asyncApiClient.send.
    DefaultCallback cardCallback = new MyCardListRequestCallback(this, this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed to UMShareAPI first so that share flows started from this screen
        // get it. Result code 9 takes the updated card id, broadcasts it and closes this screen;
        // RESULT_OK reloads the list. A missing "updateCardId" extra gives -1.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_CARD:
                if (resultCode == 9) {
                    long id = data.getLongExtra("updateCardId", -1);
                    selectedCardId = id;
                    Intent intetnFilter = new Intent("com.gartenix.shakecard.mycard_update");
                    intetnFilter.putExtra("updateCardId", id);
                    sendBroadcast(intetnFilter);
                    finish();
                } else if (resultCode == RESULT_OK) {
                    loadMyCard();
                    requestCardList();
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        // Reloads the list whenever the user comes back to this screen, so edits made elsewhere
        // show up.
        super.onRestart();
        loadMyCard();
        requestCardList();
    }

    // Tags sent with each request so the shared cardCallback can tell a list response from a
    // delete response.
    private final int LIST_REQUEST_CODE = 1;
    private final int DELETE_REQUEST_CODE = 2;

    /**
     * 描述：ViewPager的填充器
     */
    public class CardPagerAdapter extends PagerAdapter {

        /**
         * The private constructor means only the enclosing activity can create adapters, which it
         * does in refreshPages.
         */
        private CardPagerAdapter() {
        }

        /**
         * Gives code that holds only an adapter access to the activity that owns it.
         */
        public static MyCardListActivity getActivity(CardPagerAdapter adapter) {
            return adapter.getOuterActivity();
        }

        private MyCardListActivity getOuterActivity() {
            return MyCardListActivity.this;
        }

        @Override
        public int getCount() {
            // One page per card plus the trailing add page.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews and is filled again and re-added if
            // the pager needs that page later.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fills pre-inflated pages for positions below cards.size() and leaves the trailing
            // add page as refreshPages built it. Empty job and company names fall back to
            // placeholder text, and with a null company the company text is left as it is.
            View pageView = pageViews.get(position);
            if (position < cards.size()) {
                LinearLayout itemLayout = (LinearLayout) pageView.findViewById(R.id.mycard_item_layout);
                RoundImageView3 avatarImage = (RoundImageView3) pageView.findViewById(R.id.avatar_image);
                TextView nameText = (TextView) pageView.findViewById(R.id.name_text);
                TextView jobText = (TextView) pageView.findViewById(R.id.job_text);
                TextView companyText = (TextView) pageView.findViewById(R.id.company_text);
                TextView tvWx = (TextView) pageView.findViewById(R.id.text_wx);
                TextView visitText = (TextView) pageView.findViewById(R.id.visit_text);
                TextView timeText = (TextView) pageView.findViewById(R.id.time_text);
                RoundImageView4 bgImageView = (RoundImageView4) pageView.findViewById(R.id.imageview_bgImage);
                TextView cardNameText = (TextView) pageView.findViewById(R.id.card_name);
                ImageView markView = (ImageView) pageView.findViewById(R.id.image_mark);
                Card card = (Card) cards.get(position);
                if (card != null) {
                    nameText.setText(card.getName());
                    if (!TextUtils.isEmpty(card.getJob())) {
                        jobText.setText(card.getJob());
                    } else {
                        jobText.setText("暂无职位");
                    }
                    if (!TextUtils.isEmpty(card.getImagePath())) {
                        ImageLoader.getInstance().displayImage("http://api.cards.example/uploadfiles/" + card.getImagePath(), avatarImage,
                                imageOptions);
                    }
                    cardNameText.setText(card.getCardName());
                    // On pages, the wx label is hidden when the wx image has a positive id and
                    // shown otherwise.
                    if (card.getWxImage() != null && card.getWxImage().getId() > 0) {
                        tvWx.setVisibility(View.GONE);
                    } else {
                        tvWx.setVisibility(View.VISIBLE);
                    }
                    if (card.getCompany() != null) {
                        if (!TextUtils.isEmpty(card.getCompany().getName())) {
                            companyText.setText(card.getCompany().getName());
                        } else {
                            companyText.setText("暂无公司");
                        }
                    }
                    visitText.setText("被摇" + card.getStatVisit() + "次");
                    timeText.setText("更新时间：" + card.getTimestampUpdate());
                    //设置背景图片
                    if (card.getBgImage() != null) {
                        //判断Oldpath路径
                        if (card.getBgImage().getImage() != null) {
                            if (!TextUtils.isEmpty(card.getBgImage().getImage().getOldpath())) {
                                ImageLoader.getInstance().displayImage("http://api.cards.example/uploadfiles/" +
                                        card.getBgImage().getImage().getOldpath(), bgImageView, imageOptions);
                            } else if (!TextUtils.isEmpty(card.getBgImage().getImage().getPath())) {
                                //Oldpath路径为空
                                ImageLoader.getInstance().displayImage("http://api.cards.example/uploadfiles/" +
                                        card.getBgImage().getImage().getPath(), bgImageView, imageOptions);
                            }
                        } else {
                            bgImageView.setBackgroundResource(R.drawable.icon_card_default);
                        }
                    } else {
                        bgImageView.setImageResource(R.drawable.icon_card_default);
                    }
                }
                // The mark appears only on page 0, which parseCardList fills with the card
                // matching selectedCardId when one was found.
                if (position == 0) {
                    markView.setVisibility(View.VISIBLE);
                } else {
                    markView.setVisibility(View.GONE);
                }

                // The click listener gets the card, and the long-click listener gets the position
                // that later becomes selectedPosition.
                itemLayout.setOnClickListener(new MyCardListItemClickListener(this, card));
                itemLayout.setOnLongClickListener(new MyCardListItemLongClickListener(this, position));
            }
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    // Returns the live list rather than a copy, so a listener's changes show up directly in the
    // pager's data.
    public static List<Card> getCards(MyCardListActivity activity) {
        return activity.cards;
    }

    public static int getSelectedPosition(MyCardListActivity activity) {
        return activity.selectedPosition;
    }

    // Set by the long-click and sheet listeners; it must be a valid index into cards before
    // deleteCard runs.
    public static void setSelectedPosition(MyCardListActivity activity, int position) {
        activity.selectedPosition = position;
    }

    public static int getCurrentIndex(MyCardListActivity activity) {
        return activity.currentIndex;
    }

    public static void setCurrentIndex(MyCardListActivity activity, int index) {
        activity.currentIndex = index;
    }

    public static MessageDialog getDeleteDialog(MyCardListActivity activity) {
        return activity.deleteDialog;
    }

    public static ActionSheetDialog getSheetDialog(MyCardListActivity activity) {
        return activity.sheetDialog;
    }

    public static ShareHelper getShareHelper(MyCardListActivity activity) {
        return activity.shareHelper;
    }

    public static LinearLayout getTouchLayout(MyCardListActivity activity) {
        return activity.touchLayout;
    }

    public static LinearLayout getBottomLayout(MyCardListActivity activity) {
        return activity.bottomLayout;
    }

    public static ImageView getOverlayImage(MyCardListActivity activity) {
        return activity.overlayImage;
    }

    public static RadioGroup getIndicatorGroup(MyCardListActivity activity) {
        return activity.indicatorGroup;
    }

    public static ViewPager getViewPager(MyCardListActivity activity) {
        return activity.viewPager;
    }

    // Static bridges that let the listener and callback classes call this activity's private
    // request and parse methods.
    public static void deleteCard(MyCardListActivity activity) {
        activity.deleteCard();
    }

    public static void openDetails(MyCardListActivity activity, long id) {
        activity.openDetails(id);
    }

    // Entry point used by the request callback for LIST_REQUEST_CODE responses.
    public static void handleCardListResponse(MyCardListActivity activity, String result) {
        activity.parseCardList(result);
    }

    // Entry point used by the request callback for DELETE_REQUEST_CODE responses.
    public static void handleDeleteResponse(MyCardListActivity activity, String result) {
        activity.parseDeleteResponse(result);
    }
}
