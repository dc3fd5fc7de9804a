/*
 * Edits an existing company card or creates a new one. onCreate reads the launch flags from the
 * "INTENT_BUNDLE" extra, binds the views, dialogs and three photo uploaders, and for an existing
 * card requests the details, which populateForm copies into the form. Row clicks open dialogs, the
 * region picker, or child pages whose results return through onActivityResult. The right title
 * button checks the name, and submitCompany then builds a Company from the form state and sends
 * it; handleSubmitResponse then opens the details page after a create or goes back after an edit.
 * The static accessors and dispatch methods let the separate listener and callback classes read
 * and change this activity's private state.
 */
package com.gartenix.shakecard.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartenix.business.model.Address;
import com.gartenix.business.model.Company;
import com.gartenix.business.model.Image;
import com.gartenix.business.model.Region;
import com.gartenix.business.model.Tag;
import com.gartenix.business.packet.CompanyDetailsResponse;
import com.gartenix.business.packet.CompanySubmitRequest;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RoundImageView3;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CompanyAddTagClickListener;
import unnamed.CompanyCategoryClickListener;
import unnamed.CompanyCityPickerCallback;
import unnamed.CompanyDialogCallback;
import unnamed.CompanyFocusSelectListener;
import unnamed.CompanyKeyboardTouchListener;
import unnamed.CompanyLogoUploadListener;
import unnamed.CompanyNetworkCallback;
import unnamed.CompanyRemoveTagClickListener;
import unnamed.CompanyResetIconClickListener;
import unnamed.CompanySecondItemClickListener;
import unnamed.CompanyShowDialogClickListener;
import unnamed.CompanyShowPositionClickListener;
import unnamed.CompanyUploadIconClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonUtil;
import unnamed.ListDialog;
import unnamed.LogUtil;
import unnamed.MessageDialog;
import unnamed.PhotoUploader;
import unnamed.RegionLoader;
import unnamed.RegionPickerPopup;
import unnamed.RequestSender;
import unnamed.ShakeApiController;
import unnamed.TagBaseAdapter;
import unnamed.TagItem;
import unnamed.ThreeButtonDialog;
import unnamed.ToastUtil3;

