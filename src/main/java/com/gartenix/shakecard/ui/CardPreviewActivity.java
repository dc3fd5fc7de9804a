/*
 * Shows one card fetched from the server after it has been added. onCreate builds the avatar image
 * options, reads the card id from the "INTENT_BUNDLE" extra and calls initViews, which wires the
 * two bottom buttons to external listeners and sends a details request. The reply reaches
 * handleCardResponse through CardPreviewRequestCallback; on status 0 it stores the card here and
 * in AppConstants and fills the views. Other classes reach the loaded card through the static
 * getCard.
 */
package com.gartenix.shakecard.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.packet.CardDetailsRequest;
import com.gartenix.business.packet.CardDetailsResponse;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RoundImageView3;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CardPreviewEditListener;
import unnamed.CardPreviewRegisterListener;
import unnamed.CardPreviewRequestCallback;
import unnamed.DefaultCallback;
import unnamed.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.JsonUtil;
import unnamed.ToastUtil3;

/*
 * Activity to preview a business card after adding it.
 */
@Deprecated
public class CardPreviewActivity extends BaseActivity {

	/**
	 * Request flag passed to asyncApiClient.send with the details request, the only request this
	 * activity sends.
	 */
	private static final int DEFAULT_FLAG = 1;

	private RoundImageView3 avatarView;
	private TextView nameView;
	private TextView companyView;
	private TextView jobView;
	private TextView firstButton;
	private TextView secondButton;
	private RelativeLayout containerLayout;
	private DisplayImageOptions imageOptions;

	/**
	 * Card id from the launching intent; it stays 0 when the bundle is missing, and 0 is still
	 * sent in the request.
	 */
	private long cardId;
	/**
	 * Set only when a details reply has status 0, so getCard returns null until then.
	 */
	private Card card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardpreview);
		// The default avatar covers loading, an empty URI and a failed load; RGB_565 uses two
		// bytes per pixel instead of four, and images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.showImageOnFail(R.drawable.default_avatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		Bundle bundle = this.getIntent().getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			cardId = bundle.getLong("id");
		}
		// initViews sends the request, so the card id and image options must already be set here.
		initViews();
	}

	private void initViews() {
		jobView = (TextView) findViewById(R.id.jobTextView);
		findViewById(R.id.menuButton).setVisibility(View.GONE);

		TextView titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setTextColor(getResources().getColorStateList(
				R.color.select_audit_tab));
		ImageButton addButton = (ImageButton) findViewById(R.id.addImageButton);
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);

		containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);
		avatarView = (RoundImageView3) findViewById(R.id.avatarImageView);
		nameView = (TextView) findViewById(R.id.nameTextView);
		companyView = (TextView) findViewById(R.id.companyTextView);
		firstButton = (TextView) findViewById(R.id.firstBottomButton);
		secondButton = (TextView) findViewById(R.id.secondBottomButton);

		// Both listeners receive this activity; getCard is the accessor that exposes the loaded
		// card to such classes.
		firstButton.setOnClickListener(new CardPreviewRegisterListener(this));
		secondButton.setOnClickListener(new CardPreviewEditListener(this));

		contentLayout.setBackgroundResource(R.color.titlebar_bg_theme);
		addButton.setVisibility(View.GONE);
		
		setTitleText("添加名片成功");
		
		// The underline is sized from the job view's text at this moment, before the card's job is
		// set, and its bounds are not updated when that text changes.
		applyUnderline(jobView);
		loadCardDetails(cardId);
	}

	private void applyUnderline(TextView view) {
		Drawable underline = getResources().getDrawable(R.drawable.underline);
		// A width spec of 0 with UNSPECIFIED gives the width the current text wants; the height
		// spec 0 also means UNSPECIFIED.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				0); // 计算当前文本大小的宽度
		// The underline is 20 px wider than the text and 1 dp tall, so text measured at 100 px
		// gives 120 px; setCompoundDrawables draws only with bounds set like this.
		underline.setBounds(0, 0, view.getMeasuredWidth() + 20,
				DensityUtil.dip2px(this, 1.0F));
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		view.setSelected(true);
		view.setCompoundDrawables(null, null, null, underline); // 设置下划线文本
	}

	/**
	 * Asks for a single card by id; the reply arrives later through requestCallback.
	 */
	private void loadCardDetails(long cardId) {
		CardDetailsRequest request = new CardDetailsRequest();
		request.getQuery().setAction(ActionType.ONE);
		request.getQuery().setId(cardId);
		asyncApiClient.send(request, requestCallback, DEFAULT_FLAG);
	}

	DefaultCallback requestCallback = new CardPreviewRequestCallback(this, this);

	/**
	 * Static entry that passes a reply's JSON to the private parser.
	 */
	public static void handleCardResponse(CardPreviewActivity activity,	String json) {
		activity.parseDetailsResponse(json);
	}

	/**
	 * Any exception, from parsing or from updating views, is caught and printed, leaving the
	 * screen as it was; a nonzero status shows the server's description instead.
	 */
	private void parseDetailsResponse(String json) {
		try {
			CardDetailsResponse response = JsonUtil.fromJson(json,
					CardDetailsResponse.class);
			int status = response.getQuery().getStatus();
			if (status == 0) {
				card = response.getQuery().getCard();
				// Shares the card and its user through AppConstants static fields for other
				// screens.
				AppConstants.currentCard = card;
				AppConstants.currentUser = card.getUser();
				if (card != null) {
					showCard(card);
				}
			} else {
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showCard(Card card) {
		// The container is made visible only once a card has arrived.
		containerLayout.setVisibility(View.VISIBLE);
		// With no image path no load starts, and the avatar keeps what the layout gives it.
		if (!TextUtils.isEmpty(card.getImagePath())) {
			// The stored image path is relative and is appended to a fixed upload base.
			String url = "http://api.cardhub.example/uploadfiles/" + card.getImagePath();
			ImageLoader.getInstance().displayImage(url, avatarView,	imageOptions);
		}
		nameView.setText(card.getName());
		// Company is optional; when absent the company view keeps its previous text.
		if (card.getCompany() != null) {
			companyView.setText(card.getCompany().getName());
		}
		jobView.setText(card.getJob());
	}
	
	public static Card getCard(CardPreviewActivity activity) {
		return activity.card;
	}

}
