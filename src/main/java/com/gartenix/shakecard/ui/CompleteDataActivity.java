/*
 * Runs a two-step profile completion screen that ends in one card submission. With bundle type 0
 * it shows the name and avatar step. There, the next button relaunches this same activity with
 * type 2, carrying the trimmed name and the avatar uploader's file id. With type 2 it shows the
 * company and job step, where submit or skip checks the carried name and sends a card request. A
 * company search, started through searchCompanies, fills a suggestion list under the company
 * field. Raw reply strings come in through the static dispatch methods, and the other static
 * methods let outside helpers reach private state.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.Company;
import com.gartenix.business.model.Image;
import com.gartenix.business.packet.CardSubmitRequest;
import com.gartenix.business.packet.CardSubmitResponse;
import com.gartenix.business.packet.CompanyListRequest;
import com.gartenix.business.packet.CompanyListResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.openapi.model.Where;
import com.gartenix.shakecard.R;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.CompleteDataCallback;
import unnamed.CompleteDataItemClickListener;
import unnamed.CompleteDataTextWatcher;
import unnamed.CompleteDataTouchListener;
import unnamed.DefaultCallback;
import unnamed.JsonUtil;
import unnamed.PhotoUploader;
import unnamed.RequestTask;
import unnamed.ToastUtil3;

public class CompleteDataActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout profileLayout;
	RelativeLayout jobLayout;

	private Button nextButton;
	private RoundImageView3 avatarView;

	/**
	 * Step selector read from the launch bundle: 0 for the profile step, TYPE_JOB_INFO for the job
	 * step; for any other value initViews makes neither layout visible and wires neither button.
	 */
	private int type;
	private static final String KEY_TYPE = "type";
	private static final int TYPE_JOB_INFO = 2;

	private PhotoUploader avatarHelper;

	private EditText nameInput;
	/**
	 * Name carried over from the profile step; in the job step, validation and submission use this
	 * value, not the name field. It starts as "", so a launch without a bundle fails validateName.
	 */
	private String name = "";
	/**
	 * Avatar file id carried from the profile step; Bundle.getLong yields 0 when absent, and
	 * submitCard attaches an image only when the id is above 0.
	 */
	private long imageId;
	private LinearLayout rootLayout;
	private Button submitButton;
	private EditText companyInput;
	private EditText jobInput;
	/**
	 * Blocks duplicate submissions: it is set just before sending and cleared only on a failed or
	 * unparsable reply. It stays set after success because the activity finishes.
	 */
	private boolean submitting;
	/**
	 * Latest company search, kept so that a newer search can cancel one still running.
	 */
	public RequestTask<String> companySearchTask;
	private ListView companyListView;
	private int companyTotal;
	/**
	 * Whether the suggestion list counts as shown; it is read and written only through the static
	 * accessors.
	 */
	private boolean listVisible;
	private Button skipButton;

	/**
	 * Request codes handed to asyncApiClient.send together with the shared callback, one per
	 * request kind.
	 */
	private static final int REQUEST_COMPANY_SEARCH = 6;
	private static final int REQUEST_SUBMIT = 3;

	/**
	 * Names from the last successful search; the same list object goes to the suggestion adapter,
	 * so it is cleared before each refill.
	 */
	public List<String> companyNames = new ArrayList<String>();

	public static EditText getCompanyInput(CompleteDataActivity activity) {
		return activity.companyInput;
	}

	public static ListView getCompanyListView(CompleteDataActivity activity) {
		return activity.companyListView;
	}

	public static void setListVisible(CompleteDataActivity activity, boolean flag) {
		activity.listVisible = flag;
	}

	public static boolean isListVisible(CompleteDataActivity activity) {
		return activity.listVisible;
	}

	public static void setSubmitting(CompleteDataActivity activity, boolean flag) {
		activity.submitting = flag;
	}

	/**
	 * One callback instance is used for both the search and the submit request, and it is built
	 * with this activity.
	 */
	private DefaultCallback callback = new CompleteDataCallback(this,
			CompleteDataActivity.this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete);
		initWindow();
		Intent intent = getIntent();
		// Launch arguments arrive nested under "INTENT_BUNDLE"; with none, type stays 0 and the
		// profile step is shown.
		Bundle bundle = intent.getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			type = bundle.getInt(KEY_TYPE);
			name = bundle.getString("name");
			imageId = bundle.getLong("imageId");
		}
		initViews();
		setupAvatar();
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		profileLayout = (LinearLayout) findViewById(R.id.profileLayout);
		jobLayout = (RelativeLayout) findViewById(R.id.jobLayout);
		companyInput = (EditText) findViewById(R.id.companyInput);
		jobInput = (EditText) findViewById(R.id.jobInput);

		RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
		ImageButton rightButton = (ImageButton) findViewById(R.id.rightButton);
		rightButton.setImageResource(R.drawable.btn_next_selecter3);
		TextView titleText = (TextView) findViewById(R.id.titleTextView);
		titleText.setTextColor(getResources().getColor(R.color.title_color1));
		header.setBackgroundResource(R.color.header_forget_bg);
		skipButton = (Button) findViewById(R.id.skipButton);
		skipButton.setVisibility(View.GONE);
		companyListView = (ListView) findViewById(R.id.companyListView);
		nextButton = (Button) findViewById(R.id.nextButton);
		nameInput = (EditText) findViewById(R.id.nameEdit);
		avatarView = (RoundImageView3) findViewById(R.id.avatarView);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		submitButton = (Button) findViewById(R.id.submitButton);

		if (type == 0) {
			setTitleText("完善资料");
			profileLayout.setVisibility(View.VISIBLE);
			nextButton.setOnClickListener(this);
			avatarView.setOnClickListener(this);
		} else if (type == TYPE_JOB_INFO) {
			setTitleText("公司职位");
			jobLayout.setVisibility(View.VISIBLE);
			submitButton.setOnClickListener(this);
			skipButton.setVisibility(View.VISIBLE);
			skipButton.setText("跳过");
			skipButton.setTextColor(getResources().getColor(
					R.color.title_color1));
		}

		// The company watcher, suggestion click listener and root touch listener are attached in
		// both steps, only after the views they use have been found.
		companyInput.addTextChangedListener(new CompleteDataTextWatcher(this));
		companyListView.setOnItemClickListener(new CompleteDataItemClickListener(this));
		rootLayout.setOnTouchListener(new CompleteDataTouchListener(this));
	}

	private void setupAvatar() {
		createAvatarHelper();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatarView:
			avatarHelper.showPickDialog("设置头像");
			break;
		case R.id.nextButton:
			// Next relaunches this activity as the job step; for example, typing "  Li " carries
			// the name "Li", together with whatever file id the uploader holds at this moment.
			Bundle bundle = new Bundle();
			bundle.putInt(KEY_TYPE, 2);
			bundle.putString("name", nameInput.getText().toString().trim());
			bundle.putLong("imageId", avatarHelper.getFileId());
			startPageWithBundle(this, CompleteDataActivity.class, bundle);
			break;
		case R.id.submitButton:
			// Validation checks the carried name, because in the job step the name field is not
			// the source.
			if (validateName()) {
				submitCard();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the uploader once, bound to avatarView and the default avatar drawable; the null
	 * check keeps a repeated call from replacing it.
	 */
	private void createAvatarHelper() {
		if (avatarHelper == null) {
			avatarHelper = new PhotoUploader(this, avatarView,
					R.drawable.default_avatar98, 16);
		}
	}

	/**
	 * 提交个人信息
	 */
	private void submitCard() {
		// While a submission is in flight, further taps do nothing.
		if (!submitting) {
			CardSubmitRequest request = new CardSubmitRequest();
			Card card = new Card();
			card.setName(name);
			if (imageId > 0) {
				Image image = new Image();
				image.setId(imageId);
				card.setImage(image);
			}
			Company company = new Company();
			company.setName(companyInput.getText().toString().trim());
			card.setCompany(company);
			card.setJob(jobInput.getText().toString().trim());
			request.getQuery().setCard(card);
			request.getQuery().setAction(ActionType.ONE);
			// Company and job are trimmed but not checked, so either may be sent as an empty
			// string.
			request.getQuery().setType(1);
			submitting = true;
			asyncApiClient.send(request, callback, REQUEST_SUBMIT);
		}
	}

	public static void dispatchSubmitResponse(CompleteDataActivity activity,
			String response) {
		activity.handleSubmitResponse(response);
	}

	/**
	 * 完善个人资料的返回结果
	 */
	private void handleSubmitResponse(String response) {
		try {
			CardSubmitResponse query2 = JsonUtil.fromJson(response,
					CardSubmitResponse.class);
			// Status 0 means success: open the main tabs with isRegister set, then finish so that
			// back does not return here.
			if (query2.getQuery().getStatus() == 0) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isRegister", true);
				startPageWithBundle(this, AllTabActivity.class, bundle);
				finish();
			} else {
				ToastUtil3.show(this, query2.getQuery().getDesc());
				// Any other status shows the server's description and allows another attempt.
				submitting = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			submitting = false;
		}

	}

	public static void searchCompanies(CompleteDataActivity activity,
			String searchKey) {
		activity.sendCompanySearch(searchKey);

	}

	private void sendCompanySearch(String searchKey) {
		try {
			CompanyListRequest request = new CompanyListRequest();
			ListRequestQuery query = request.getQuery();
			query.getTable();
			query.setAction(ActionType.THREE);
			Where where = new Where();
			where.setSearchKey(searchKey);
			query.getTable().setWhere(where);
			// An unfinished earlier search is cancelled so that only the newest key stays in
			// flight.
			if (companySearchTask != null && !companySearchTask.isFinished()) {
				companySearchTask.cancel();
			}
			companySearchTask = asyncApiClient.send(request, callback,
					REQUEST_COMPANY_SEARCH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispatchCompanyResponse(CompleteDataActivity activity,
			String response) {
		activity.parseCompanyList(response);
	}

	/**
	 * 搜索到的公司的
	 */
	private void parseCompanyList(String response) {
		try {
			CompanyListResponse response2 = new CompanyListResponse();
			response2 = response2.valueFromDictionary(response, response2);
			if (response2.getQuery().getStatus() == 0) {
				// Names are cleared before the empty checks, so a total of 0 or a missing list
				// hides the suggestions and leaves the list empty.
				companyTotal = response2.getQuery().getTotal();
				companyNames.clear();
				if (companyTotal == 0) {
					companyListView.setVisibility(View.GONE);
					return;
				}
				ArrayList<Company> companys = response2.getQuery().getCompanys();
				if (companys == null) {
					companyListView.setVisibility(View.GONE);
					return;
				}
				for (int i = 0; i < companys.size(); i++) {
					companyNames.add(companys.get(i).getName());
				}
				// Each successful search builds a fresh adapter over companyNames.
				showCompanySuggestions(companyNames);
			} else {
				ToastUtil3.show(this, response2.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns, a non-zero status and exceptions.
			dismissLoading();
		}
	}

	/**
	 * 验证
	 */
	private boolean validateName() {
		// A bundle without "name" gives null here; TextUtils.isEmpty treats null and "" alike, so
		// both fail.
		String name = this.name;
		if (TextUtils.isEmpty(name)) {
			ToastUtil3.show(CompleteDataActivity.this, "姓名不能为空");
			return false;
		}

		return true;
	}

	/**
	 * 显示输入时的联想菜单
	 */
	private void showCompanySuggestions(List<String> dataSet) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.company_suggestion_list_item, R.id.suggestionItem,
				dataSet);
		companyListView.setVisibility(View.VISIBLE);
		companyListView.setAdapter(adapter);
	}

	/**
	 * The base class handles the event first. The skip button then does exactly what submit does,
	 * so skipping still needs a name and still sends whatever company and job were typed.
	 */
	@Override
	public void onClick_Event(View view) {
		super.onClick_Event(view);
		switch (view.getId()) {
		case R.id.skipButton:
			if (validateName()) {
				submitCard();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the avatar uploader, which exists from onCreate onward.
		avatarHelper.onActivityResult(requestCode, resultCode, data);
	}
}