public class EditCompanyCardActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int REQUEST_CODE_PICK_PHOTO = 101;

	/**
	 * Used to start SearchAddressActivity from onClick; its result is handled in onActivityResult.
	 */
	public static final int REQUEST_CODE_ADDRESS = 201;

	/**
	 * Passed to the PhotoUploader constructors in initUploaders, one value per uploader.
	 */
	public static final int LOGO_PICKER_TYPE = 17;
	public static final int LICENSE_PICKER_TYPE = 18;
	public static final int ICON_PICKER_TYPE = 19;
	public static final int UNUSED_PICKER_TYPE = 20;

	/**
	 * Used to start CommentActivity for the introduction; onActivityResult reads back the "intro"
	 * extra.
	 */
	public static final int REQUEST_CODE_INTRO = 2;

	/**
	 * Keys read from the "INTENT_BUNDLE" bundle in onCreate; when it is absent, every field keeps
	 * its default.
	 */
	public static final String EXTRA_IS_CREATE = "is_create";
	public static final String EXTRA_IS_COMPLETE = "is_complete";
	public static final String EXTRA_COMPANY_NAME = "companyName";
	public static final String EXTRA_ID = "id";

	/**
	 * Chooses which shared tag list an adapter or dialog works on; TagDeleteDialog maps SUPPLY to
	 * supplyTags and any other value to requireTags.
	 */
	public enum TagType {
		SUPPLY, REQUIRE
	}

	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private ThreeButtonDialog photoDialog;
	private ListDialog categoryDialog, scaleDialog;
	
	private ImageView logoImage;
	private RoundImageView3 iconImage, licenseImage;
	
	/**
	 * Loaded from resources with entry 0 blanked in onCreate, so index 0 shows as empty text;
	 * updateCategory and updateScale index directly into these.
	 */
	private String[] categoryOptions, scaleOptions;

	/**
	 * Passed to RequestSender with the details load and with the submission, respectively.
	 */
	private final int loadRequestCode = 11;
	private final int submitRequestCode = 21;

	/**
	 * Stays -1 unless EXTRA_ID is supplied; it is sent as the card id only when editing.
	 */
	private long companyId = -1;
	private String companyName = "";
	/**
	 * Starts as an empty Address so that onClick and onActivityResult have an object; populateForm
	 * replaces it with the server's address, and setAddress can replace it from outside.
	 */
	private Address address = new Address();
	
	private RelativeLayout introLayout, addressLayout;
	private ScrollView scrollView;
	private EditText nameEdit, telephoneEdit, homeEdit, identificaEdit;
	private TextView streetText, categoryText, scaleText, introText, regionText;
	private LinearLayout licenseLayout, categoryLayout, scaleLayout, logoLayout, regionLayout;
	private TagFlowLayout supplyTagsLayout, requireTagsLayout;
	private RegionPickerPopup regionPicker;

	/**
	 * Owned by the activity and shared by reference with the adapters, the tag dialogs and the
	 * submitted Company; populateForm refills them in place so the adapters keep seeing the same
	 * lists.
	 */
	private List<Tag> supplyTags = new ArrayList<Tag>(), requireTags = new ArrayList<Tag>();
	private TagAdapter supplyTagAdapter, requireTagAdapter;

	private RegionLoader helper;
	/**
	 * The last company loaded from the server; it stays null on create and until details arrive,
	 * and onClick checks it for the icon choice and the intro prefill.
	 */
	private Company company;

	private PhotoUploader logoUploader, iconUploader, licenseUploader;

	/**
	 * -1 means nothing chosen; submitCompany sends these values unchanged.
	 */
	private int categoryIndex = -1, scaleIndex = -1;
	private boolean isCreate, isComplete;

	/**
	 * One callback instance serves both the details load and the submission.
	 */
	private ShakeApiController requestCallback = new CompanyNetworkCallback(this, this);

	//所在城市点击监听
	RegionPickerPopup.OnRegionSelectedListener regionListener = new CompanyCityPickerCallback(this);

	//文本框聚焦点击监听
	private View.OnFocusChangeListener focusListener = new CompanyFocusSelectListener(this);

	public boolean saveRequested;

	/**
	 * Static accessors let the listener classes reach private fields; setAddress replaces the
	 * object that submitCompany later sends.
	 */
	public static Address getAddress(EditCompanyCardActivity activity) {
		return activity.address;
	}

	public static void setAddress(EditCompanyCardActivity activity, Address address) {
		activity.address = address;
	}

	public static ThreeButtonDialog getPhotoDialog(EditCompanyCardActivity activity) {
		return activity.photoDialog;
	}

	public static List<Tag> getSupplyTags(EditCompanyCardActivity activity) {
		return activity.supplyTags;
	}

	public static List<Tag> getRequireTags(EditCompanyCardActivity activity) {
		return activity.requireTags;
	}

	public static TagAdapter getSupplyTagAdapter(EditCompanyCardActivity activity) {
		return activity.supplyTagAdapter;
	}

	public static TagAdapter getRequireTagAdapter(EditCompanyCardActivity activity) {
		return activity.requireTagAdapter;
	}

	public static PhotoUploader getIconUploader(EditCompanyCardActivity activity) {
		return activity.iconUploader;
	}

	public static TextView getRegionText(EditCompanyCardActivity activity) {
		return activity.regionText;
	}

	public static RoundImageView3 getIconImage(EditCompanyCardActivity activity) {
		return activity.iconImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_company);
		initBaseViews();

		// 获取传递参数
		Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		// Without a bundle, isCreate stays false, so the activity loads details for companyId -1.
		if (bundle != null) {
			// 判断是否是创建，名片卡是否完整
			isCreate = bundle.getBoolean(EXTRA_IS_CREATE, false);
			isComplete = bundle.getBoolean(EXTRA_IS_COMPLETE, false);
			companyName = bundle.getString(EXTRA_COMPANY_NAME, "");
			companyId = bundle.getLong(EXTRA_ID, -1);
		}
		categoryOptions = getResources()
				.getStringArray(R.array.category_options);
		// Blanking entry 0 makes index 0 render as empty; the dialogs built in bindViews start
		// with position 0 selected.
		categoryOptions[0] = "";
		scaleOptions = getResources().getStringArray(R.array.scale_options);
		scaleOptions[0] = "";

		// The option arrays must be loaded before bindViews builds the ListDialogs, and bindViews
		// must find the image views before initUploaders passes them to the uploaders.
		bindViews();
		initUploaders();

		// An existing card fetches details, and a complete card shows the passed name until they
		// arrive. A new card starts with a blank form.
		if (!isCreate) {
			if (isComplete && !TextUtils.isEmpty(companyName)) {
				nameEdit.setText(companyName);
			}
			requestCompanyDetails();
		}
	}

	/**
	 * Title and button text depend on isCreate, so the flags must be read before bindViews calls
	 * this.
	 */
	private void setupTitleBar() {
		((TextView) findViewById(R.id.txt_title)).setText(getString(isCreate ? R.string.text_create_card : R.string.text_edit_card));
		((Button) findViewById(R.id.btnRight)).setText(getString(isCreate ? R.string.str_save : R.string.str_save2));
		((Button) findViewById(R.id.btnRight)).setTextColor(getResources().getColor(R.color.color_text_1));
	}

	private void initUploaders() {
		logoUploader = new PhotoUploader(this, logoImage, R.drawable.default_image, LOGO_PICKER_TYPE);
		iconUploader = new PhotoUploader(this, iconImage,
				R.drawable.bg_round_corner_blue,
				ICON_PICKER_TYPE);
		logoUploader.setCallback(new CompanyLogoUploadListener(this));

		licenseUploader = new PhotoUploader(this, licenseImage, R.drawable.bg_round_corner_blue, LICENSE_PICKER_TYPE);
		licenseUploader.setCallback(new CompanyDialogCallback(this));
	}

	private void bindViews() {
		setupTitleBar();
		logoImage = (ImageView) findViewById(R.id.logo_img);
		iconImage = (RoundImageView3) findViewById(R.id.siv_authentication_icon);
		introLayout = (RelativeLayout) findViewById(R.id.layout_intro);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		addressLayout = (RelativeLayout) findViewById(R.id.company_detail_address_adress_rule_ll);
		identificaEdit = (EditText) findViewById(R.id.edit_authentication_icon);
		streetText = (TextView) findViewById(R.id.txt_company_adress);
		nameEdit = (EditText) findViewById(R.id.edit_company_name);
		telephoneEdit = (EditText) findViewById(R.id.edit_company_tel);
		homeEdit = (EditText) findViewById(R.id.edit_company_brand);
		introText = (TextView) findViewById(R.id.txt_company_intro);
		categoryLayout = (LinearLayout) findViewById(R.id.company_category_ll);
		scaleLayout = (LinearLayout) findViewById(R.id.lyt_company_scale);
		logoLayout = (LinearLayout) findViewById(R.id.company_logo_ll);
		licenseLayout = (LinearLayout) findViewById(R.id.layout_license);
		regionLayout = (LinearLayout) findViewById(R.id.layout_region);
		licenseImage = (RoundImageView3) findViewById(R.id.iv_license);
		regionText = (TextView) findViewById(R.id.tv_region);
		requireTagsLayout = (TagFlowLayout) findViewById(R.id.company_need_ll);
		supplyTagsLayout = (TagFlowLayout) findViewById(R.id.company_supply_ll);
		categoryText = (TextView) findViewById(R.id.tv_company_category);
		scaleText = (TextView) findViewById(R.id.tv_scale);

		// These rows route to onClick below; btnRight is handled separately through onClick_Event.
		categoryLayout.setOnClickListener(this);
		logoLayout.setOnClickListener(this);
		scaleLayout.setOnClickListener(this);
		licenseLayout.setOnClickListener(this);
		regionLayout.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		iconImage.setOnClickListener(this);
		addressLayout.setOnClickListener(this);

		// Needs the tag flow layouts found above.
		initTagAdapters();

		identificaEdit.setOnFocusChangeListener(focusListener);
		nameEdit.setOnFocusChangeListener(focusListener);
		telephoneEdit.setOnFocusChangeListener(focusListener);
		homeEdit.setOnFocusChangeListener(focusListener);

		// Shown from onClick when the identity icon already exists, instead of going straight to
		// the picker.
		photoDialog = new ThreeButtonDialog(this, R.style.AppTheme_Dialog_Alert);
		photoDialog.setCanceledOnTouchOutside(true);

		categoryDialog = new ListDialog(this, categoryOptions);
		categoryDialog.setSelectedPositions(new int[] { 0 });
		scaleDialog = new ListDialog(this, scaleOptions);
		scaleDialog.setSelectedPositions(new int[] { 0 });

		categoryDialog.setItemClickListener(new CompanyCategoryClickListener(this));
		scaleDialog.setItemClickListener(new CompanySecondItemClickListener(this));
		photoDialog.setConfirmListener(new CompanyResetIconClickListener(this));
		photoDialog.bindCancelClick();
		photoDialog.setOtherListener(new CompanyUploadIconClickListener(this));
		// Starts at region 0; populateForm replaces it with a picker built from the saved regionId
		// and attaches the same listener.
		regionPicker = new RegionPickerPopup(this, 0);
		regionPicker.setOnRegionSelectedListener(regionListener);

		scrollView.setOnTouchListener(new CompanyKeyboardTouchListener(this));
	}

	/**
	 * Each adapter wraps its list by reference, so later changes to supplyTags or requireTags
	 * appear after notifyDataChanged.
	 */
	private void initTagAdapters() {
		supplyTagAdapter = new TagAdapter(supplyTags, TagType.SUPPLY);
		requireTagAdapter = new TagAdapter(requireTags, TagType.REQUIRE);
		supplyTagsLayout.setAdapter(supplyTagAdapter);
		requireTagsLayout.setAdapter(requireTagAdapter);
	}

	private void populateForm(Company company) {
		if (company == null)
			return;
		// Image paths from the server are relative and are appended to this base.
		String url = "http://api.cardapp.example/uploadfiles/";
		imageLoader.displayImage(url + company.getImagePath(), logoImage, logoUploader.getDisplayOptions());
		// The id is kept only when positive, matching submitCompany, which also sends only
		// positive ids, so an unchanged logo is sent back with its existing id.
		if (company.getImageId() > 0) {
			logoUploader.setFileId(company.getImageId());
		}
		identificaEdit.setText(company.getIdentifica());
		Image image = company.getLicenseImage();
		if (image != null) {
			imageLoader.displayImage(url + image.getPath(), licenseImage, licenseUploader.getDisplayOptions());
			if (image.getId() > 0) {
				// The license id is narrowed to int to fit setFileId.
				licenseUploader.setFileId((int) image.getId());
			}
		}
		// The icon is displayed only for a non-empty path; onClick then uses
		// company.getIconImgPath to decide whether an icon exists.
		if (!TextUtils.isEmpty(company.getIconImgPath())) {
			imageLoader.displayImage(url + company.getIconImgPath(), iconImage, iconUploader.getDisplayOptions());
		}

		identificaEdit.setText(company.getIdentifica());
		nameEdit.setText(company.getName());
		if (company.getAddress() != null) {
			// The server's address object becomes the one that submitCompany sends back.
			this.address = company.getAddress();
			// Joins at most the first three entries that are non-null and have a name, putting a
			// space after the first two and leaving out a third entry named "全区". For example,
			// names P, C, 全区 give "P C ", and P, C, D, E give "P C D" because the loop stops after
			// index 2.
			if (address.getRegionInfo() != null && address.getRegionInfo().size() > 0) {
				List<Region> rs = address.getRegionInfo();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < rs.size(); i++) {
					if (rs.get(i) != null) {
						Region region = rs.get(i);
						if (!TextUtils.isEmpty(region.getName())) {
							if (!(i == 2 && "全区".equals(region.getName()))) {
								sb.append(region.getName());
							}
							if (i < 2) {
								sb.append(" ");
							}
						}
					}
					if (i >= 2)
						break;
				}
				// Only overwrites the region text when something was built; otherwise the current
				// text stays.
				if (sb.length() > 0) {
					regionText.setText(sb.toString());
				}
			}
			if (address.getRegionId() > 0) {
				if (regionText.getText() != null) {
					TextUtils.isEmpty(regionText.getText().toString());
				}
				// Rebuilding the picker at the saved region makes it open there.
				regionPicker = new RegionPickerPopup(EditCompanyCardActivity.this, address.getRegionId());
				regionPicker.setOnRegionSelectedListener(regionListener);
			}
			streetText.setText(address.getStreet());
		}
		// The category id is used directly as an index into categoryOptions; see updateCategory
		// for out-of-range values.
		updateCategory(company.getCategoryId());
		telephoneEdit.setText(company.getTelephone());
		updateScale(company.getScale());
		homeEdit.setText(company.getHome());
		introText.setText(company.getCompanyIntroduce());
		// clear plus addAll keeps the list shared with the adapter, and notifyDataChanged rebuilds
		// the displayed items, including the add slot.
		if (company.getProvideTags() != null) {
			supplyTags.clear();
			supplyTags.addAll(company.getProvideTags());
			supplyTagAdapter.notifyDataChanged();
		}
		if (company.getNeedsTags() != null) {
			requireTags.clear();
			requireTags.addAll(company.getNeedsTags());
			requireTagAdapter.notifyDataChanged();
		}
	}

	public static void setCategory(EditCompanyCardActivity activity, int which) {
		activity.updateCategory(which);
	}

	/**
	 * Stores the index before using it, so an out-of-range value such as 99 is still submitted;
	 * setText then throws, the exception is printed, and the text keeps its previous value.
	 */
	private void updateCategory(int which) {
		categoryIndex = which;
		try {
			categoryText.setText(categoryOptions[which]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setScale(EditCompanyCardActivity activity, int which) {
		activity.updateScale(which);
	}

	/**
	 * Works like updateCategory: the index is kept even when scaleOptions has no such entry.
	 */
	private void updateScale(int which) {
		scaleIndex = which;
		try {
			scaleText.setText(scaleOptions[which]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btnRight:
			if (isInputValid()) {
				submitCompany();
			}
			break;
		}

	}

	/**
	 * Only the company name is required; a name made of spaces trims to empty and shows the toast.
	 */
	private boolean isInputValid() {
		boolean valid = true;
		if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
			ToastUtil3.show(this, "请填写公司名称");
			valid = false;
		}
		return valid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to all three uploaders before the request-code switch, whatever the
		// code.
		logoUploader.onActivityResult(requestCode, resultCode, data);
		licenseUploader.onActivityResult(requestCode, resultCode, data);
		iconUploader.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_INTRO:
			// Success here means the child returned AppConstants.RESULT_DONE, not
			// RESULT_OK. In that case data is read without a null check.
			if (resultCode == AppConstants.RESULT_DONE) {
				String text = data.getStringExtra("intro");
				introText.setText(text);
			}
			break;
		case REQUEST_CODE_ADDRESS:
			if (resultCode == AppConstants.RESULT_DONE) {
				if(address == null){
					address = new Address();
				}
				address.setStreet(data.getStringExtra("address"));
				// Missing coordinates default to -1 and are stored as the string "-1.0"; onClick
				// later parses them back with Double.parseDouble.
				address.setLatitude(data.getDoubleExtra("latitude", -1) + "");
				address.setLongitude(data.getDoubleExtra("longitude", -1) + "");
				// The street is shown trimmed but stored as received.
				if (address.getStreet() != null) {
					streetText.setText(address.getStreet().trim());
				}
			}
			break;

		}
	}

	private void submitCompany() {
		CompanySubmitRequest request = new CompanySubmitRequest();
		// Each submission uses action ONE, for both create and edit.
		request.getQuery().setAction(ActionType.ONE);
		Company company = new Company();
		// Only an edit carries the id, so a create sends a Company without one.
		if (!isCreate) {
			company.setId(companyId);
		}
		company.setName(nameEdit.getText().toString().trim());
		// File ids go out only when positive, so an uploader without a file leaves that image
		// unset.
		if (logoUploader.getFileId() > 0) {
			company.setImageId(logoUploader.getFileId());
		}
		company.setAddress(address);
		company.setCategoryId(categoryIndex);
		company.setScale(scaleIndex);
		company.setHome(homeEdit.getText().toString().trim());
		company.setTelephone(telephoneEdit.getText().toString().trim());
		// The live tag lists are passed by reference, not copied here.
		company.setProvideTags(supplyTags);
		company.setNeedsTags(requireTags);
		if (licenseUploader.getFileId() > 0) {
			Image image = new Image();
			image.setId(licenseUploader.getFileId());
			company.setLicenseImage(image);
		}
		if (iconUploader.getFileId() > 0) {
			company.setIconImgId(iconUploader.getFileId());
		}
		company.setCompanyIntroduce(introText.getText().toString().trim());
		company.setIdentifica(identificaEdit.getText().toString().trim());
		request.getQuery().setCompany(company);
		// The reply arrives through requestCallback and reaches handleSubmitResponse through
		// dispatchSubmitResponse.
		RequestSender.sendRequest(apiClient, request, requestCallback, submitRequestCode);
	}

	public static void dispatchSubmitResponse(EditCompanyCardActivity activity, String response) {
		activity.handleSubmitResponse(response);
	}

	/**
	 * Status 0 means success; any other status shows the server's desc, and a parse failure is
	 * only printed, so the form stays open.
	 */
	private void handleSubmitResponse(String response) {
		try {
			CompanyDetailsResponse jsonResponse = JsonUtil.fromJson(response,
					CompanyDetailsResponse.class);
			if (jsonResponse.getQuery().getStatus() == 0) {
				setResult(RESULT_OK, getIntent());
				// On create, openCompanyDetails calls setResult again, so the caller receives
				// RESULT_DONE rather than the RESULT_OK set above.
				if (isCreate) {
					ToastUtil3.show(EditCompanyCardActivity.this, "创建名片成功");
					openCompanyDetails(jsonResponse.getQuery().getId());
				} else {
					ToastUtil3.show(EditCompanyCardActivity.this, "修改名片成功");
					onBackPressed();
				}
			} else {
				ToastUtil3.show(this, jsonResponse.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the details page for the new id with isEdit true, then finishes so Back does not
	 * return to the form.
	 */
	private void openCompanyDetails(long companyId) {
		Bundle bundle = new Bundle();
		bundle.putLong("id", companyId);
		bundle.putBoolean("isEdit", true);
		startPageWithBundle(this, CompanyDetailsActivity.class, bundle);
		setResult(AppConstants.RESULT_DONE);
		finish();
	}

	/**
	 * Sends companyId as it stands, which is -1 when no id was passed.
	 */
	private void requestCompanyDetails() {
		RequestSender.requestCompanyDetails(apiClient, companyId,
				requestCallback, loadRequestCode);
	}

	public static void dispatchDetailsResponse(EditCompanyCardActivity activity,
			String response) {
		activity.handleDetailsResponse(response);
	}

	/**
	 * The company is stored before populateForm runs, so the later icon and intro checks in
	 * onClick see it.
	 */
	private void handleDetailsResponse(String response) {
		try {
			CompanyDetailsResponse jsonResponse = JsonUtil.fromJson(response, CompanyDetailsResponse.class);
			if (jsonResponse.getQuery().getStatus() == 0) {
				company = jsonResponse.getQuery().getCompany();
				populateForm(company);
			} else {
				ToastUtil3.show(this, jsonResponse.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_detail_address_adress_rule_ll:
			// A region must be chosen first; otherwise the toast asks for a city and no page
			// opens.
			if (address != null && address.getRegionId() > 0) {
				Bundle bundle = null;
				if (address != null) {
					bundle = new Bundle();
					try {
						LogUtil.debug("SearchAddressActivity", "address=" + address);
						LogUtil.debug("SearchAddressActivity", "latitude=" + address.getLatitude());
						// Latitude and longitude are parsed separately, so a null or non-numeric
						// value leaves out only that key; "-1.0" from an earlier result parses to
						// -1.0.
						bundle.putDouble("latitude", Double.parseDouble(address.getLatitude()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						bundle.putDouble("longitude", Double.parseDouble(address.getLongitude()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					bundle.putString("address", address.getStreet());
					bundle.putInt("region_id", address.getRegionId());
				}
				startPageForResult(this, SearchAddressActivity.class, bundle, REQUEST_CODE_ADDRESS);
				break;
			}
			ToastUtil3.show(this, "请选择城市");
			break;
		case R.id.company_category_ll:
			categoryDialog.show();
			break;
		case R.id.lyt_company_scale:
			scaleDialog.show();
			break;
		case R.id.layout_license:
			licenseUploader.showPickDialog("上传营业执照");
			break;
		case R.id.siv_authentication_icon:
			// 尚未上传过图标时直接选择图片，否则弹出操作选择框
			if (iconUploader.getFileId() <= 0
					&& (company == null || TextUtils.isEmpty(company.getIconImgPath()))) {
				iconUploader.showPickDialog("上传身份认证图标");
				break;
			}
			photoDialog.show();
			break;
		case R.id.company_logo_ll:
			logoUploader.showPickDialog("上传公司logo");
			break;
		case R.id.layout_region:
			regionPicker.show(v);
			break;
		// The prefill is the loaded company's original introduction, not the current introText,
		// and it is absent on create.
		case R.id.layout_intro: {
			Bundle bundle = new Bundle();
			if (!isCreate && company != null) {
				bundle.putString("intro", company.getCompanyIntroduce());
			}
			bundle.putInt("type", 2);
			startPageForResult(this, CommentActivity.class, bundle, REQUEST_CODE_INTRO);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Asks before removing one tag; which must be a valid index into the chosen list, or tags.get
	 * throws IndexOutOfBoundsException in the constructor.
	 */
	public class TagDeleteDialog extends MessageDialog {

		private List<Tag> tags;

		public TagDeleteDialog(Context context, int which, TagType type) {
			super(context, R.style.AppTheme_Dialog_Alert);
			tags = type == TagType.SUPPLY ? supplyTags : requireTags;
			setMessageText("是否删除" + tags.get(which).getName());
			bindCancelClick();
			setConfirmListener(new CompanyRemoveTagClickListener(this, which));

		}

		/** Lets listeners in unnamed reach the outer activity. */
		public static EditCompanyCardActivity getOuterActivity(TagDeleteDialog dialog) {
			return dialog.outerActivity();
		}

		/**
		 * Returns the shared activity list, so a removal through it changes what the adapter shows
		 * after notifyDataChanged.
		 */
		public static List<Tag> getTags(TagDeleteDialog dialog) {
			return dialog.tags;
		}

		private EditCompanyCardActivity outerActivity() {
			return EditCompanyCardActivity.this;
		}
	}

	/**
	 * Collects the name of a new tag for the list chosen by type.
	 */
	public class TagInputDialog extends MessageDialog {

		private EditText tagInput;

		public TagInputDialog(Context context, TagType type) {
			super(context, R.style.AppTheme_Dialog_Alert, R.layout.dialog_tag_input);
			bindCancelClick();
			setConfirmListener(new CompanyAddTagClickListener(this, type));

		}

		@Override
		protected void bindViews(View dialogLayout) {
			tagInput = (EditText) dialogLayout.findViewById(R.id.input_tag);
		}

		/** Lets listeners in unnamed reach the outer activity. */
		public static EditCompanyCardActivity getOuterActivity(TagInputDialog dialog) {
			return dialog.outerActivity();
		}

		/**
		 * Returns whatever the bindViews override stored from the dialog layout.
		 */
		public static EditText getTagInput(TagInputDialog dialog) {
			return dialog.tagInput;
		}

		private EditCompanyCardActivity outerActivity() {
			return EditCompanyCardActivity.this;
		}
	}

	/**
	 * Keeps a separate display list. initTags copies the backing tags and adds an AddTagItem
	 * placeholder while there are fewer than maxTags (5), so 3 tags give 4 items with the add slot
	 * last, and 5 tags give 5 items with no add slot.
	 */
	public class TagAdapter extends TagBaseAdapter<Tag> {

		private List<Tag> tags;
		private int maxTags = 5;
		private TagType tagType;

		public TagAdapter(List<Tag> tags, TagType tagType) {
			super(new ArrayList<Tag>());
			this.tags = tags;
			this.tagType = tagType;
			initTags();
		}

		/** Lets listeners in unnamed reach the outer activity. */
		public static EditCompanyCardActivity getOuterActivity(TagAdapter adapter) {
			return adapter.outerActivity();
		}

		public static TagType getTagType(TagAdapter adapter) {
			return adapter.tagType;
		}

		private EditCompanyCardActivity outerActivity() {
			return EditCompanyCardActivity.this;
		}

		private void initTags() {
			getItems().clear();
			getItems().addAll(tags);
			if (tags.size() < maxTags) {
				getItems().add(new AddTagItem());
			}
		}

		@Override
		public View getView(TagItem parent, int position, Tag tag) {
			// Checks the display item, not the tag argument; since the placeholder is always last,
			// a real tag's position equals its index in the backing list.
			if (getItem(position) instanceof AddTagItem) {
				View addView = getLayoutInflater().inflate(
						R.layout.item_tag_add, parent, false);
				addView.findViewById(R.id.txt_add).setOnClickListener(
						new CompanyShowDialogClickListener(this));
				return addView;
			} else {
				View view = getLayoutInflater().inflate(R.layout.item_tag,
						parent, false);
				TextView txt = (TextView) view.findViewById(R.id.txt_tag);
				txt.setText(tag.getName());
				txt.setOnClickListener(new CompanyShowPositionClickListener(this, position));
				return view;
			}
		}

		@Override
		public void notifyDataChanged() {
			initTags();
			super.notifyDataChanged();
		}

		/**
		 * A marker detected with instanceof; the private constructor means only the adapter
		 * creates it.
		 */
		class AddTagItem extends Tag {

			private static final long serialVersionUID = 1L;

			private AddTagItem() {
			}
		}
	}

}
