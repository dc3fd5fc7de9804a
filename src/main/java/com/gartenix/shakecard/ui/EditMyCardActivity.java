/*
 * Lets a user create a new card or edit an existing one, then submits it to the server. onCreate
 * reads flags from the nested intent bundle and builds the views. loadData then either prefills a
 * create form (from a camera card, the user's phone number and a random signature) or requests the
 * card's details, which fillCard copies into the fields. Saving runs validateInput and then
 * submitCard, which builds a Card from the fields, the two PhotoUploader file ids and categoryId;
 * the response decides whether to broadcast, return a result, open the details page or go to the
 * main tabs. Detail, category and company requests share asyncApiClient and responseListener, each
 * tagged with its own int code, and public static methods that take the activity as a parameter
 * serve as entry points for their responses.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.Company;
import com.gartenix.business.model.Image;
import com.gartenix.business.model.Item;
import com.gartenix.business.packet.CardDetailsRequest;
import com.gartenix.business.packet.CardDetailsResponse;
import com.gartenix.business.packet.CardSubmitRequest;
import com.gartenix.business.packet.CardSubmitResponse;
import com.gartenix.business.packet.CategoryListRequest;
import com.gartenix.business.packet.CategoryListResponse;
import com.gartenix.business.packet.CompanyListRequest;
import com.gartenix.business.packet.CompanyListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.InnerListView;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.DbHelper;
import unnamed.DefaultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonUtil;
import unnamed.ListDialog;
import unnamed.MessageDialog;
import unnamed.MyCardAutoCompleteWatcher;
import unnamed.MyCardFinishClickListener;
import unnamed.MyCardHintFocusListener;
import unnamed.MyCardItemClickListener;
import unnamed.MyCardKeyboardTouchListener;
import unnamed.MyCardPopupTouchListener;
import unnamed.MyCardRequestCallback;
import unnamed.MyCardSuggestionClickListener;
import unnamed.PhotoUploader;
import unnamed.ImageUtils;
import unnamed.RequestTask;
import unnamed.ToastUtil3;

/**
 * 修改我的名片/添加名片
 */
