/*
 * Shows a contact card's avatar, name, company and job title, with buttons to edit, share and
 * delete the card. initData takes the card passed in under "cardOfNoRegister" and asks the server
 * for its details. onCardDetailsResponse replaces the card with the server's copy and bindCard
 * fills the views. Delete opens a confirm dialog; requestDelete sends the delete request, and when
 * onDeleteResponse sees success it broadcasts a refresh, sets a result and leaves. Both requests
 * go through the one responseListener with their own codes, 1 for details and 2 for delete.
 * Editing opens the editor with request code 18 and passes an OK result from it back up.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardDetailsRequest;
import com.gartenix.business.packet.CardDetailsResponse;
import com.gartenix.business.packet.DeleteActionRequest;
import com.gartenix.business.packet.DeleteActionResponse;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RoundImageView3;
import com.umeng.socialize.UMShareListener;

import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.CardInfoSetConfirmListener;
import unnamed.CardInfoSetRequestCallback;
import unnamed.CardInfoSetShareListener;
import unnamed.DefaultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.JsonUtil;
import unnamed.MessageDialog;
import unnamed.NetWorkConstants;
import unnamed.ShareHelper;
import unnamed.ToastUtil3;

public class CardInfoSetActivity extends BaseActivity {
    /**
     * Starts as the card from the launch bundle, null if there is none, and is replaced by the
     * server's copy once details arrive.
     */
    private Card card;
    private TextView nameView;
    private TextView companyView;
    private TextView jobView;
    private RoundImageView3 avatarView;
    private ShareHelper shareHelper;
    private DisplayImageOptions displayOptions;
    private MessageDialog deleteDialog;
    private View companyRow;
    private final int DELETE_ACTION_CODE = 2;
    private final int DETAILS_ACTION_CODE = 1;
    /**
     * Created during field initialisation; the details request and the delete request both use it
     * as their reply handler.
     */
    DefaultCallback responseListener = new CardInfoSetRequestCallback(this, this);
    private UMShareListener shareListener = new CardInfoSetShareListener(this);

    /**
     * These static accessors expose the dialog and the card to code outside the class.
     */
    public static MessageDialog getDeleteDialog(CardInfoSetActivity activity) {
        return activity.deleteDialog;
    }

    public static Card getCard(CardInfoSetActivity activity) {
        return activity.card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info_set);
        // initViews must run before initData, whose reply is bound into these views.
        initActionBar();
        initViews();
        initData();
    }

    private void initData() {
        Bundle bundle = this.getIntent().getBundleExtra("INTENT_BUNDLE");
        if (bundle != null) {
            card = (Card) bundle.getSerializable("cardOfNoRegister");
        }
        shareHelper = new ShareHelper(this, shareListener);
        // The default avatar is shown while loading, for an empty path and on failure. RGB_565
        // uses 2 bytes per pixel instead of 4, and images are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_avatar_icon)
                .showImageForEmptyUri(R.drawable.default_avatar_icon)
                .showImageOnFail(R.drawable.default_avatar_icon)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // If no card was passed in, card.getId() throws inside the try in requestCardDetails, so
        // no request is sent and only a stack trace is printed.
        requestCardDetails();
    }

    private void initViews() {
        setTitleText("资料设置");
        findViewById(R.id.right_img).setVisibility(View.GONE);
        avatarView = (RoundImageView3) findViewById(R.id.iv_avatar4);
        nameView = (TextView) findViewById(R.id.tv_name_cardinfo_set);
        companyView = (TextView) findViewById(R.id.tv_company_cardinfo_set);
        jobView = (TextView) findViewById(R.id.tv_job_title_cardinfo_set);
        companyRow = findViewById(R.id.rl_cardinfo_set_company);
        // The dialog is built once and shown again on each delete tap.
        deleteDialog = new MessageDialog(this, R.style.MessageDialog);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setMessageText("确定删除好友？");
        deleteDialog.setConfirmListener(new CardInfoSetConfirmListener(this));
        deleteDialog.bindCancelClick();
    }

    /** 更新对象的信息至view **/
    private void bindCard(Card card2) {
        if (card2 != null) {
            /** 设置头像 **/
            ImageLoader.getInstance().displayImage("http://api.cardapp.example/uploadfiles/" + card2.getImagePath(), avatarView, displayOptions);
            nameView.setText(card2.getName()); // 设置姓名
            // Empty when the company or its name is missing; jobStr may be null, which
            // TextUtils.isEmpty treats as empty.
            String companyStr = "";
            if (card2.getCompany() != null && !TextUtils.isEmpty(card2.getCompany().getName())) {
                companyStr = card2.getCompany().getName();
            }
            String jobStr = card2.getJob();
            /** 设置职位及公司标签 **/
            if (!TextUtils.isEmpty(companyStr) && !TextUtils.isEmpty(jobStr)) {
                companyRow.setVisibility(View.VISIBLE);
                companyView.setVisibility(View.VISIBLE);
                jobView.setVisibility(View.VISIBLE);
                companyView.setText(companyStr);
                jobView.setText(jobStr);
            } else if (TextUtils.isEmpty(companyStr) && TextUtils.isEmpty(jobStr)) {
                companyRow.setVisibility(View.GONE);
                companyView.setVisibility(View.VISIBLE);
                companyView.setText("暂无公司职位");
                jobView.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(companyStr) && !TextUtils.isEmpty(jobStr)) {
                companyRow.setVisibility(View.GONE);
                companyView.setVisibility(View.GONE);
                jobView.setVisibility(View.VISIBLE);
                jobView.setText(jobStr);
            } else if (!TextUtils.isEmpty(companyStr) && TextUtils.isEmpty(jobStr)) {
                companyRow.setVisibility(View.GONE);
                companyView.setVisibility(View.VISIBLE);
                jobView.setVisibility(View.GONE);
                companyView.setText(companyStr);
            }
        }
    }

    @Override
    public void onClick_Event(View v) {
        super.onClick_Event(v);
        switch (v.getId()) {
            // The editor gets the card, is_create set to false and the card id; its request code
            // 18 is checked in onActivityResult.
            case R.id.tv_edit_cardinfo_set:  //修改名片 编辑状态
                Bundle bundle = new Bundle();
                bundle.putSerializable("card", card);
                bundle.putBoolean("is_create", false);
                bundle.putLong("cardId", card.getId());
                startPageForResult(this, EditBusinessCardActivity.class, bundle, 18);
                break;
            case R.id.iv_share_btn_cardinfo_set: // 分享按钮
                if (card != null) {// 如果不为空，则分享卡片内容
                    shareHelper.shareFavoriteCard(card);
                    shareHelper.showSharePanel();
                }
                break;
            case R.id.iv_delete_btn_cardinfo_set: // 删除按钮，弹出下方警告窗口
                deleteDialog.show();
                break;
        }
    }

    /**
     * 请求认领名片的详情
     */
    private void requestCardDetails() {
        try {
            CardDetailsRequest request = new CardDetailsRequest();
            request.getQuery().setAction(ActionType.ONE);
            // The id comes from the card passed in, before the server copy replaces it.
            request.getQuery().setId(card.getId());
            asyncApiClient.send(request, responseListener, DETAILS_ACTION_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCardDetailsResponse(CardInfoSetActivity activity, String dataJson) {
        activity.parseCardDetails(dataJson);
    }

    /**
     * 解析请求后的名片详情
     *
     * @param dataJson
     */
    private void parseCardDetails(String dataJson) {
        try {
            CardDetailsResponse response = JsonUtil.fromJson(dataJson, CardDetailsResponse.class);
            // Status 0 means success; any other status shows the server's description as a toast.
            if (response.getQuery().getStatus() == 0) {
                // Later edit, share and delete actions use this server copy of the card.
                card = response.getQuery().getCard();
                bindCard(card);
            } else {
                ToastUtil3.show(this, response.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id passed in is sent as the delete request's query id.
     */
    public static void requestDelete(CardInfoSetActivity activity, long enrollHistoryId) {
        activity.sendDeleteRequest(enrollHistoryId);
    }

    /**
     * 请求删除好友
     * @param enrollHistoryId
     */
    private void sendDeleteRequest(long enrollHistoryId) {
        DeleteActionRequest request = new DeleteActionRequest();
        request.getQuery().setAction(ActionType.FOUR);
        request.getQuery().setId(enrollHistoryId);
        asyncApiClient.send(request, responseListener, DELETE_ACTION_CODE);
    }

    public static void onDeleteResponse(CardInfoSetActivity activity, String dataJson) {
        activity.parseDeleteResponse(dataJson);
    }

    /**
     * 解析执行删除好友联系人后的服务器响应信息
     * @param dataJson
     */
    private void parseDeleteResponse(String dataJson) {
        try {
            DeleteActionResponse response = JsonUtil.fromJson(dataJson, DeleteActionResponse.class);
            // Status 0 means success; any other status shows the server's description as a toast
            // and stays on this screen.
            if (response.getQuery().getStatus() == 0) {
                // refresh the card holder, as after an edit
                sendBroadcast(new Intent("com.gartenix.shakecard.bussiness_card_refresh"));
                // The result is set before onBackPressed so the caller receives it when this
                // screen closes.
                setResult(NetWorkConstants.CODE_USER_NULL);
                onBackPressed();
            } else {
                ToastUtil3.show(this, response.getQuery().getDesc());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the editor is handled; any other result leaves this screen open.
        if (18 == requestCode && resultCode == RESULT_OK) {
            /**
             *  将请求到修改修改名片页面之后
             *  返回的resultCode传递上一个页面，
             *   告知请求到修改修改名片页面之后的结果
             **/
            setResult(RESULT_OK);
            // Passes RESULT_OK to the screen that opened this one and then closes it.
            finish();
        }
    }

}
