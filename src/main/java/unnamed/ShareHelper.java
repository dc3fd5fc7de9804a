/*
 * Builds a share payload (title, text, target URL, image path) from a card, company, activity,
 * post, group or the app itself, and sends it through the social share library when a platform is
 * tapped in the share panel. Each shareX method calls reset first and then fills the fields, so it
 * must run before the panel is shown; submit does both for the stored Message. Platform taps go to
 * shareTo, the copy entry puts targetUrl on the clipboard, and the friends entry forwards the
 * payload in an Intent. The same UMShareListener is given to the panel and to every ShareAction.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.Company;
import com.gartenix.business.model.Group;
import com.gartenix.business.model.Image;
import com.gartenix.business.model.Message;
import com.gartenix.shakecard.ui.FriendsShareListActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper implements View.OnClickListener {
    private ShareDialog sharePanel;

    public ApiRequestManager shareApi;
    private final static int DEFAULT_FLAG = 1;
    Context context;
    private List<Integer> platformIds;
    private List<String> imageUrls;
    private String targetUrl;
    private String title;
    private String shareText;
    private String imagePath;
    public final static int TYPE_CARD = 6;
    public final static int TYPE_COMPANY = 8;

    /**
     * Package-visible so that ShareDismissListener can dismiss it.
     */
    OptionsDialog dialog;
    private ClipboardManager clipboardManager;
    private ClipData clipData;
    UMShareListener listener;

    private Message message;

    /**
     * The context must be an Activity, because shareTo and the friends entry cast it; the
     * clipboard service is also fetched from it here.
     */
    public ShareHelper(Context context, UMShareListener listener) {
        this.context = context;
        this.listener = listener;
        dialog = new OptionsDialog(context, R.style.dialog);
        dialog.setWechatClickListener(new ShareDismissListener(this));
        imageUrls = new ArrayList<String>();
        platformIds = new ArrayList<Integer>();
        shareApi = new ApiRequestManager(context);
        shareApi.setBaseUrl("http://api.sample.example/v7/api");
        dialog.bindCancelButton();
        clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        sharePanel = new ShareDialog(context, R.style.dialog, listener);
        sharePanel.setAnimated(true);
        sharePanel.bindCancelButton();
        // All seven panel entries route to this object's onClick, which dispatches on the view id.
        sharePanel.getWechatText().setOnClickListener(this);
        sharePanel.getMomentsText().setOnClickListener(this);
        sharePanel.getQqText().setOnClickListener(this);
        sharePanel.getQzoneText().setOnClickListener(this);
        sharePanel.getSinaText().setOnClickListener(this);
        sharePanel.getCopyLinkText().setOnClickListener(this);
        sharePanel.getSmsText().setOnClickListener(this);
    }

    public void showSharePanel() {
        sharePanel.show();
    }

    /**
     * 设置分享内容 *
     */
    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * 设置图片的url *
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * 设置分享的网址 *
     */
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * 设置分享的标题 *
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses empty strings instead of null, so an unfilled field passes TextUtils emptiness checks
     * and goes out as an empty Intent extra. message is cleared too, so after any shareX call,
     * submit shares an empty payload unless setMessage is called again.
     */
    public void reset() {
        targetUrl = "";
        title = "";
        imagePath = "";
        shareText = "";
        platformIds.clear();
        imageUrls.clear();
        message = null;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * Shares the post given to setMessage: fills the payload from it and shows the panel.
     */
    public void submit() {
        // shareMessage resets the fields but reads the reference passed to it, so the stored
        // message is still used even though reset nulls the field.
        shareMessage(message);
        showSharePanel();
    }

    public void copy(String text) {
        // After the primary clip is set, a fixed confirmation toast is shown.
        clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil3.show(context, "拷贝成功");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wechat://微信好友
                shareTo(ShareMedia.WEIXIN, "");
                break;
            case R.id.tv_wechat_moments://朋友圈
                shareTo(ShareMedia.WEIXIN_CIRCLE, "");
                break;
            case R.id.tv_qq: //QQ
                shareTo(ShareMedia.QQ, "");
                break;
            case R.id.tv_qzone: //QQ空间
                shareTo(ShareMedia.QZONE, "");
                break;
            case R.id.tv_sina://新浪微博
                shareTo(ShareMedia.SINA, "sina");
                break;
            case R.id.tv_copy://拷贝
                // Copies targetUrl, which stays empty after reset until a shareX call sets it.
                copy(targetUrl);
                break;
            case R.id.tv_sms://朋友分享
                // Passes the current payload as the extras content, shareUrl, imagePath and title,
                // then opens the screen with a left-slide transition.
                Intent intent = new Intent(context, FriendsShareListActivity.class);
                intent.putExtra("content", shareText);
                intent.putExtra("shareUrl", targetUrl);
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("title", title);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                break;
            default:
                break;
        }
    }


    /**
     * Chooses the media to attach. When imagePath is set, the "sina" type sends text, URL and
     * title only, while the other platforms also get a ShareImage built from that path. When
     * imagePath is empty, the launcher icon resource is attached as the image for every platform.
     */
    private void shareTo(ShareMedia shareMedia, String share_type) {
        if (!TextUtils.isEmpty(imagePath)) {
            LogUtil.log("test", "path: " + imagePath);
            if ("sina".equals(share_type)) {
                new ShareAction((Activity) context)
                        .withText(shareText).withTargetUrl(targetUrl).withTitle(title)
                        .setPlatform(shareMedia)
                        .setCallback(listener).share();
            } else {
                ShareImage image = new ShareImage(context, imagePath);
                new ShareAction((Activity) context)
                        .withText(shareText).withTargetUrl(targetUrl).withTitle(title).withMedia(image)
                        .setPlatform(shareMedia)
                        .setCallback(listener).share();
            }
        } else {
            LogUtil.log("test", "path: " + imagePath);
            ShareImage image = new ShareImage(context, R.mipmap.ic_launcher_1024);
            new ShareAction((Activity) context)
                    .withText(shareText).withTargetUrl(targetUrl).withTitle(title)
                    .setPlatform(shareMedia).withMedia(image)
                    .setCallback(listener).share();
        }
    }


    /**
     * 描述：分享名片
     */
    public void shareCard(Card card) {
        reset();
        // ownerName comes from the signed-in user's card, or is empty when there is none; it only
        // prefixes the title.
        String ownerName = AppConstants.currentCard != null ? AppConstants.currentCard
                .getName() : "";
        // A null card leaves every field empty, as reset set it.
        if (card != null) {
            targetUrl = AppConstants.CARD_DETAILS_URL + card.getId() + ".html";

            // The image path of card.getImage() takes priority over card.getImagePath(). If
            // neither is set, imagePath stays empty and shareTo falls back to the launcher icon.
            if (card.getImage() != null
                    && !TextUtils.isEmpty(card.getImage().getPath())) {
                imagePath = "http://api.sample.example/uploadfiles/" + card.getImage().getPath();
            } else if (!TextUtils.isEmpty(card.getImagePath())) {
                imagePath = "http://api.sample.example/uploadfiles/"
                        + card.getImagePath();
            }

            String cardComName = "";
            if (card.getCompany() != null
                    && !TextUtils.isEmpty(card.getCompany().getName())) {
                cardComName = card.getCompany().getName();
            }
            String cardJob = card.getJob();
            // The text is the card name followed by a company line and a job line, each dropped
            // when empty; when both are empty, a fixed placeholder line replaces them. The four
            // branches cover every combination, so for name A, empty company and job Sales the
            // result is "A\nSales".
            if (!TextUtils.isEmpty(cardComName) && !TextUtils.isEmpty(cardJob)) {
                shareText = card.getName() + "\n" + cardComName + "\n" + cardJob;
            } else if (TextUtils.isEmpty(cardComName) && TextUtils.isEmpty(cardJob)) {
                shareText = card.getName() + "\n" + "暂无公司职位";
            } else if (TextUtils.isEmpty(cardComName) && !TextUtils.isEmpty(cardJob)) {
                shareText = card.getName() + "\n" + cardJob;
            } else if (!TextUtils.isEmpty(cardComName) && TextUtils.isEmpty(cardJob)) {
                shareText = card.getName() + "\n" + cardComName;
            }

            title = ownerName + "向您递来一张名片";
        }
    }

    /**
     * 描述：分享收藏名片
     */
    public void shareFavoriteCard(Card card) {
        // Builds the same payload as shareCard; only the fixed title suffix differs.
        reset();
        String ownerName = AppConstants.currentCard != null ? AppConstants.currentCard
                .getName() : "";
        if (card != null) {
            targetUrl = AppConstants.CARD_DETAILS_URL + card.getId() + ".html";

            if (card.getImage() != null
                    && !TextUtils.isEmpty(card.getImage().getPath())) {
                imagePath = "http://api.sample.example/uploadfiles/" + card.getImage().getPath();
            } else if (!TextUtils.isEmpty(card.getImagePath())) {
                imagePath = "http://api.sample.example/uploadfiles/"
                        + card.getImagePath();
            }
            String cardComName = "";
            if (card.getCompany() != null
                    && !TextUtils.isEmpty(card.getCompany().getName())) {
                cardComName = card.getCompany().getName();
            }
            String cardJob = card.getJob();
            if (!TextUtils.isEmpty(cardComName) && !TextUtils.isEmpty(cardJob)) {
                shareText = card.getName() + "\n" + cardComName + "\n" + cardJob;
            } else if (TextUtils.isEmpty(cardComName) && TextUtils.isEmpty(cardJob)) {
                shareText = card.getName() + "\n" + "暂无公司职位";
            } else if (TextUtils.isEmpty(cardComName) && !TextUtils.isEmpty(cardJob)) {
                shareText = card.getName() + "\n" + cardJob;
            } else if (!TextUtils.isEmpty(cardComName) && TextUtils.isEmpty(cardJob)) {
                shareText = card.getName() + "\n" + cardComName;
            }

            title = ownerName + "向您递来一张收藏名片";
        }
    }

    /**
     * 描述：分享企业主页
     */
    public void shareCompany(Company company) {
        reset();
        if (company != null) {
            targetUrl = AppConstants.COMPANY_DETAILS_URL + company.getId()
                    + ".html";

            if (!TextUtils.isEmpty(company.getImagePath())) {
                imagePath = "http://api.sample.example/uploadfiles/" + company.getImagePath();
            }
            title = company.getName() + "主页";

            // The scale label is taken from R.array.scales at getScale() + 1. With a five-entry
            // array, scale 0 reads scales[1], while scale 4 gives index 5, fails the bound check
            // and leaves the label empty.
            String[] scales = context.getResources().getStringArray(R.array.scales);
            String scale = "";
            if (company.getScale() + 1 < scales.length) {
                scale = scales[(company.getScale() + 1)];
            }

            String categoryName = company.getCategoryName();
            TextUtils.isEmpty(scale);
            // The text is category and scale on two lines, or either one alone when the other is
            // empty, or the company name when both are empty.
            if (!TextUtils.isEmpty(categoryName)
                    && !TextUtils.isEmpty(scale)) {
                shareText = categoryName + "\n" + scale;
            } else if (TextUtils.isEmpty(categoryName)
                    && TextUtils.isEmpty(scale)) {
                shareText = company.getName();
            } else if (TextUtils.isEmpty(categoryName)
                    && !TextUtils.isEmpty(scale)) {
                shareText = scale;
            } else if (!TextUtils.isEmpty(categoryName)
                    && TextUtils.isEmpty(scale)) {
                shareText = categoryName;
            }
        }
    }

    /**
     * 描述：分享活动
     */
    public void shareActivity(com.gartenix.business.model.Activity activity) {
        reset();
        if (activity != null) {
            // The target URL and the image path use the activity id and image path; title and text
            // are both the activity name.
            targetUrl = AppConstants.ACTIVITY_URL + activity.getId() + ".html";

            if (!TextUtils.isEmpty(activity.getImagePath())) {
                imagePath = "http://api.sample.example/uploadfiles/" + activity.getImagePath();
            }
            title = activity.getName();
            shareText = activity.getName();

            if (AppConstants.currentCard != null) {
                AppConstants.currentCard.getName();
            }
        }
    }

    /**
     * 分享动态
     *
     * @param message
     */
    public void shareMessage(Message message) {
        reset();
        if (message != null) {
            targetUrl = "http://www.sample.example/user/relationCircle/"
                    + message.getId() + ".html";
            // The first attached image is used if there is one, otherwise the author card's image
            // path; getImages() must not return null, since size() is called on it directly.
            if (message.getImages().size() > 0) {
                imagePath = "http://api.sample.example/uploadfiles/"
                        + ((Image) message.getImages().get(0))
                        .getPath();
            } else if (message.getCard() != null
                    && !TextUtils.isEmpty(message.getCard().getImagePath())) {
                imagePath = "http://api.sample.example/uploadfiles/"
                        + message.getCard().getImagePath();
            }
            // The title is the author card's name plus a fixed suffix, or the suffix alone when
            // there is no card.
            title = (message.getCard() != null ? message.getCard().getName() : "") + "的动态";
            // Empty content is replaced with a fixed literal, so the shared text is never empty.
            if (TextUtils.isEmpty(message.getContent())) {
                shareText = "分享图片";
            } else {
                shareText = message.getContent();
            }
        }
    }

    public void shareGroup(Group group) {
        reset();
        if (group != null) {
            targetUrl = "http://api.sample.example/uploadfiles/" + group.getImagePath();
            if (!TextUtils.isEmpty(group.getImagePath())) {
                imagePath = "http://api.sample.example/uploadfiles/" + group.getImagePath();
            }
            title = group.getTitle();
            // title and shareText take the group's values unchanged, with no fallback for empty
            // values.
            shareText = group.getContent();
        }
    }

    /**
     * Needs no input: it sets a fixed URL, title and text and leaves imagePath empty, so shareTo
     * attaches the launcher icon.
     */
    public void shareApp() {
        reset();
        targetUrl = "http://www.sample.example/html/APPindex.html";
        title = "示例应用";
        shareText = "找人脉，谈生意，首款物联网名片设备仅售198！\n";
    }
}
