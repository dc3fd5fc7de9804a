/*
 * Shows the user's own companies and the companies they joined as swipeable cards in a ViewPager,
 * with one radio-button page indicator per card. Both lists are fetched through asyncApiClient
 * with the shared requestCallback, tagged by list type, and parseCompanyList fills myCompanies or
 * joinedCompanies. populateCards then rebuilds the card views and installs a fresh
 * CardPagerAdapter, which picks its list from currentTab. Listener classes in other files read and
 * change private state such as currentTab, selectedPosition and overlayIndex through the static
 * accessors at the end. Deletes act on the company at selectedPosition, and returning from a
 * REQUEST_EDIT launch refetches both lists.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Company;
import com.gartenix.business.packet.CompanyListRequest;
import com.gartenix.business.packet.CompanyListResponse;
import com.gartenix.business.packet.DeleteActionRequest;
import com.gartenix.business.packet.DeleteActionResponse;
import com.gartenix.openapi.model.Table;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RoundImageView4;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.ActionSheetDialog;
import unnamed.BaseActivity;
import unnamed.CardPageTransformer;
import unnamed.CardTouchListener;
import unnamed.CompanyCardClickListener;
import unnamed.CompanyCardListCallback;
import unnamed.CompanyCardLongClickListener;
import unnamed.CompanyCardPageChangeListener;
import unnamed.CompanyCardTabClickListener;
import unnamed.CompanyClickListener;
import unnamed.CompanyDeleteCancelListener;
import unnamed.CompanyDeleteClickListener;
import unnamed.CompanyLongClickListener;
import unnamed.CompanySelectConfirmListener;
import unnamed.CompanyTabClickListener;
import unnamed.DefaultCallback;
import unnamed.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import unnamed.JsonUtil;
import unnamed.MessageDialog;
import android.support.v4.view.PagerAdapter;
import unnamed.ShareHelper;
import unnamed.ShareResultListener2;
import unnamed.ToastUtil3;

/**
 *	@category 手机名片列表界面
 */
