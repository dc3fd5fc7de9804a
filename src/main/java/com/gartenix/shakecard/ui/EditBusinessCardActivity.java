/*
 * Lets the user create or edit a personal business card and send it to the server. onCreate reads
 * the launch flags and any Card from the intent bundle, wires the views in initViews, then
 * initData fills the form. Each contact kind has up to three rows, shown and hidden by onClick
 * with a per-kind counter. The company field sends a search request whose reply fills a suggestion
 * list. The submit button runs validateInput and submitCard, and handleSubmitResponse closes the
 * screen on success; both replies arrive through the shared requestCallback and the static
 * forwarding methods.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartenix.business.model.Address;
import com.gartenix.business.model.Card;
import com.gartenix.business.model.Company;
import com.gartenix.business.model.Image;
import com.gartenix.business.model.Region;
import com.gartenix.business.packet.CardSubmitRequest;
import com.gartenix.business.packet.CardSubmitResponse;
import com.gartenix.business.packet.CompanyListRequest;
import com.gartenix.business.packet.CompanyListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.InnerListView;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BusinessCardAutoCompleteWatcher;
import unnamed.BusinessCardFinishClickListener;
import unnamed.BusinessCardKeyboardTouchListener;
import unnamed.BusinessCardPopupTouchListener;
import unnamed.BusinessCardSuggestionClickListener;
import unnamed.DefaultCallback;
import unnamed.EditBusinessCardCallback;
import unnamed.EditBusinessCardCityListener;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.PhotoUploader;
import unnamed.RegionPickerPopup;
import unnamed.RequestTask;
import unnamed.ToastUtil3;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Handles every click itself through onClick; the listener and callback helpers built with this
 * activity reach its private state through the static accessors below.
 */