public class EditMyCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 是否创建新名片
     */
    public static final String EXTRA_IS_CREATE = "is_create";
    /**
     * 用户注册流程
     */
    public static final String EXTRA_IS_REGISTER = "isRegister";
    /**
     * Bundle key for a phone number. In create mode, when it is missing or empty, loadData falls
     * back to the current user's number.
     */
    public static final String EXTRA_MOBILE = "moblie";
    /**
     * Bundle key read only in edit mode; if it is absent, cardId stays -1.
     */
    public static final String EXTRA_CARD_ID = "cardId";
    public static final String EXTRA_IS_MINE = "isMine";
    /**
     * Bundle key that, together with create mode, makes loadData fill the form from the serialized
     * "card" extra.
     */
    public static final String EXTRA_IS_CAMERA = "isCamera";
    public static final int REQUEST_EDIT_CARD = 21;
    public static final int REQUEST_ADD_CARD = 31;

    // 加载名片
    private static final int LOAD_CARD = 4;
    // 加载我的名片
    private static final int LOAD_MY_CARD = 5;
    // 请求公司列表
    private static final int REQUEST_COMPANIES = 6;
    // 请求名片分类列表
    private static final int REQUEST_CATEGORIES = 7;
    // 提交名片
    private static final int MODE_DEFAULT = 2;

    /**
     * 标题
     */
    private EditText cardNameEdit;
    /**
     * 姓名
     */
    private EditText nameEdit;
    /**
     * 行业
     */
    private TextView categoryText;
    /**
     * 公司
     */
    private EditText companyEdit;
    /**
     * 职位
     */
    private EditText jobEdit;
    /**
     * 签名
     */
    private EditText signatureEdit;
    /**
     * 手机
     */
    private EditText mobileEdit;
    /**
     * 邮箱
     */
    private EditText emailEdit;
    /**
     * QQ
     */
    private EditText qqEdit;
    // 头像
    private RoundImageView3 avatarView;
    // 微信二维码
    private RoundImageView3 wxQrView;
    private ScrollView scrollView;
    private LinearLayout avatarLayout;
    private LinearLayout categoryLayout;
    // 公司自动补全列表
    private InnerListView companyListView;
    private LinearLayout companyListLayout;
    private MessageDialog exitDialog;

    /**
     * Guards submitCard against sending twice. It is set to true just before the send and is
     * cleared only through setSubmitting.
     */
    private boolean submitting;

    // 请求回调
    private DefaultCallback responseListener = new MyCardRequestCallback(this, this);
    // 请求公司
    public RequestTask<String> companyRequest;
    // 是否为创建名片
    private boolean isCreate;
    /**
     * Never null after onCreate: a missing nested bundle is replaced by an empty one, so later
     * lookups return their defaults.
     */
    private Bundle intentExtras;
    /**
     * The card passed in the intent; it is only read when the form is created from the camera.
     */
    private Card card;
    // 用户的手机号（创建名片时默认手机号为注册手机号）
    private String mobile;
    // 是否为注册流程
    private boolean isRegisterFlow;
    // 是不是直接从拍照跳转过来的
    private boolean fromCamera;
    /**
     * Each helper owns one image view. A file id above zero is what submitCard attaches as that
     * image's id.
     */
    private PhotoUploader avatarHelper;
    private PhotoUploader wxQrHelper;
    private DisplayImageOptions imageOptions;
    // 编辑的名片是不是自己的
    private boolean isOwnCard;
    /**
     * Kept as a field, so a path set by one fillCard call stays in place if a later card has no
     * WeChat image.
     */
    private String wxImagePath;

    private DbHelper dataCache;
    /**
     * Null until the first successful category response, so the first tap on the category row
     * sends a request and later taps reuse this dialog.
     */
    private ListDialog categoryDialog;

    /**
     * 名片ID
     */
    private long cardId = -1;
    // 名片类别（行业）
    private int categoryIndex = -1;
    /**
     * Index-aligned with categories: entry i is the name of categories.get(i). This is what lets
     * selectCategory map one index to both a label and an id.
     */
    private String[] categoryNames;
    private List<Item> categories;
    // The card's category id: the loaded card's, until one is picked.
    private int categoryId;
    // 公司查询结果总数
    private int companyTotal;
    /**
     * Only read and written through the static isCompanySearching/setCompanySearching methods.
     */
    private boolean companySearching = false;
    /**
     * Public and reused: parseCompaniesResponse clears and refills this same list before each new
     * adapter is built on it.
     */
    public List<String> companyNames = new ArrayList<String>();
    /**
     * Starts as true and changes only through setInitialized.
     */
    private boolean initialized = true;

    /**
     * One shared instance that is attached to all eight text fields in initViews.
     */
    private View.OnFocusChangeListener focusListener = new MyCardHintFocusListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_edit_page);

        // Runs the base class's onRetry before any extras are read or views are looked up.
        onRetry();
        dataCache = DbHelper.getInstance(this);
        // Flags come from a Bundle nested under "INTENT_BUNDLE", not from the intent's own extras.
        intentExtras = getIntent().getBundleExtra("INTENT_BUNDLE");
        if (intentExtras != null) {
            isCreate = intentExtras.getBoolean(EXTRA_IS_CREATE, false);
            mobile = intentExtras.getString(EXTRA_MOBILE, "");
            isRegisterFlow = intentExtras.getBoolean(EXTRA_IS_REGISTER);
            fromCamera = intentExtras.getBoolean(EXTRA_IS_CAMERA);
            card = (Card) intentExtras.getSerializable("card");
        } else {
            intentExtras = new Bundle();
        }
        // Views must be bound before loadData, because loadData and fillCard write into the
        // fields.
        initViews();
        loadData();
    }

    private void initViews() {
        ((TextView) this.findViewById(R.id.main_left_txt)).setText(getString(isCreate ? R.string.title_create_mycard : R.string.title_edit_card));

        ((Button) this.findViewById(R.id.btn_right)).setText(getString(R.string.title_save));
        ((Button) this.findViewById(R.id.btn_right)).setTextColor(getResources().getColor(R.color.title_bg));

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        cardNameEdit = (EditText) findViewById(R.id.et_mycard_name);
        nameEdit = (EditText) findViewById(R.id.et_name);
        companyEdit = (EditText) findViewById(R.id.et_company);
        jobEdit = (EditText) findViewById(R.id.et_job);
        signatureEdit = (EditText) findViewById(R.id.et_signature);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        emailEdit = (EditText) findViewById(R.id.et_email);
        qqEdit = (EditText) findViewById(R.id.et_qq);
        avatarView = (RoundImageView3) findViewById(R.id.riv_icon);
        wxQrView = (RoundImageView3) findViewById(R.id.riv_wx_qr);
        avatarLayout = (LinearLayout) findViewById(R.id.rl_icon_txt);
        categoryLayout = (LinearLayout) findViewById(R.id.rl_category);
        categoryText = (TextView) findViewById(R.id.et_category);
        companyListView = (InnerListView) findViewById(R.id.auto_complete_list);
        companyListLayout = (LinearLayout) findViewById(R.id.ll_autocomplete);

        // These three views route to onClick below. The save button is handled separately in
        // onClick_Event.
        avatarLayout.setOnClickListener(this);
        categoryLayout.setOnClickListener(this);
        wxQrView.setOnClickListener(this);

        jobEdit.setOnFocusChangeListener(focusListener);
        cardNameEdit.setOnFocusChangeListener(focusListener);
        nameEdit.setOnFocusChangeListener(focusListener);
        companyEdit.setOnFocusChangeListener(focusListener);
        signatureEdit.setOnFocusChangeListener(focusListener);
        mobileEdit.setOnFocusChangeListener(focusListener);
        emailEdit.setOnFocusChangeListener(focusListener);
        qqEdit.setOnFocusChangeListener(focusListener);
				
		// Tells the suggestion list which scroll view contains it.
		companyListView.setParentScrollView(scrollView);
        // Each edit of the company field goes to this watcher, which receives the activity itself.
        companyEdit.addTextChangedListener(new MyCardAutoCompleteWatcher(this));
        companyListView.setOnItemClickListener(new MyCardSuggestionClickListener(this));
        companyListLayout.setOnTouchListener(new MyCardPopupTouchListener(this));
        scrollView.setOnTouchListener(new MyCardKeyboardTouchListener(this));

        // Confirmation shown by onBackPressed in create mode. Its confirm listener receives this
        // activity.
        exitDialog = new MessageDialog(this, R.style.dialog);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.setConfirmListener(new MyCardFinishClickListener(this));
        exitDialog.bindCancelClick();
        exitDialog.setMessageText("\u662f\u5426\u9000\u51fa\u6dfb\u52a0\u4e2a\u4eba\u540d\u7247");
    }

    private void loadData() {
        // The image helpers must exist before fillCard reads them (camera card below, or the
        // details response).
        initImageHelpers();
        initDisplayOptions();
        // Create mode never loads from the server; edit mode only sets cardId and isOwnCard here
        // and fetches the details below.
        if (isCreate) {
            if (fromCamera) {
                fillCard(card);
            } else {
                // The user's number is used only when no mobile was passed in. A passed-in number
                // is stored in the field but not put into mobileEdit.
                if (TextUtils.isEmpty(mobile) && AppConstants.currentUser != null) {
                    mobile = AppConstants.currentUser.getMobile();
                    mobileEdit.setText(mobile);
                }
            }
            // The default title takes a number one above myCardCount, e.g. 2 gives a suffix
            // of 3. submitCard sends this hint as the card name when the title field is left
            // empty.
            cardNameEdit.setHint("\u540d\u7247" + (AppConstants.myCardCount + 1));
        } else {
            cardId = intentExtras.getLong(EXTRA_CARD_ID, -1);
            // If the edited card's id matches the globally cached current card, the edit is
            // treated as the user's own card, which changes the broadcast sent after a successful
            // save.
            if (AppConstants.currentCard != null && cardId == AppConstants.currentCard.getId()) {
                isOwnCard = true;
            }
        }

        if (!isCreate) {
            requestCardDetails(LOAD_CARD);
        } else {
            setRandomSignature();
        }
    }

    /**
     * Static entry point that lets other classes apply a category choice to this activity.
     */
    public static void selectCategory(EditMyCardActivity activity, int index) {
        activity.selectCategory(index);
    }

    private void selectCategory(int index) {
        // The index is stored before the lookups. An out-of-range index or null arrays are caught,
        // which leaves categoryIndex changed but possibly neither the label nor categoryId
        // updated.
        this.categoryIndex = index;
        try {
            this.categoryText.setText(categoryNames[index]);
            // categoryId holds the chosen item's id as an int, not the list position; this is what
            // submitCard sends.
            this.categoryId = (int) categories.get(index).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRandomSignature() {
        String[] signatures = getResources().getStringArray(R.array.random_signature);
        if (signatures.length > 0) {
            // Math.random() is in [0,1), so the index is always in range. For example, 5 entries
            // and 0.93 give 4.65, which truncates to 4.
            signatureEdit.setText(signatures[(int) (Math.random() * signatures.length)]);
        }
    }

    private void initDisplayOptions() {
        // Loading and failure both show the default head icon, and images are cached in memory and
        // on disk.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_icon).showImageOnFail(R.drawable.head_icon).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    private void initImageHelpers() {
        avatarHelper = new PhotoUploader(this, avatarView, R.drawable.head_icon, 16);
        wxQrHelper = new PhotoUploader(this, wxQrView, R.drawable.my_card_wx, 32);
    }

    @Override
    public void onBackPressed() {
        // During registration, back does nothing. In create mode it asks for confirmation through
        // exitDialog, and in edit mode it leaves normally.
        if (!isRegisterFlow) {
            if (isCreate) {
                exitDialog.show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick_Event(View v) {
        super.onClick_Event(v);
        switch (v.getId()) {
            case R.id.btn_right:
                // Submission happens only after every check in validateInput passes.
                if (validateInput()) {
                    submitCard();
                }
                break;
        }
    }

    private boolean validateInput() {
        // Checks run in a fixed order and stop at the first failure, so only one toast is shown at
        // a time.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil3.show(this, "\u8bf7\u586b\u5199\u60a8\u7684\u771f\u5b9e\u59d3\u540d");
            return false;
        }

        if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
            ToastUtil3.show(this, "\u8bf7\u586b\u5199\u60a8\u7684\u624b\u673a\u53f7\u7801");
            return false;
        }

        // The trimmed number must be exactly 11 characters long. Inner spaces count, so "138 0000
        // 0000" is 13 characters and fails.
        if (mobileEdit.getText().toString().trim().length() != 11) {
            ToastUtil3.show(this, "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
            return false;
        }

        // Email is optional. It is validated only when the untrimmed text is non-empty, so a
        // single space still goes to isValidEmail.
        if (!TextUtils.isEmpty(emailEdit.getText().toString()) && !ImageUtils.isValidEmail(emailEdit.getText().toString())) {
            ToastUtil3.show(this, "\u8bf7\u586b\u5199\u6b63\u786e\u7684\u90ae\u7bb1\u5730\u5740");
            return false;
        }

        return true;
    }

    /**
     * 填充名片数据
     */
    private void fillCard(Card card) {
        cardNameEdit.setText(card.getCardName());
        nameEdit.setText(card.getName());
        categoryText.setText(card.getCategoryName());
        // The loaded card's category id is kept, so saving without picking a category resends it.
        categoryId = card.getCategoryId();

        String iconUrl = "";
        if (card.getImage() != null) {
            iconUrl = card.getImage().getPath();
        }
        // The avatar's file id is taken only when the image has a non-empty path. Otherwise
        // avatarHelper keeps whatever id it already had.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/" + iconUrl, avatarView, avatarHelper.getDisplayOptions());
            avatarHelper.setFileId((int) card.getImage().getId());
        }
        if (card.getWxImage() != null) {
            wxImagePath = card.getWxImage().getPath();
            wxQrHelper.setFileId((int) card.getWxImage().getId());
        }
        if (!TextUtils.isEmpty(wxImagePath)) {
            ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/" + wxImagePath, wxQrView, wxQrHelper.getDisplayOptions());
        }
        // Only the first mobile number is shown. submitCard sends back a one-element list built
        // from this field.
        if (card.getMobiles() != null && card.getMobiles().size() > 0) {
            mobileEdit.setText(card.getMobiles().get(0));
        }
        signatureEdit.setText(card.getSignature());

        ArrayList<String> emails = card.getEmails();
        if (emails != null && emails.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < emails.size(); i++) {
                sb.append(emails.get(i));
                if (i != emails.size() - 1) {
                    sb.append(",");
                }
            }
            emailEdit.setText(sb.toString());
        }
        ArrayList<String> qqs = card.getQqs();
        if (qqs != null && qqs.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < qqs.size(); i++) {
                sb.append(qqs.get(i));
                if (i != qqs.size() - 1) {
                    sb.append(",");
                }
            }
            qqEdit.setText(sb.toString());
        }
        // A card without a company leaves the company field as it was, instead of clearing it.
        if (card.getCompany() != null) {
            companyEdit.setText(card.getCompany().getName());
        }
        jobEdit.setText(card.getJob());
    }

    /**
     * Static entry point for clearing or setting the submit guard from outside the activity.
     */
    public static void setSubmitting(EditMyCardActivity activity, boolean bool) {
        activity.submitting = bool;
    }

    /**
     * 提交名片数据
     */
    private void submitCard() {
        // While a submit is in flight, this method does nothing, so repeated taps on save send
        // only one request.
        if (!submitting) {
            showLoading();
            CardSubmitRequest request = new CardSubmitRequest();
            Card card = new Card();
            // Only edits carry an id. A card created here is sent without one.
            if (!isCreate) {
                card.setId(cardId);
            }
            card.setName(nameEdit.getText().toString().trim());
            ArrayList<String> list = new ArrayList<String>();
            list.add(mobileEdit.getText().toString().trim());
            card.setMobiles(list);
            if (avatarHelper.getFileId() > 0) {
                Image iconImage = new Image();
                iconImage.setId(avatarHelper.getFileId());
                card.setImage(iconImage);
            }
            String cardName = cardNameEdit.getText().toString().trim();
            // An empty title falls back to the hint loadData set in create mode. In edit mode the
            // layout's own hint is used.
            if (TextUtils.isEmpty(cardName)) {
                cardName = cardNameEdit.getHint().toString().trim();
            }
            card.setSignature(signatureEdit.getText().toString().trim());
            // The whole untrimmed email text becomes the single list entry; it is not split on
            // commas.
            if (!TextUtils.isEmpty(emailEdit.getText().toString())) {
                String email = emailEdit.getText().toString();
                if (ImageUtils.isValidEmail(email)) {
                    ArrayList<String> emailList = new ArrayList<String>();
                    emailList.add(email);
                    card.setEmail(emailList);
                } else {
                    ToastUtil3.show(this, "\u6240\u586b\u5199\u7684\u90ae\u7bb1\u4e0d\u5408\u6cd5");
                    return;
                }
            }
            // Any non-empty QQ text, untrimmed, becomes the list's single entry.
            String qq = qqEdit.getText().toString();
            if (!TextUtils.isEmpty(qq)) {
                ArrayList<String> qqList = new ArrayList<String>();
                qqList.add(qq);
                card.setQqs(qqList);
            }
            if (wxQrHelper.getFileId() > 0) {
                Image wxImage = new Image();
                wxImage.setId(wxQrHelper.getFileId());
                card.setWxImage(wxImage);
            }
            // A Company is always attached, even when its name is empty.
            Company company = new Company();
            company.setName(companyEdit.getText().toString().trim());
            card.setCompany(company);
            card.setJob(jobEdit.getText().toString().trim());
            // The value is 0 on a create where no category was picked, since the field is never
            // assigned.
            card.setCategoryId(categoryId);
            card.setCardName(cardName);
            request.getQuery().setCard(card);
            request.getQuery().setAction(ActionType.ONE);
            request.getQuery().setType(1);
            // The guard is raised only after all building steps succeed. An early return above
            // leaves it unchanged.
            submitting = true;
            // MODE_DEFAULT is the request code for this submit, passed alongside the shared
            // callback.
            asyncApiClient.send(request, responseListener, MODE_DEFAULT);
        }
    }

    /**
     * Static entry point that hands a raw submit response to this activity.
     */
    public static void onSubmitResponse(EditMyCardActivity activity, String jsonString) {
        activity.parseSubmitResponse(jsonString);
    }

    private void parseSubmitResponse(String jsonString) {
        try {

            CardSubmitResponse cardSubmitResponse = JsonUtil.fromJson(jsonString, CardSubmitResponse.class);
            // A status of 0 means success; any other status shows the server's description as a
            // toast.
            if (cardSubmitResponse.getQuery().getStatus() == 0) {
                if (isCreate) {
                    ToastUtil3.show(this, "\u521b\u5efa\u540d\u7247\u6210\u529f");
                    // Both registration branches broadcast the login action, open the main tabs
                    // and finish, whether the card was created or edited.
                    if (isRegisterFlow) {
                        sendBroadcast(new Intent("com.gartenix.shakecard.login"));
                        startPage(this, AllTabActivity.class);
                        finish();
                    } else {
                        sendBroadcast(new Intent("com.gartenix.shakecard.mycard_refresh"));
                        setResult(RESULT_OK, getIntent());
                        // After a normal create, the result is set, the new card's id from the
                        // response opens its details page, and this screen finishes.
                        openCardDetails(cardSubmitResponse.getQuery().getId());
                    }
                } else {
                    ToastUtil3.show(this, "\u4fee\u6539\u540d\u7247\u6210\u529f");
                    if (isRegisterFlow) {
                        sendBroadcast(new Intent("com.gartenix.shakecard.login"));
                        startPage(this, AllTabActivity.class);
                        finish();
                    } else {
                        // Saving the user's own card broadcasts the login action; saving any other
                        // card broadcasts the card-refresh action instead.
                        if (isOwnCard) {
                            sendBroadcast(new Intent("com.gartenix.shakecard.login"));
                        } else {
                            sendBroadcast(new Intent("com.gartenix.shakecard.mycard_refresh"));
                        }
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                }
            } else {
                ToastUtil3.show(this, cardSubmitResponse.getQuery().getDesc());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the loading indicator is hidden even when parsing throws.
            hideLoading();
        }
    }

    /**
     * Opens the details page in edit mode for the given id, then closes this screen so back does
     * not return to the form.
     */
    private void openCardDetails(long cardId) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", cardId);
        bundle.putBoolean("isEdit", true);
        startPageWithBundle(this, FriendsDetailsActivity.class, bundle);
        finish();
    }

    /**
     * The request code is also sent as the callback code. A type other than the two cases sends a
     * request with no action or id set.
     */
    private void requestCardDetails(int requestType) {
        CardDetailsRequest request = new CardDetailsRequest();
        switch (requestType) {
            case LOAD_CARD:
                request.getQuery().setAction(ActionType.ONE);
                request.getQuery().setId(cardId);
                break;
            case LOAD_MY_CARD:
                request.getQuery().setAction(ActionType.TWO);
                // This case needs a non-null current user, because it reads that user's id.
                request.getQuery().setId(AppConstants.currentUser.getId());
                break;
        }
        asyncApiClient.send(request, responseListener, requestType);
    }

    public static void onDetailsResponse(EditMyCardActivity activity, String jsonString, int requestType) {
        activity.parseDetailsResponse(jsonString, requestType);
    }

    /**
     * requestType tells the two uses of the same response type apart.
     */
    private void parseDetailsResponse(String jsonString, int requestType) {
        try {
            CardDetailsResponse cardDetailsResponse = JsonUtil.fromJson(jsonString, CardDetailsResponse.class);
            if (cardDetailsResponse.getQuery().getStatus() == 0) {
                switch (requestType) {
                    case LOAD_MY_CARD:
                        // A LOAD_MY_CARD result matters only during registration. There it caches
                        // the card globally, broadcasts the login action and moves to the main
                        // tabs; outside registration it is ignored.
                        if (isRegisterFlow) {
                            AppConstants.currentCard = cardDetailsResponse.getQuery().getCard();
                            sendBroadcast(new Intent("com.gartenix.shakecard.login"));
                            startPage(this, AllTabActivity.class);
                            finish();
                        }
                        break;
                    case LOAD_CARD:
                        // An edit-mode load fills the form in place, and the image helpers pick up
                        // the card's file ids.
                        fillCard(cardDetailsResponse.getQuery().getCard());
                        break;
                }
            } else {
                ToastUtil3.show(this, cardDetailsResponse.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent only when the category row is tapped and no dialog exists yet.
     */
    private void requestCategories() {
        CategoryListRequest request = new CategoryListRequest();
        request.getQuery().setAction(ActionType.ONE);
        asyncApiClient.send(request, responseListener, REQUEST_CATEGORIES);
    }

    public static void onCategoriesResponse(EditMyCardActivity activity, String jsonString) {
        activity.parseCategoriesResponse(jsonString);
    }

    private void parseCategoriesResponse(String jsonString) {
        try {
            CategoryListResponse response = JsonUtil.fromJson(jsonString, CategoryListResponse.class);
            if (response.getQuery().getStatus() == 0) {
                // The list is also written to the local database, with the table created first,
                // before the dialog is built from it.
                categories = response.getQuery().getItems();
                dataCache.createTable(Item.class);
                dataCache.saveAll(categories);
                // The names array is rebuilt with the same length and order as categories.
                categoryNames = new String[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    categoryNames[i] = categories.get(i).getName();
                }
                categoryDialog = new ListDialog(this, categoryNames);
                // The dialog opens with position 0 highlighted, but categoryIndex and categoryId
                // change only when an item is clicked.
                categoryDialog.setSelectedPositions(new int[]{0});
                // Item clicks go to a listener that receives this activity.
                categoryDialog.setItemClickListener(new MyCardItemClickListener(this));
                categoryDialog.show();
            } else {
                ToastUtil3.show(this, response.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static entry point for starting a company search with the given text.
     */
    public static void onCompanyQuery(EditMyCardActivity activity, String query) {
        activity.requestCompanies(query);
    }

    /**
     * 根据输入的名称来查询公司
     */
    private void requestCompanies(String name) {
        try {
            CompanyListRequest query = new CompanyListRequest();
            ListRequestQuery requestQuery = query.getQuery();
            requestQuery.getTable();
            // Action THREE plus a Where with the typed text as the search key makes up the company
            // lookup.
            requestQuery.setAction(ActionType.THREE);
            Where where = new Where();
            where.setSearchKey(name);
            requestQuery.getTable().setWhere(where);
            // Only one company search is kept in flight: any unfinished earlier request is
            // cancelled before a new one is sent.
            if (companyRequest != null && !companyRequest.isDone()) {
                companyRequest.cancel();
            }
            companyRequest = asyncApiClient.send(query, responseListener, REQUEST_COMPANIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCompaniesResponse(EditMyCardActivity activity, String jsonString) {
        activity.parseCompaniesResponse(jsonString);
    }

    /**
     * Parsed with valueFromDictionary rather than JsonUtil, unlike the other responses here.
     */
    private void parseCompaniesResponse(String jsonString) {
        try {
            CompanyListResponse response = new CompanyListResponse();
            response = response.valueFromDictionary(jsonString, response);
            if (response.getQuery().getStatus() == 0) {
                companyTotal = response.getQuery().getTotal();
                // Old suggestions are dropped before the total is checked, so an empty result
                // leaves the list hidden and companyNames empty.
                companyNames.clear();
                if (companyTotal == 0) {
                    companyListView.setVisibility(View.GONE);
                    return;
                }
                List<Company> companies = response.getQuery().getCompanys();
                if (companies == null) {
                    companyListView.setVisibility(View.GONE);
                    return;
                }
                for (int i = 0; i < companies.size(); i++) {
                    companyNames.add(companies.get(i).getName());
                }
                // Suggestions are built from companyNames, the public list, in the order the
                // server returned them.
                showCompanySuggestions(companyNames);
            } else {
                ToastUtil3.show(this, response.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Hides the loading indicator in finally, even on an early return for an empty result.
            hideLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to both helpers, not to super.
        avatarHelper.onActivityResult(requestCode, resultCode, data);
        wxQrHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_icon_txt:
                avatarHelper.showPickDialog("\u8bbe\u7f6e\u5934\u50cf");
                break;
            case R.id.rl_category:
                // The dialog built by the first category response is reused; only the first tap
                // sends a network request.
                if (categoryDialog != null) {
                    categoryDialog.show();
                } else {
                    requestCategories();
                }
                break;
            case R.id.riv_wx_qr:
                wxQrHelper.showPickDialog("\u8bbe\u7f6e\u5fae\u4fe1\u4e8c\u7ef4\u7801");
                break;
        }
    }

    private void showCompanySuggestions(List<String> companies) {

        // A fresh adapter over the given list is made on each result, and the list is made visible
        // before it is attached.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_hint_item, R.id.text, companies);
        companyListView.setVisibility(View.VISIBLE);
        companyListView.setAdapter(adapter);
    }


    /**
     * Static accessors let other classes reach the company field and suggestion list, which are
     * otherwise private.
     */
    public static EditText getCompanyEdit(EditMyCardActivity activity) {
        return activity.companyEdit;
    }

    public static InnerListView getCompanyList(EditMyCardActivity activity) {
        return activity.companyListView;
    }

    public static void setCompanySearching(EditMyCardActivity activity, boolean bool) {
        activity.companySearching = bool;
    }

    public static boolean isCompanySearching(EditMyCardActivity activity) {
        return activity.companySearching;
    }

    public static boolean isInitialized(EditMyCardActivity activity) {
        return activity.initialized;
    }

    public static void setInitialized(EditMyCardActivity activity, boolean bool) {
        activity.initialized = bool;
    }
}