@SuppressLint("SimpleDateFormat")
public class CompanyCardListActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * LIST_MY_COMPANY and LIST_JOINED_COMPANY serve both as the list type passed to populateCards
	 * and as the tag sent with each list request, so the callback can tell which list a response
	 * belongs to.
	 */
	public static final int LIST_MY_COMPANY = 1;
	public static final int LIST_JOINED_COMPANY = 2;
	/**
	 * Tag sent with delete requests so their responses can be told apart from list responses on
	 * the shared callback.
	 */
	public static final int REQUEST_DELETE = 3;
	/**
	 * Request code for the create, edit and details screens; any result carrying it triggers a
	 * refetch of both lists in onActivityResult.
	 */
	public static final int REQUEST_EDIT = 11;
	/**
	 * Creation is refused once myCompanies holds this many entries, checked in both create click
	 * paths.
	 */
	private static final int MAX_COMPANY_COUNT = 10000;

	private RadioGroup tabGroup;
	private LinearLayout pagerContainer, overlayLayout, tabBar;
	private ViewPager viewPager;
	private ImageView overlayImage, overlayLogo, addButton;
	private RoundImageView4 overlayAvatar;
	private TextView overlayName;
	private RelativeLayout addButtonLayout;
	private LayoutInflater inflater;
	/**
	 * currentTab is 0 for the user's own companies; the adapter and showCompanyOverlay treat any
	 * other value as the joined list. selectedPosition indexes the list chosen by currentTab and
	 * is what delete and details act on.
	 */
	private int currentTab, overlayIndex, selectedPosition;
	private ImageButton infoButton, createButton;
	private String[] scaleLabels;
	private DisplayImageOptions imageOptions;
	private MessageDialog menuDialog;
	private ActionSheetDialog confirmDialog;
	/**
	 * Card views parallel the company lists by index, except that myCardViews carries one extra
	 * trailing card holding the add button.
	 */
	private List<View> myCardViews = new ArrayList<View>(),
			joinedCardViews = new ArrayList<View>();

	private String[] tabTitles = new String[] { "我的公司", "我的加入" };
	private List<Button> tabButtons = new ArrayList<Button>();
	private List<Company> myCompanies = new ArrayList<Company>(), joinedCompanies = new ArrayList<Company>();
	/**
	 * One callback instance serves every request; the tag passed to send distinguishes list and
	 * delete responses.
	 */
	DefaultCallback requestCallback = new CompanyCardListCallback(
			CompanyCardListActivity.this,this);

	private ShareHelper shareHelper;
	private UMShareListener shareListener = new ShareResultListener2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_card);

		// The same placeholder covers loading, an empty URI and a failed load; RGB_565 uses two
		// bytes per pixel instead of four, and images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_for_empty_url)
				.showImageForEmptyUri(R.drawable.image_for_empty_url)
				.showImageOnFail(R.drawable.image_for_empty_url)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();

		// initViews must run first, because initTabs and the list loading it starts use tabBar,
		// tabGroup, inflater and viewPager.
		initViews();
		initTabs();
	}

	private void initViews() {
		tabGroup = (RadioGroup) findViewById(R.id.rgIndicator);
		tabGroup.setOnCheckedChangeListener(this);
		createButton = (ImageButton) findViewById(R.id.ibtnAdd);
		pagerContainer = (LinearLayout) findViewById(R.id.llyViewpagerIndicatorContainers);
		tabBar = (LinearLayout) findViewById(R.id.tabBar);

		// overlay layout
		overlayLayout = (LinearLayout) findViewById(R.id.mMainLayout);
		overlayLayout.setBackgroundResource(R.color.btn_bg_main_popup);
		overlayImage = (ImageView) findViewById(R.id.mainSlideBar);
		infoButton = (ImageButton) findViewById(R.id.ibtnInfo);
		overlayLogo = (ImageView) findViewById(R.id.ivLogoMain);
		overlayName = (TextView) findViewById(R.id.tvNameMain);
		overlayAvatar = (RoundImageView4) findViewById(R.id.rivHead);

		infoButton.setOnClickListener(this);

		inflater = getLayoutInflater();
		// Replaces the lists already created in the field declarations with new empty ones.
		myCardViews = new ArrayList<View>();
		joinedCardViews = new ArrayList<View>();

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps up to three pages on each side of the current one attached, so neighbouring cards
		// are not destroyed while swiping.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMargin(25);
		// 设置切换动画
		viewPager.setPageTransformer(false, new CardPageTransformer(this));
		// 设置触摸事件
		pagerContainer.setOnTouchListener(new CardTouchListener(this));
		// 监听卡片翻页
		viewPager.setOnPageChangeListener(new CompanyCardPageChangeListener(this));
	}

	private void initTabs() {
		scaleLabels = getResources().getStringArray(R.array.company_scales);
		// 初始化Tab
		for (int i = 0; i < tabTitles.length; i++) {
			final Button button = new Button(this);
			// Fixed width in pixels, not dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT);
			button.setText(tabTitles[i]);
			button.setTextSize(16);
			button.setLayoutParams(params);
			button.setBackgroundResource(R.color.btn_bg_black_arrow);
			button.setTextColor(getResources().getColor(R.color.gray1));
			button.setOnClickListener(new CompanyTabClickListener(this));
			tabButtons.add(button);
			button.setId(i);
			tabBar.addView(button);
		}

		// 设置我的公司为初始页
		selectTab(tabButtons.get(0));

		// Starts both list requests with a loading indicator; the cards appear once the responses
		// are parsed.
		requestCompanyLists(true);

		initDialogs();

		this.shareHelper = new ShareHelper(this, this.shareListener);
	}

	private void initDialogs() {
		menuDialog = new MessageDialog(this, R.style.box_dialog);
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.bindCancelClick();

		confirmDialog = new ActionSheetDialog(this, R.style.box_dialog);
		confirmDialog.setCanceledOnTouchOutside(true);
		// Positive action of the action sheet goes to the select-confirm listener and the negative
		// action to the delete-click listener.
		confirmDialog.setPositiveListener(new CompanySelectConfirmListener(this));
		confirmDialog.setNegativeListener(new CompanyDeleteClickListener(this));

		// The message dialog's confirm button is routed to the delete-cancel listener.
		menuDialog.setConfirmListener(new CompanyDeleteCancelListener(this));
	}

	private void selectTab(Button tab) {
		Drawable drawable = getResources().getDrawable(
				R.drawable.bg_local_title_arrow_child);
		// The tab is measured with no width limit to learn its natural width; passing the raw
		// UNSPECIFIED constant as the height spec works because its size bits are zero.
		tab.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.UNSPECIFIED);
		// Underline drawable is the tab's measured width minus 50 px, one dp high, and is drawn
		// below the text.
		drawable.setBounds(0, 0, tab.getMeasuredWidth() - 50,
				DensityUtil.dip2px(CompanyCardListActivity.this, 1));
		tab.setSelected(true);
		tab.setCompoundDrawables(null, null, null, drawable);

		int childCount = tabBar.getChildCount();
		// Every other tab is deselected, loses its underline and turns gray; the tab whose id
		// matches gets the theme colour.
		for (int i = 0; i < childCount; i++) {
			if (tab.getId() != tabBar.getChildAt(i).getId()) {
				tabBar.getChildAt(i).setSelected(false);
				((Button) tabBar.getChildAt(i))
						.setCompoundDrawables(null, null, null, null);
				((Button) tabBar.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.gray1));
			} else {
				((Button) tabBar.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.theme_color));
			}
		}
	}

	/**
	 * Inflates one blank card per company and discards the previously bound views, so binding
	 * happens later in the adapter's instantiateItem. Indicators are cleared and re-added to match
	 * the page count, and setting a new adapter returns the pager to the first page.
	 */
	private void populateCards(List<Company> list, int type) {
		if (type == LIST_MY_COMPANY) {
			this.myCardViews.clear();
			for (int i = 0; i < list.size(); i++) {
				View cardView = this.inflater.inflate(
						R.layout.control_list_item_company, null);
				this.myCardViews.add(cardView);
			}
			// Old indicators are removed first so addPageIndicators does not append to a stale
			// set.
			this.tabGroup.removeAllViews();
			View addCardView = this.inflater.inflate(
					R.layout.control_list_item_company, null);
			this.addButtonLayout = (RelativeLayout) addCardView
					.findViewById(R.id.llAdd);
			this.addButton = (ImageView) addCardView
					.findViewById(R.id.ivaddbtn);
			// The extra trailing card shows only the add image, whose clicks reach onClick through
			// the ivaddbtn case. With 3 companies, the pager has 4 pages and 4 indicators.
			this.addButtonLayout.setVisibility(View.GONE);
			this.addButton.setVisibility(View.VISIBLE);
			this.addButton.setOnClickListener(this);
			this.myCardViews.add(addCardView);

			addPageIndicators(this.myCardViews.size());
			CardPagerAdapter pagerAdapter = new CardPagerAdapter();
			this.viewPager.setAdapter(pagerAdapter);
		} else if (type == LIST_JOINED_COMPANY) {
			this.joinedCardViews.clear();
			this.tabGroup.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				View cardView = this.inflater.inflate(
						R.layout.control_list_item_company, null);
				this.joinedCardViews.add(cardView);
			}

			addPageIndicators(this.joinedCardViews.size());
			// The new adapter counts pages from currentTab, not from the type argument, so the
			// list shown follows currentTab.
			CardPagerAdapter pagerAdapter = new CardPagerAdapter();
			this.viewPager.setAdapter(pagerAdapter);
		}
	}

	/**
	 * Indicator ids run from 0 to count-1 and so equal page positions; a count of zero adds
	 * nothing.
	 */
	private void addPageIndicators(int count) {
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				RadioButton radioButton = new RadioButton(this);
				radioButton.setId(i);
				radioButton.setButtonDrawable(R.drawable.ic_indicator_off);
				radioButton.setPadding(0, 0, 30, 0);
				this.tabGroup.addView(radioButton);
			}

			RadioButton firstButton = (RadioButton) this.tabGroup
					.findViewById(0);
			// Checking the first indicator also fires onCheckedChanged, which sets the same active
			// drawable.
			firstButton.setChecked(true);
			firstButton.setButtonDrawable(R.drawable.ic_indicator_on);
		}
	}

	/**
	 * 返回或创建公司名片
	 */
	@Override
	public void onClick_Event(View v) {
		// Routes clicks handled through BaseActivity: the left button goes back, and the add
		// button opens the editor in create mode unless the limit is reached.
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.ibtnLeft:
			onBackPressed();
			break;
		case R.id.ibtnAdd:
			if (myCompanies.size() >= MAX_COMPANY_COUNT) {
				ToastUtil3.show(CompanyCardListActivity.this, "您创建的公司已达到10000个上限，删除后才能继续创建。");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_create", true);
			// Launched with REQUEST_EDIT, so both lists are refetched on return.
			startPageForResult(this, EditCompanyCardActivity.class, bundle, REQUEST_EDIT);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Routes clicks on the info button to the overlay, and clicks on the add card to the same
		// create flow as ibtnAdd.
		switch (v.getId()) {
		case R.id.ibtnInfo:
			showCompanyOverlay();
			break;
		case R.id.ivaddbtn:
			if (myCompanies.size() >= MAX_COMPANY_COUNT) {
				ToastUtil3.show(CompanyCardListActivity.this, "您创建的公司已达到10000个上限，删除后才能继续创建。");
				return;
			}
			// 点击创建新的公司名片
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_create", true);
			startPageForResult(this, EditCompanyCardActivity.class, bundle, REQUEST_EDIT);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		((RadioButton) group.findViewById(checkedId)).setButtonDrawable(R.drawable.ic_indicator_on);
	}

	/**
	 * Fills the overlay from the company on the current page of the list chosen by currentTab.
	 */
	private void showCompanyOverlay() {
		// 点击信息按钮
		Company company = null;
		if (currentTab == 0) {
			// An index at or past the list size means the trailing add card or an empty list, so
			// nothing is shown; with 2 companies, page 2 returns here.
			if (viewPager.getCurrentItem() >= myCompanies.size()) {
				return;
			}
			if (myCompanies.size() > 0) {
				company = myCompanies
						.get(viewPager.getCurrentItem());
			}
		} else {
			if (viewPager.getCurrentItem() >= joinedCompanies.size()) {
				return;
			}
			if (joinedCompanies.size() > 0) {
				company = joinedCompanies
						.get(viewPager.getCurrentItem());
			}
		}
		if (company != null) {
			// An empty name or image path leaves the overlay's previous name or logo in place.
			if (!TextUtils.isEmpty(company.getName())) {
				overlayName.setText(company.getName());
			}
			if (!TextUtils.isEmpty(company.getImagePath())) {
				ImageLoader.getInstance().displayImage(
						"http://api.cardservice.example/uploadfiles/" + company.getImagePath(), overlayLogo, imageOptions);
			}
			overlayAvatar.setImageResource(R.drawable.image_for_empty_url);
		}
		// Each opening starts the overlay at index 0 with the own-company layout visible; the
		// listener receives both layouts to switch between them.
		overlayIndex = 0;
		overlayLayout.setVisibility(View.VISIBLE);
		LinearLayout myLayout = (LinearLayout) findViewById(R.id.ll_my_company);
		LinearLayout myJoinedLayout = (LinearLayout) findViewById(R.id.ll_my_joined_layout);
		myLayout.setVisibility(View.VISIBLE);
		overlayImage.setVisibility(View.VISIBLE);
		overlayLayout
				.setOnClickListener(new CompanyCardTabClickListener(CompanyCardListActivity.this, myLayout, myJoinedLayout));
	}

	/**
	 * 名片卡片分页适配器
	 */
	public class CardPagerAdapter extends PagerAdapter {

		/**
		 * Holds no state of its own; every call reads the outer activity's current lists and
		 * currentTab.
		 */
		private CardPagerAdapter() {
		}

		@Override
		public int getCount() {
			return currentTab == 0 ? myCardViews.size() : joinedCardViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in the card list and is bound and added again when
			// revisited.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view;
			// Positions at or beyond the company count (the add card) are attached without any
			// binding.
			if (currentTab == 0) {// create
				view = CompanyCardListActivity.this.myCardViews.get(position);
				if (position < myCompanies.size()) {
					LinearLayout llCard = (LinearLayout) view
							.findViewById(R.id.ll_company_card_layout);
					ImageView logo = (ImageView) view
							.findViewById(R.id.ivLogo);
					TextView name = (TextView) view
							.findViewById(R.id.tvName);
					TextView category = (TextView) view
							.findViewById(R.id.tvCategory);
					TextView scale = (TextView) view
							.findViewById(R.id.tvScale);
					TextView status = (TextView) view
							.findViewById(R.id.tvStatus);
					TextView tvTime = (TextView) view
							.findViewById(R.id.tvJoinTime);
					RoundImageView4 rmBackground = (RoundImageView4) view
							.findViewById(R.id.rmBackground);
					Company company = myCompanies.get(position);
					if (company != null) {
						if (!TextUtils.isEmpty(company.getImagePath())) {
							ImageLoader.getInstance().displayImage(
									"http://api.cardservice.example/uploadfiles/" + company.getImagePath(), logo,
									imageOptions);
						} else {
							logo.setImageResource(R.drawable.bg_cy_logo);
						}

						if (!TextUtils.isEmpty(company.getName())) {
							name.setText(company.getName());
						} else {
							name.setText("暂无公司");
						}

						if (!TextUtils.isEmpty(company.getCategoryName())) {
							category.setText(company.getCategoryName());
						} else {
							category.setText("暂无行业");
						}

						// Timestamp text is set even when the value is absent, using whatever
						// string concatenation yields.
						tvTime.setText("更新时间：" + company.getTimestampUpdate());

						// Background is loaded only when a bgImage exists. An empty path sets a
						// background resource, while a missing image sets the image resource
						// instead.
						if (company.getBgImage() != null) {
							if (company.getBgImage().getImage() != null) {
								if (!TextUtils.isEmpty(company.getBgImage().getImage().getPath())) {
									ImageLoader.getInstance().displayImage(
											"http://api.cardservice.example/uploadfiles/"
													+ company.getBgImage().getImage().getPath(),
											rmBackground, imageOptions);
								} else {
									rmBackground.setBackgroundResource(R.drawable.image_for_empty_url);
								}
							} else {
								rmBackground
										.setImageResource(R.drawable.image_for_empty_url);
							}
						}

						// Scale 0 shows placeholder text; values from 1 to scaleLabels.length-1
						// index the label array, so with 5 labels, scale 3 shows scaleLabels[3].
						// Negative or larger values leave the text as inflated.
						if (company.getScale() == 0) {
							scale.setText("暂无规模");
						} else if (company.getScale() > 0
								&& company.getScale() < scaleLabels.length) {
							scale.setText(scaleLabels[company.getScale()] + "");
						}
						// Audit status 2 shows the pending join applicant count when positive, so
						// 3 yields a three-applicant message. Statuses outside 1 to 4 leave the
						// text unchanged.
						switch (company.getAuditStatus()) {
						case 1:
							status.setText("审核中");
							break;
						case 2:
							status.setText(company.getStatAudit() > 0 ? company.getStatAudit()
									+ "位员工申请加入" : "已认证");
							break;
						case 3:
							status.setText("认证未通过");
							break;
						case 4:
							status.setText("认证未通过");
							break;
						}

					}
					// The adapter, not the activity, is handed to these listeners;
					// getAdapterActivity can recover the activity from it. They are installed even
					// when the company is null.
					llCard.setOnClickListener(new CompanyCardClickListener(this, company));
					llCard.setOnLongClickListener(new CompanyCardLongClickListener(this, position));
				}
			} else {// join
				view = CompanyCardListActivity.this.joinedCardViews.get(position);
				if (position < joinedCompanies.size()) {
					LinearLayout llCard = (LinearLayout) view
							.findViewById(R.id.ll_company_card_layout);
					ImageView logo = (ImageView) view
							.findViewById(R.id.ivLogo);
					TextView name = (TextView) view
							.findViewById(R.id.tvName);
					TextView category = (TextView) view
							.findViewById(R.id.tvCategory);
					TextView scale = (TextView) view
							.findViewById(R.id.tvScale);
					TextView status = (TextView) view
							.findViewById(R.id.tvStatus);
					TextView tvTime = (TextView) view
							.findViewById(R.id.tvJoinTime);
					Company company = joinedCompanies.get(position);
					if (company != null) {
						if (!TextUtils.isEmpty(company.getImagePath())) {
							ImageLoader.getInstance().displayImage(
									"http://api.cardservice.example/uploadfiles/" + company.getImagePath(), logo,
									imageOptions);
						} else {
							logo.setImageResource(R.drawable.bg_cy_logo);
						}
						// Overwritten a few lines later, where an empty name gets placeholder
						// text.
						name.setText(company.getName());
						tvTime.setText("申请时间: " + company.getTimestampUpdate());
						if (!TextUtils.isEmpty(company.getCategoryName())) {
							category.setText(company.getCategoryName());
						} else {
							category.setText("暂无行业");
						}
						if (!TextUtils.isEmpty(company.getName())) {
							name.setText(company.getName());
						} else {
							name.setText("暂无公司");
						}
						if (company.getScale() == 0) {
							scale.setText("暂无规模");
						} else if (company.getScale() > 0
								&& company.getScale() < scaleLabels.length) {
							scale.setText(scaleLabels[company
									.getScale()] + "");
						}
						// Joined cards show membership state from getCompanyStatus instead of the
						// audit status; other values leave the text unchanged.
						switch (company.getCompanyStatus()) {
						case 2:
							status.setText("已申请");
							break;
						case 3:
							status.setText("已加入");
							break;
						case 4:
							status.setText("认证未通过");
							break;
						default:
							break;
						}
					}
					llCard.setOnClickListener(new CompanyClickListener(this, company));
					llCard.setOnLongClickListener(new CompanyLongClickListener(this, position));
				}
			}
			container.addView(view);
			return view;
		}

		/**
		 * Gives the static getAdapterActivity a way to reach the enclosing instance.
		 */
		private CompanyCardListActivity getOuterActivity() {
			return CompanyCardListActivity.this;
		}

	}

	private void openCompanyDetails(Company company) {
		if (company != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("company",
					company);
			bundle.putSerializable("id", company.getId());
			// isEdit is set only on the own-company tab with a non-empty list and selectedPosition
			// no greater than the list size.
			if (currentTab == 0 && myCompanies.size() > 0) {
				if (selectedPosition <= myCompanies.size()) {
					bundle.putBoolean("isEdit", true);
				}
			}
			// Uses REQUEST_EDIT, so returning from details refetches both lists.
			startPageForResult(this, CompanyDetailsActivity.class, bundle, REQUEST_EDIT);
		}
	}

	public void requestCompanyLists(boolean showDialog) {
		// Each call may show the loading indicator, so it is requested twice.
		requestCompanyList(LIST_MY_COMPANY, showDialog);
		requestCompanyList(LIST_JOINED_COMPANY, showDialog);
	}

	public void requestCompanyList(int type, boolean showDialog) {
		// Any type other than the two list constants is ignored.
		if (type == LIST_MY_COMPANY || type == LIST_JOINED_COMPANY) {
			CompanyListRequest companyListRequest = new CompanyListRequest();
			ActionType action = (type == LIST_MY_COMPANY) ? ActionType.ONE
					: ActionType.TWO;
			Table table = new Table();
			// Page 1 with an Integer.MAX_VALUE limit asks for the whole list in one response,
			// sorted by order type 2.
			table.setPage(1);
			table.setLimit(Integer.MAX_VALUE);
			table.setOrderType(2);

			companyListRequest.getQuery().setAction(action);
			companyListRequest.getQuery().setTable(table);
			// The list type travels as the tag, and parseCompanyList later receives it to pick the
			// target list.
			asyncApiClient.send(companyListRequest, requestCallback, type);
			if (showDialog) {
				showLoading();
			}
		}
	}

	/**
	 * Synchronized because both list responses arrive on the same callback and may overlap.
	 */
	private synchronized void parseCompanyList(String response, int type) {
		try {
			CompanyListResponse companyListResponse = JsonUtil.fromJson(response, CompanyListResponse.class);
			// Status 0 replaces the list contents in place, so references handed out by
			// getMyCompanies and getJoinedCompanies stay valid; a null company array leaves the
			// list empty.
			if (companyListResponse.getQuery().getStatus() == 0) {
				ArrayList<Company> companies = companyListResponse.getQuery()
						.getCompanys();
				switch (type) {
				case LIST_MY_COMPANY:
					myCompanies.clear();
					if (companies != null) {
						myCompanies.addAll(companies);
					}
					break;
				case LIST_JOINED_COMPANY:
					joinedCompanies.clear();
					if (companies != null) {
						joinedCompanies.addAll(companies);
					}
					break;
				}
			} else {
				// A non-zero status keeps the old list and shows the server's description.
				ToastUtil3.show(CompanyCardListActivity.this, companyListResponse.getQuery().getDesc());
			}
		} catch (Exception e) {
			// Parse errors, including a missing query object, are only printed.
			e.printStackTrace();
		} finally {
			// The own-company cards are rebuilt after every response of that type, even a failed
			// one; joined responses are not rendered here.
			if (type == LIST_MY_COMPANY) {
				populateCards(myCompanies, LIST_MY_COMPANY);
			}
		}
	}

	/**
	 * 删除选定公司名片
	 */
	private void deleteSelectedCompany() {
		// The target is the entry at selectedPosition in the list chosen by currentTab, so
		// selectedPosition must be a valid index there or get throws.
		DeleteActionRequest request = new DeleteActionRequest();
		request.getQuery().setAction(ActionType.FIVE);
		List<Company> companies = currentTab == 0 ? myCompanies : joinedCompanies;
		// A null entry sends the request without an id.
		if (companies.get(selectedPosition) != null) {
			request.getQuery().setId(companies.get(selectedPosition).getId());
		}
		asyncApiClient.send(request, requestCallback, REQUEST_DELETE);
	}

	private void handleDeleteResponse(String response) {
		DeleteActionResponse deleteResponse;
		try {
			deleteResponse = JsonUtil.fromJson(response, DeleteActionResponse.class);
			// On success the company and its card view are removed at the same index, then the
			// pager is rebuilt; with 3 companies, deleting index 1 leaves 2 cards plus the add
			// card. currentTab and selectedPosition must not have changed since the request was
			// sent.
			if (deleteResponse.getQuery().getStatus() == 0) {
				if (currentTab == 0) {
					myCompanies.remove(selectedPosition);
					myCardViews.remove(selectedPosition);
					populateCards(myCompanies, LIST_MY_COMPANY);
				} else {
					joinedCompanies.remove(selectedPosition);
					joinedCardViews.remove(selectedPosition);
					populateCards(joinedCompanies, LIST_JOINED_COMPANY);
				}
			} else {
				ToastUtil3.show(CompanyCardListActivity.this, deleteResponse.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so share flows started through ShareHelper can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Refetches on every REQUEST_EDIT return, whatever the resultCode.
		if (requestCode == REQUEST_EDIT) {
			requestCompanyLists(true);
		}
	}

	/**
	 * These static accessors let listener classes defined elsewhere read and change this
	 * activity's private views, lists and indices.
	 */
	public static RadioGroup getTabGroup(CompanyCardListActivity instance) {
		return instance.tabGroup;
	}

	public static LinearLayout getPagerContainer(
			CompanyCardListActivity instance) {
		return instance.pagerContainer;
	}

	public static LinearLayout getOverlayLayout(
			CompanyCardListActivity instance) {
		return instance.overlayLayout;
	}

	public static ViewPager getViewPager(CompanyCardListActivity instance) {
		return instance.viewPager;
	}

	public static int getCurrentTab(CompanyCardListActivity instance) {
		return instance.currentTab;
	}

	/**
	 * Only stores the value; the pager picks up the new tab the next time getCount or
	 * populateCards runs.
	 */
	public static void setCurrentTab(CompanyCardListActivity instance,
			int position) {
		instance.currentTab = position;
	}

	public static void setOverlayIndex(CompanyCardListActivity instance,
			int position) {
		instance.overlayIndex = position;
	}

	public static int getOverlayIndex(CompanyCardListActivity instance) {
		return instance.overlayIndex;
	}

	public static ImageView getOverlayImage(
			CompanyCardListActivity instance) {
		return instance.overlayImage;
	}

	public static List<Company> getMyCompanies(
			CompanyCardListActivity instance) {
		return instance.myCompanies;
	}

	public static List<Company> getJoinedCompanies(
			CompanyCardListActivity instance) {
		return instance.joinedCompanies;
	}

	public static void setSelectedPosition(CompanyCardListActivity instance,
			int position) {
		instance.selectedPosition = position;
	}

	public static int getSelectedPosition(
			CompanyCardListActivity instance) {
		return instance.selectedPosition;
	}

	public static void selectTab(CompanyCardListActivity instance, Button tab) {
		instance.selectTab(tab);
	}

	public static void populateCards(CompanyCardListActivity instance,
			List<Company> list, int type) {
		instance.populateCards(list, type);
	}

	public static void openCompanyDetails(
			CompanyCardListActivity instance, Company company) {
		instance.openCompanyDetails(company);
	}

	public static void deleteSelectedCompany(
			CompanyCardListActivity instance) {
		instance.deleteSelectedCompany();
	}

	public static void parseCompanyList(CompanyCardListActivity instance,
			String response, int type) {
		instance.parseCompanyList(response, type);
	}

	public static void handleDeleteResponse(
			CompanyCardListActivity instance, String response) {
		instance.handleDeleteResponse(response);
	}

	public static MessageDialog getMenuDialog(CompanyCardListActivity instance){
		return instance.menuDialog;
	}

	public static ShareHelper getShareHelper(CompanyCardListActivity instance){
		return instance.shareHelper;
	}

	public static ActionSheetDialog getConfirmDialog(CompanyCardListActivity instance){
		return instance.confirmDialog;
	}

	public static ImageButton getCreateButton(CompanyCardListActivity instance){
		return instance.createButton;
	}

	public static CompanyCardListActivity getAdapterActivity(CardPagerAdapter adapter) {
		return adapter.getOuterActivity();
	}

}