public class EditBusinessCardActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * " 是否是创建"
	 */
	public static final String KEY_IS_CREATE = "is_create";

	/**
	 * Bundle key for a mobile number; initData falls back to the current user's number when it is
	 * empty during creation.
	 */
	public static final String KEY_MOBILE = "moblie";

	/**
	 * When true, onBackPressed ignores the back key.
	 */
	public static final String KEY_IS_REGISTER = "isRegister";// 表示是不是注册流程中过来的

	/**
	 * Bundle key read only in edit mode, defaulting to -1.
	 */
	public static final String KEY_CARD_ID = "cardId";

	public static final String KEY_IS_MINE = "isMine";

	/**
	 * When true, the title reads 确认资料 and creation mode fills the form from the passed card.
	 */
	public static final String KEY_IS_CAMERA = "isCamera";

	/**
	 * Used both to launch SearchAddressActivity and to recognise its result in onActivityResult.
	 */
	public static final int REQUEST_CODE_ADDRESS = 0xc9;

	public static final int REQUEST_CODE_EDIT_CARD = 21;

	public static final int REQUEST_CODE_CREATE_CARD = 31;

	/**
	 * Tags passed with each send on the shared requestCallback, one for card submission and one
	 * for company search.
	 */
	private static final int SUBMIT_REQUEST_TYPE = 0x02;
	private static final int COMPANY_SEARCH_REQUEST_TYPE = 0x06;

	/**
	 * Stays -1 unless edit mode reads it; submitCard sends it only when not creating.
	 */
	private long cardId = -1;

	private RoundImageView3 avatarImage;
	private EditText nameEdit;
	private EditText mobileEdit;
	private EditText emailEdit;
	private EditText qqEdit;
	private TextView streetText;

	private ImageButton addMobileButton;
	private LinearLayout mobile2Row;
	private LinearLayout mobile3Row;
	private EditText mobile2Edit;
	private EditText mobile3Edit;
	private ImageButton removeMobile2Button;
	private ImageButton removeMobile3Button;

	private ImageButton addEmailButton;
	private LinearLayout email2Row;
	private LinearLayout email3Row;
	private EditText email2Edit;
	private EditText email3Edit;
	private ImageButton removeEmail2Button;
	private ImageButton removeEmail3Button;

	private ImageButton addQqButton;
	private LinearLayout qq2Row;
	private LinearLayout qq3Row;
	private EditText qq2Edit;
	private EditText qq3Edit;
	private ImageButton removeQq2Button;
	private ImageButton removeQq3Button;

	private ImageButton addTelephoneButton;
	private LinearLayout telephone2Row;
	private LinearLayout telephone3Row;
	private EditText telephone2Edit;
	private EditText telephone3Edit;
	private ImageButton removeTelephone2Button;
	private ImageButton removeTelephone3Button;
	private LinearLayout addressLayout;

	/**
	 * Each counter holds the index of the highest extra row shown for its kind: 0 means only the
	 * first row, 1 adds row two, 2 adds row three. The add buttons never raise it past 2.
	 */
	private int mobileCount;
	private int emailCount;
	private int qqCount;
	private int telephoneCount;
	private boolean isAutoSearchEnabled = true;

	// ***********公司信息
	private EditText companyEdit;
	private EditText telephoneEdit;// 公司电话
	private EditText jobEdit;// 职位
	private InnerListView companyListView;// 公司列表

	// ***********公司地址信息
	private TextView regionText;// 地区信息
	private RelativeLayout regionLayout;
	private RegionPickerPopup regionPicker;// 城市选择弹窗

	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private Button submitButton;

	/**
	 * Shared by the initial region picker and any picker rebuilt in fillForm, so a selection
	 * always reaches the same listener.
	 */
	RegionPickerPopup.OnRegionSelectedListener regionCallback = new EditBusinessCardCityListener(
			this);

	private DisplayImageOptions imageOptions;
	private PhotoUploader avatarPicker;
	private LinearLayout avatarLayout;
	private MessageDialog exitDialog;
	/**
	 * Set just before the submit request is sent; submitCard returns at once while it is true, and
	 * setSubmitting clears it from outside.
	 */
	private boolean isSubmitting;
	private boolean isCreate;
	private boolean isRegister;
	private boolean isLoadingCompanies;
	private boolean isCamera;
	private String mobileNumber;
	/** 此界面切换传入的参数 */
	private Bundle intentBundle;
	/** 编辑地址时的对象 */
	private Address address = new Address();
	/** 公司listView的数据 */
	public List<String> companyNames = new ArrayList<String>();

	private Card card;

	/** 联网请求回调 */
	private DefaultCallback requestCallback = new EditBusinessCardCallback(this,
			this);
	/**
	 * The latest company search task, kept so a new search can cancel one that has not finished.
	 */
	public RequestTask<String> companySearchCall;
	/**
	 * Set from the total in each successful company list reply.
	 */
	private int companyTotal;

	/**
	 * Static accessors expose private fields to code outside the class, taking the activity as the
	 * first argument.
	 */
	public static EditText getCompanyEdit(EditBusinessCardActivity activity) {
		return activity.companyEdit;
	}

	public static TextView getRegionText(EditBusinessCardActivity activity) {
		return activity.regionText;
	}

	public static Address getAddress(EditBusinessCardActivity activity) {
		return activity.address;
	}

	public static void setAddress(EditBusinessCardActivity activity,
			Address address) {
		activity.address = address;
	}

	public static InnerListView getCompanyListView(
			EditBusinessCardActivity activity) {
		return activity.companyListView;
	}

	public static void setLoadingCompanies(EditBusinessCardActivity activity,
			boolean value) {
		activity.isLoadingCompanies = value;
	}

	public static boolean isLoadingCompanies(EditBusinessCardActivity activity) {
		return activity.isLoadingCompanies;
	}

	public static void setAutoSearchEnabled(EditBusinessCardActivity activity,
			boolean value) {
		activity.isAutoSearchEnabled = value;
	}

	public static boolean isAutoSearchEnabled(EditBusinessCardActivity activity) {
		return activity.isAutoSearchEnabled;
	}

	/**
	 * The flags are read before initViews because the title depends on isCamera and isCreate, and
	 * initData runs last because fillForm writes into the views and the avatar picker needs
	 * avatarImage.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_business_card);
		onRetry();
		// The card arrives under the key card as a Serializable; with no bundle every flag stays
		// false and card stays null.
		intentBundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		if (intentBundle != null) {
			isCreate = intentBundle.getBoolean(KEY_IS_CREATE, false);
			mobileNumber = intentBundle.getString(KEY_MOBILE, "");
			isRegister = intentBundle.getBoolean(KEY_IS_REGISTER);
			isCamera = intentBundle.getBoolean(KEY_IS_CAMERA);
			card = (Card) intentBundle.getSerializable("card");
		} else {
			intentBundle = new Bundle();
		}
		initViews();
		initData();
	}

	/**
	 * Looks up every view, points each add, remove and layout click at this activity, and attaches
	 * the helper listeners for company search, suggestions, touch handling and the exit dialog.
	 */
	private void initViews() {
		if (isCamera) {
			((TextView) findViewById(R.id.tv_title)).setText("确认资料");
		} else {
			((TextView) findViewById(R.id.tv_title)).setText(
					isCreate ? getString(R.string.crate_bussiness_card)
							: getString(R.string.modify_bussiness_card));
		}

		((Button) findViewById(R.id.button1)).setVisibility(View.GONE);
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		streetText = (EditText) findViewById(R.id.et_street);

		nameEdit = (EditText) findViewById(R.id.et_name);
		companyEdit = (EditText) findViewById(R.id.et_company);
		jobEdit = (EditText) findViewById(R.id.et_company_job);
		streetText = (TextView) findViewById(R.id.tv_street);
		regionLayout = (RelativeLayout) findViewById(R.id.layout_company_address1);
		telephoneEdit = (EditText) findViewById(R.id.et_company_phone);
		regionText = (TextView) findViewById(R.id.tv_city);
		mobileEdit = (EditText) findViewById(R.id.et_mobile1);
		emailEdit = (EditText) findViewById(R.id.et_email);
		qqEdit = (EditText) findViewById(R.id.et_qq);
		avatarImage = (RoundImageView3) findViewById(R.id.iv_business_card_header);
		avatarLayout = (LinearLayout) findViewById(R.id.layout_setting_avatar);
		companyListView = (InnerListView) findViewById(R.id.listView_company);
		contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		mobile2Row = (LinearLayout) findViewById(R.id.layout_row_mobile2);
		mobile3Row = (LinearLayout) findViewById(R.id.layout_row_mobile3);
		mobile2Edit = (EditText) findViewById(R.id.et_mobile2);
		mobile3Edit = (EditText) findViewById(R.id.et_mobile3);
		addMobileButton = (ImageButton) findViewById(R.id.btn_add_mobile);
		removeMobile2Button = (ImageButton) findViewById(R.id.btn_remove_mobile2);
		removeMobile3Button = (ImageButton) findViewById(R.id.btn_remove_mobile3);
		submitButton = (Button) findViewById(R.id.btn_edit_card);
		// 邮箱对象
		email2Row = (LinearLayout) findViewById(R.id.layout_row_email2);
		email3Row = (LinearLayout) findViewById(R.id.layout_row_email3);
		addressLayout = (LinearLayout) findViewById(R.id.layout_company_address);
		email2Edit = (EditText) findViewById(R.id.et_email2);
		email3Edit = (EditText) findViewById(R.id.et_email3);
		addEmailButton = (ImageButton) findViewById(R.id.btn_add_email);
		removeEmail2Button = (ImageButton) findViewById(R.id.btn_remove_email2);
		removeEmail3Button = (ImageButton) findViewById(R.id.btn_remove_email3);
		// QQ对象
		qq2Row = (LinearLayout) findViewById(R.id.layout_row_qq2);
		qq3Row = (LinearLayout) findViewById(R.id.layout_row_qq3);
		qq2Edit = (EditText) findViewById(R.id.et_qq2);
		qq3Edit = (EditText) findViewById(R.id.et_qq3);
		addQqButton = (ImageButton) findViewById(R.id.btn_add_qq);
		removeQq2Button = (ImageButton) findViewById(R.id.btn_remove_qq2);
		removeQq3Button = (ImageButton) findViewById(R.id.btn_remove_qq3);
		// 电话对象
		telephone2Row = (LinearLayout) findViewById(R.id.layout_row_telephone2);
		telephone3Row = (LinearLayout) findViewById(R.id.layout_row_telephone3);
		telephone2Edit = (EditText) findViewById(R.id.et_telephone2);
		telephone3Edit = (EditText) findViewById(R.id.et_telephone3);
		addTelephoneButton = (ImageButton) findViewById(R.id.btn_add_company_phone);
		removeTelephone2Button = (ImageButton) findViewById(R.id.btn_remove_company_phone2);
		removeTelephone3Button = (ImageButton) findViewById(R.id.btn_remove_company_phone3);

		// 设置监听器
		// 手机
		addMobileButton.setOnClickListener(this);
		removeMobile2Button.setOnClickListener(this);
		removeMobile3Button.setOnClickListener(this);
		// 邮箱
		removeEmail2Button.setOnClickListener(this);
		removeEmail3Button.setOnClickListener(this);
		addEmailButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		// QQ
		addQqButton.setOnClickListener(this);
		removeQq2Button.setOnClickListener(this);
		removeQq3Button.setOnClickListener(this);
		// 电话
		addTelephoneButton.setOnClickListener(this);
		removeTelephone2Button.setOnClickListener(this);
		removeTelephone3Button.setOnClickListener(this);
		// 头像
		avatarLayout.setOnClickListener(this);
		regionLayout.setOnClickListener(this);

		// 公司
		// 防止listView加载不全
		companyListView.setParentScrollView(scrollView);
		submitButton.setOnClickListener(this);

		// 添加公司并获取焦点实时搜索公司列表
		companyEdit.addTextChangedListener(new BusinessCardAutoCompleteWatcher(
				this));

		// 设置ListView项的点击监听能拿公司列表的名字作为公司名
		companyListView
				.setOnItemClickListener(new BusinessCardSuggestionClickListener(
						this));

		contentLayout.setOnTouchListener(new BusinessCardPopupTouchListener(
				this));

		// 地址的
		// 创建城市选择器,并设置城市监听回调
		regionPicker = new RegionPickerPopup(this, 0);
		regionPicker.setOnRegionSelectedListener(regionCallback);

		// 添加点击透明区域,软键盘会隐藏的功能
		scrollView
				.setOnTouchListener(new BusinessCardKeyboardTouchListener(this));

		// 初始化对话框
		exitDialog = new MessageDialog(this, R.style.dialog);
		exitDialog.setCanceledOnTouchOutside(true);
		exitDialog.setConfirmListener(new BusinessCardFinishClickListener(this));
		exitDialog.bindCancelClick();
		exitDialog.setMessageText("是否退出添加个人名片");
	}

	/**
	 * 初始化数据，编辑状态下用传入的Card对象填充表格
	 */
	private void initData() {
		initAvatarPicker();
		initImageOptions();
		// 创建状态下，从摄像头进入时用传入的数据填充表格
		if (isCreate) {
			if (isCamera) {
				fillForm(card);
			} else {
				// Ordinary creation keeps a passed mobile number and only falls back to the
				// signed-in user's number when none was given.
				if (TextUtils.isEmpty(mobileNumber)) {// 如果是正常的创建继续使用当前用户的手机号
					if (AppConstants.currentUser != null) {
						mobileNumber = AppConstants.currentUser.getMobile();
					}
				}
			}

		} else {
			// Edit mode reads the card id from the bundle and fills the form from the passed card.
			cardId = intentBundle.getLong(KEY_CARD_ID, -1);
			if (AppConstants.currentCard != null) {
				AppConstants.currentCard.getId();
			}
			// 用传入的名片对象填充表格
			fillForm(card);
		}

	}

	private void initImageOptions() {
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.load_fail)
				.showImageForEmptyUri(R.drawable.load_fail).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * The picker loads images into avatarImage with load_fail as the fallback drawable; its file
	 * id is what submitCard sends as the card image.
	 */
	private void initAvatarPicker() {
		avatarPicker = new PhotoUploader(this, avatarImage,
				R.drawable.load_fail, 16);
	}

	@Override
	public void onBackPressed() {
		// In the registration flow back does nothing; in creation mode the user confirms leaving
		// through the dialog; in edit mode the screen closes normally.
		if (isRegister) {
			return;
		} else {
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
		}
	}

	/**
	 * Checks fields in order and stops at the first failure, showing one toast. Name and mobile
	 * must be non-empty after trimming, the mobile must be exactly 11 characters (a 10-digit
	 * number fails), and the first email is checked only when non-empty. The extra email rows are
	 * checked later in submitCard.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
			ToastUtil3.show(this, "请填写您的真实姓名");
		} else if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
			ToastUtil3.show(this, "请填写您的手机号码");
		} else if (mobileEdit.getText().toString().trim().length() != 11) {
			ToastUtil3.show(this, "请填写正确的手机号码");
		} else if (!TextUtils.isEmpty(emailEdit.getText().toString())) {
			if (!ImageUtils.isValidEmail(emailEdit.getText().toString())) {
				ToastUtil3.show(this, "请填写正确的邮箱地址");
			} else {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 填充表格
	 * 
	 * @param card 用来填充的名片
	 */
	private void fillForm(Card card) {

		// 填写姓名
		nameEdit.setText(card.getName());
		String imagePath = "";

		if (card.getImage() != null)
			imagePath = card.getImage().getPath();
		if (!TextUtils.isEmpty(imagePath))

		{
			// The image path is appended to a fixed upload base URL; the stored file id is what
			// lets submitCard send the existing image again when no new one is picked.
			ImageLoader.getInstance().displayImage("http://api.cards.example/uploadfiles/" + imagePath, avatarImage, avatarPicker.getDisplayOptions());
			avatarPicker.setFileId((int) card.getImage().getId());
		}

		// 普通电话赋值
		if (card.getMobiles() != null) {
			// Example: two mobiles fill the first field and row two and leave mobileCount at 1, so
			// one more add shows row three.
			for (int i = 0; i < card.getMobiles().size(); i++) {
				if (i == 0) {
					mobileEdit.setText(card.getMobiles().get(i));
					mobileCount = 0;
				} else if (i == 1) {
					mobile2Row.setVisibility(View.VISIBLE);
					mobile2Edit.setText(card.getMobiles().get(i));
					mobileCount = 1;
				} else if (i == 2) {
					mobile3Row.setVisibility(View.VISIBLE);
					mobile3Edit.setText(card.getMobiles().get(i));
					mobileCount = 2;
				}
			}
		}
		// 邮箱地址赋值
		ArrayList<String> emails = card.getEmails();
		if (emails != null) {
			for (int i = 0; i < emails.size(); i++) {
				if (i == 0) {
					emailEdit.setText(emails.get(i));
					emailCount = 0;
				} else if (i == 1) {
					email2Row.setVisibility(View.VISIBLE);
					email2Edit.setText(emails.get(i));
					emailCount = 1;
				} else if (i == 2) {
					email3Row.setVisibility(View.VISIBLE);
					email3Edit.setText(emails.get(i));
					emailCount = 2;
				}
			}
		}
		// QQ赋值
		ArrayList<String> qqs = card.getQqs();
		if (qqs != null) {
			for (int i = 0; i < qqs.size(); i++) {
				if (i == 0) {
					qqEdit.setText(qqs.get(i));
					qqCount = 0;
				} else if (i == 1) {
					qq2Row.setVisibility(View.VISIBLE);
					qq2Edit.setText(qqs.get(i));
					qqCount = 1;
				} else if (i == 2) {
					qq3Row.setVisibility(View.VISIBLE);
					qq3Edit.setText(qqs.get(i));
					qqCount = 2;
				}
			}
		}

		// 电话赋值
		ArrayList<String> telephones = card.getTelephones();
		if (telephones != null) {
			for (int i = 0; i < telephones.size(); i++) {
				if (i == 0) {
					telephoneEdit.setText(telephones.get(i));
					telephoneCount = 0;
				} else if (i == 1) {
					telephone2Row.setVisibility(View.VISIBLE);
					telephone2Edit.setText(telephones.get(i));
					telephoneCount = 1;
				} else if (i == 2) {
					telephone3Row.setVisibility(View.VISIBLE);
					telephone3Edit.setText(telephones.get(i));
					telephoneCount = 2;
				}

			}
		}
		// 地址信息
		if ((card.getCompany() != null)
				&& (card.getCompany().getAddress() != null)) {
			// From here on, address is the card's own Address object, not a copy made by this
			// code.
			address = card.getCompany().getAddress();

			if ((address.getRegionInfo() != null)
					&& (address.getRegionInfo().size() > 0)) {

				// Joins up to three region names with a space after each of the first two. For
				// names A, B, C this gives "A B C"; if the third is 全区 it is left out, giving "A B
				// ". Null entries and empty names add nothing, not even the space.
				List<Region> regionInfo = address.getRegionInfo();
				StringBuilder sb = new StringBuilder();
				Region region;
				for (int i = 0; i < regionInfo.size(); i++) {
					if (regionInfo.get(i) != null) {
						region = regionInfo.get(i);
						if (!TextUtils.isEmpty(region.getName())) {
							if (i == 2) {
								if (!"全区".equals(region.getName())) {
									sb.append(region.getName());
								}
							} else {
								sb.append(region.getName());
							}
							if (i < 2)
								sb.append(" ");
						}
					}

					// Stops after index 2, so only the first three levels are shown.
					if (i >= 2)
						break;
				}

				if (sb.length() > 0) {
					String address = sb.toString();
					regionText.setText(address);
				}
			}

			// 设置城市弹窗
			if (address.getRegionId() > 0) {
				if (regionText.getText() != null) {
					TextUtils.isEmpty(regionText.getText().toString());
				}
				// Rebuilt so the picker opens on the card's region, with the shared listener
				// attached again.
				regionPicker = new RegionPickerPopup(this,
						address.getRegionId());
				regionPicker.setOnRegionSelectedListener(regionCallback);
			}

			// 街道信息
			streetText.setText(address.getStreet());
		}

		if (card.getCompany() != null) {
			companyEdit.setText(card.getCompany().getName());
		}
		// 职位
		jobEdit.setText(card.getJob());

	}

	/**
	 * 设置是否正在提交
	 */
	public static void setSubmitting(EditBusinessCardActivity activity,
			boolean value) {
		activity.isSubmitting = value;
	}

	/**
	 * 发送提交请求
	 */
	private void submitCard() {
		if (isSubmitting)
			return;
		// Paired with hideLoading in the finally block of handleSubmitResponse.
		showLoading();
		CardSubmitRequest request = new CardSubmitRequest();
		Card card = new Card();
		// Creation sends no id; editing sends the id read in initData.
		if (!isCreate) {
			// 如果不是创建名片那么会把名片的id放入card
			card.setId(cardId);
		}
		// 设置用户名
		card.setName(nameEdit.getText().toString().trim());
		// 名片手机号列表
		ArrayList<String> mobiles = new ArrayList<String>();
		if (!TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
			mobiles.add(mobileEdit.getText().toString().trim());
		}
		if (!TextUtils.isEmpty(mobile2Edit.getText().toString().trim())) {
			mobiles.add(mobile2Edit.getText().toString().trim());
		}
		if (!TextUtils.isEmpty(mobile3Edit.getText().toString().trim())) {
			mobiles.add(mobile3Edit.getText().toString().trim());
		}
		// 设置手机号列表
		card.setMobiles(mobiles);
		// 设置头像
		if (avatarPicker.getFileId() > 0) {
			Image image = new Image();
			image.setId(avatarPicker.getFileId());
			card.setImage(image);
		}
		// 名片邮箱列表
		String emailString = emailEdit.getText().toString().trim();
		String email2String = email2Edit.getText().toString().trim();
		String email3String = email3Edit.getText().toString().trim();

		ArrayList<String> emailStringArrayList = new ArrayList<String>();
		if (!TextUtils.isEmpty(emailString)) {
			if (!ImageUtils.isValidEmail(emailString)) {
				ToastUtil3.show(this, "第一个邮箱填写不合法");
				return;
			} else {
				emailStringArrayList.add(emailString);
			}
		}

		if (!TextUtils.isEmpty(email2String)) {
			if (!ImageUtils.isValidEmail(email2String)) {
				ToastUtil3.show(this, "第一个邮箱填写不合法");
				return;
			} else {
				emailStringArrayList.add(email2String);
			}
		}

		if (!TextUtils.isEmpty(email3String)) {
			if (!ImageUtils.isValidEmail(email3String)) {
				ToastUtil3.show(this, "第一个邮箱填写不合法");
				return;
			} else {
				emailStringArrayList.add(email3String);
			}
		}
		// 设置邮箱列表
		card.setEmail(emailStringArrayList);

		// 名片QQ列表
		String qq1String = qqEdit.getText().toString().trim();
		String qq2String = qq2Edit.getText().toString().trim();
		String qq3String = qq3Edit.getText().toString().trim();

		ArrayList<String> qq = new ArrayList<String>();
		if (!TextUtils.isEmpty(qq1String)) {
			qq.add(qq1String);
		}

		if (!TextUtils.isEmpty(qq2String)) {
			qq.add(qq2String);
		}

		if (!TextUtils.isEmpty(qq3String)) {
			qq.add(qq3String);
		}
		// 设置qq列表
		card.setQqs(qq);

		// 名片电话列表
		String tele1String = telephoneEdit.getText().toString().trim();
		String tele2String = telephone2Edit.getText().toString().trim();
		String tele3String = telephone3Edit.getText().toString().trim();

		ArrayList<String> tele = new ArrayList<String>();

		if (!TextUtils.isEmpty(tele1String)) {
			tele.add(tele1String);
		}

		if (!TextUtils.isEmpty(tele2String)) {
			tele.add(tele2String);
		}

		if (!TextUtils.isEmpty(tele3String)) {
			tele.add(tele3String);
		}

		// 设置电话列表
		card.setTelephones(tele);

		// The company phone is the first telephone field; the address set here is the shared
		// field, also attached to the card itself.
		Company company = new Company();
		company.setName(companyEdit.getText().toString().trim());
		company.setTelephone(telephoneEdit.getText().toString().trim());
		company.setAddress(address);
		card.setJob(jobEdit.getText().toString().trim());
		card.setCompany(company);
		card.setAddress(address);

		request.getQuery().setCard(card);
		request.getQuery().setAction(ActionType.ONE);
		request.getQuery().setType(2);

		// Set only on the path that actually sends; the early returns above leave it false.
		isSubmitting = true;
		asyncApiClient.send(request, requestCallback, SUBMIT_REQUEST_TYPE);
	}

	/**
	 * Static entry point for the callback to pass the raw submit reply in.
	 */
	public static void onSubmitResponse(EditBusinessCardActivity activity,
			String response) {
		activity.handleSubmitResponse(response);
	}

	/**
	 * Status 0 is success: the result becomes RESULT_OK, a refresh broadcast goes out and the
	 * screen closes. Any other status shows the server's description. A parse failure is only
	 * printed, and the loading view is hidden in every case.
	 */
	private void handleSubmitResponse(String respString) {
		try {
			CardSubmitResponse response = JsonUtil.fromJson(respString,
					CardSubmitResponse.class);
			if (response.getQuery().getStatus() == 0) {
				setResult(RESULT_OK);
				// 通知通讯录刷新
				Intent intent = new Intent("com.gartenix.shakecard.bussiness_card_refresh");
				sendBroadcast(intent);
				finish();
			} else {
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			hideLoading();
		}
	}

	/**
	 * Static entry point used to start a company search for the given key.
	 */
	public static void searchCompanies(EditBusinessCardActivity activity,
			String key) {
		activity.sendCompanySearch(key);
	}

	/**
	 * 发送查询公司的请求
	 */
	private void sendCompanySearch(String key) {
		try {
			CompanyListRequest request = new CompanyListRequest();
			ListRequestQuery query = request.getQuery();
			query.getTable();
			query.setAction(ActionType.THREE);
			Where where = new Where();
			where.setSearchKey(key);
			query.getTable().setWhere(where);
			if (companySearchCall != null && (companySearchCall.isDone() == false)) {
				companySearchCall.cancel();
			}
			companySearchCall = asyncApiClient.send(request, requestCallback,
					COMPANY_SEARCH_REQUEST_TYPE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收公司返回值,并把公司名存进去返回值实体类,通过fromDictionary解析返回值
	 * 如果 公司为空输入框选择不显示
	 */
	public static void onCompanyListResponse(EditBusinessCardActivity activity,
			String respString) {
		activity.parseCompanyList(respString);
	}

	/**
	 * 解析公司列表
	 */
	private void parseCompanyList(String respString) {
		try {
			CompanyListResponse response = new CompanyListResponse();
			response = response.valueFromDictionary(respString, response);
			if (response.getQuery().getStatus() == 0) {
				companyTotal = response.getQuery().getTotal();
				companyNames.clear();
				if (companyTotal == 0) {
					companyListView.setVisibility(View.GONE);

					return;
				}

				ArrayList<Company> companies = response.getQuery()
						.getCompanys();

				if (companies == null) {
					companyListView.setVisibility(View.GONE);

					return;
				}

				for (int i = 0; i < companies.size(); i++) {
					companyNames.add(companies.get(i).getName());
				}

				showCompanyList(companyNames);
			} else {
				ToastUtil3.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			hideLoading();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the avatar picker first, so photo picks are handled whatever the
		// request code.
		avatarPicker.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// The address screen reports success with AppConstants.RESULT_DONE as its result
		// code, not RESULT_OK. Any other result code leaves the address unchanged. Missing
		// coordinates are stored as the string "-1.0", built from the default of -1.
		case REQUEST_CODE_ADDRESS:
			// 返回到此结果
			if (resultCode == AppConstants.RESULT_DONE) {
				if (address == null) {
					address = new Address();
				}
				// 需要获取这三个参数,然后把他们发送回服务器
				address.setStreet(data.getStringExtra("address"));
				address.setLatitude(new StringBuilder().append(
						data.getDoubleExtra("latitude", -1)).toString());
				address.setLongitude(new StringBuilder().append(
						data.getDoubleExtra("longitude", -1)).toString());

				if (address.getStreet() != null) {
					// The trimmed street goes to the screen, while the address keeps the untrimmed
					// value.
					streetText.setText(address.getStreet().trim());
				}

			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the picker's choice dialog; the chosen image reaches the picker through
		// onActivityResult.
		case R.id.layout_setting_avatar:

			avatarPicker.showPickDialog("设置头像");

			break;
		case R.id.btn_edit_card:
			// Submission runs only when the first-field checks pass; submitCard then checks the
			// extra email rows.
			if (validateInput()) {
				submitCard();
			}
			break;
		case R.id.btn_add_mobile:
			// Example: from 0 the first tap shows row two and sets 1, the second shows row three
			// and sets 2, and later taps do nothing.
			if (mobileCount < 2) {
				mobileCount++;
				if (mobileCount==1) {
					mobile2Row.setVisibility(View.VISIBLE);
				}else if (mobileCount==2) {
					mobile3Row.setVisibility(View.VISIBLE);
				}
			}
			break;

		// Removing a row clears its text, so submitCard skips it, and lowers the count by one.
		// Removing the second mobile row while the third is shown moves the third row's text up
		// and hides the third row instead.
		case R.id.btn_remove_mobile2:
			if (mobile3Row.getVisibility() == View.VISIBLE) {
				mobile2Edit.setText(mobile3Edit.getText().toString());
				mobile3Edit.setText("");
				mobile3Row.setVisibility(View.GONE);
			} else {
				mobile2Edit.setText("");
				mobile2Row.setVisibility(View.GONE);
			}
			mobileCount--;
			break;

		// Removing the third row only clears and hides it, with no text moved.
		case R.id.btn_remove_mobile3:
			mobile3Edit.setText("");
			mobile3Row.setVisibility(View.GONE);
			mobileCount--;
			break;

		// Emails, QQ numbers and telephones follow the same add and remove rules as mobiles.
		case R.id.btn_add_email:
			if (emailCount < 2) {
				emailCount++;
				if (emailCount==1) {
					email2Row.setVisibility(View.VISIBLE);
				}else if (emailCount==2) {
					email3Row.setVisibility(View.VISIBLE);
				}
			}
			break;

		case R.id.btn_remove_email2:
			if (email3Row.getVisibility() == View.VISIBLE) {
				email2Edit.setText(email3Edit.getText().toString());
				email3Edit.setText("");
				email3Row.setVisibility(View.GONE);
			} else {
				email2Edit.setText("");
				email2Row.setVisibility(View.GONE);
			}
			emailCount--;
			break;

		case R.id.btn_remove_email3:
			email3Edit.setText("");
			email3Row.setVisibility(View.GONE);
			emailCount--;
			break;


		case R.id.btn_add_qq:
			if (qqCount < 2) {
				qqCount++;
				if (qqCount==1) {
					qq2Row.setVisibility(View.VISIBLE);
				}else if (qqCount==2) {
					qq3Row.setVisibility(View.VISIBLE);
				}
			}
			break;

		case R.id.btn_remove_qq2:
			if (qq3Row.getVisibility() == View.VISIBLE) {
				qq2Edit.setText(qq3Edit.getText().toString());
				qq3Edit.setText("");
				qq3Row.setVisibility(View.GONE);
			} else {
				qq2Edit.setText("");
				qq2Row.setVisibility(View.GONE);
			}
			qqCount--;
			break;

		case R.id.btn_remove_qq3:
			qq3Edit.setText("");
			qq3Row.setVisibility(View.GONE);
			qqCount--;
			break;

		case R.id.btn_add_company_phone:
			if (telephoneCount < 2) {
				telephoneCount++;
				if (telephoneCount==1) {
					telephone2Row.setVisibility(View.VISIBLE);
				}else if (telephoneCount==2) {
					telephone3Row.setVisibility(View.VISIBLE);
				}
			}
			break;

		case R.id.btn_remove_company_phone2:
			if (telephone3Row.getVisibility() == View.VISIBLE) {
				telephone2Edit.setText(telephone3Edit.getText().toString());
				telephone3Edit.setText("");
				telephone3Row.setVisibility(View.GONE);
			} else {
				telephone2Edit.setText("");
				telephone2Row.setVisibility(View.GONE);
			}
			telephoneCount--;
			break;

		case R.id.btn_remove_company_phone3:
			telephone3Edit.setText("");
			telephone3Row.setVisibility(View.GONE);
			telephoneCount--;
			break;

		// Opens the region picker anchored to the tapped view; the choice reaches regionCallback.
		case R.id.layout_company_address:// 城市选择
			regionPicker.show(v);

			break;
		case R.id.layout_company_address1:// 详细地址

			// The street search needs a region first; without a positive region id only a toast is
			// shown.
			if (address != null && address.getRegionId() > 0) {
				Bundle extras = null;
				if (address != null) {
					extras = new Bundle();
					try {
						LogUtil.info("SearchAddressActivity", "address="
								+ address.toString());
						LogUtil.info("SearchAddressActivity", "latitude="
								+ address.getLatitude());
						// Coordinates are stored as strings; one that fails to parse is left out
						// of the extras while the rest are still passed.
						extras.putDouble("latitude",
								Double.parseDouble(address.getLatitude()));
					} catch (Exception e) {
						e.printStackTrace();
					}// 纬度
					try {
						extras.putDouble("longitude",
								Double.parseDouble(address.getLongitude()));
					} catch (Exception e) {
						e.printStackTrace();
					}// 经度
					extras.putString("address", address.getStreet());
					// Passes the region id along with the street and any coordinates; the reply
					// comes back under REQUEST_CODE_ADDRESS.
					extras.putInt("region_id", address.getRegionId());// 区县级的
				}
				startPageForResult(this, SearchAddressActivity.class, extras,
						REQUEST_CODE_ADDRESS);
			} else {
				ToastUtil3.show(this, "请选择城市");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Makes a new adapter over the given list each time and shows the list view; an empty list
	 * still shows the view with no rows.
	 */
	private void showCompanyList(List<String> dataList) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item_search_company_popup, R.id.tv_company_list_item,
				dataList);
		companyListView.setVisibility(View.VISIBLE);
		companyListView.setAdapter(adapter);
	}

}
