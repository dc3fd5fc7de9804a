/*
 * Lets the user check and edit a card's details before sending them. onCreate takes an optional
 * serialized Card from the launch bundle. initViews then fills the name, company and job, plus the
 * first mobile, email and QQ entry. The confirm button validates the name, builds a fresh Card
 * from the fields and sends one submit request. Its reply arrives through dispatchSubmitResponse,
 * and success opens the main tabs. The company field has a search path: searchCompanies sends a
 * request, and the raw reply returns through dispatchCompanyResponse to fill the suggestion list.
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
import com.gartenix.shakecard.widgets.InnerListView;
import com.gartenix.shakecard.widgets.RoundImageView3;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionType;
import unnamed.BaseActivity;
import unnamed.ConfirmCardFocusListener;
import unnamed.ConfirmCardInfoCallback;
import unnamed.ConfirmCardItemClickListener;
import unnamed.ConfirmCardTextWatcher;
import unnamed.ConfirmCardTouchListener;
import unnamed.DefaultCallback;
import unnamed.ImageUtils;
import unnamed.JsonUtil;
import unnamed.PhotoUploader;
import unnamed.RequestTask;
import unnamed.ToastUtil3;

public class ConfirmCardInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private RoundImageView3 avatarView;
	private EditText nameInput;
	private EditText companyInput;
	private EditText jobInput;
	private EditText mobileInput;
	private EditText emailInput;
	private EditText qqInput;
	private TextView submitText;
	/**
	 * Card passed in at launch, used only to prefill the fields; the card that gets submitted is
	 * built anew from the inputs.
	 */
	private Card card;
	public static final String KEY_TYPE = "type";
	private PhotoUploader avatarHelper;
	private InnerListView companyListView;
	/**
	 * Latest company search, kept so that a newer one can cancel it while it is still running.
	 */
	public RequestTask<String> companySearchTask;
	private int companyTotal;
	/**
	 * Names from the last successful search; the same list object is handed to the suggestion
	 * adapter and is cleared before each refill.
	 */
	public List<String> companyNames = new ArrayList<String>();
	private LinearLayout rootLayout;
	private LinearLayout avatarLayout;
	private static final int TYPE_PERSONAL = 1;
	private static final int TYPE_COMPANY = 2;

	private boolean listVisible;

	public static EditText getCompanyInput(ConfirmCardInfoActivity activity) {
		return activity.companyInput;
	}

	public static InnerListView getCompanyListView(ConfirmCardInfoActivity activity) {
		return activity.companyListView;
	}

	public static void setListVisible(ConfirmCardInfoActivity activity, boolean flag) {
		activity.listVisible = flag;
	}

	public static boolean isListVisible(ConfirmCardInfoActivity activity) {
		return activity.listVisible;
	}

	/**
	 * One callback instance serves both the submit request and the search request, and it is built
	 * with this activity.
	 */
	DefaultCallback callback = new ConfirmCardInfoCallback(this,
			ConfirmCardInfoActivity.this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		setContentView(R.layout.activity_confirm);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			// Bundle.getSerializable yields null when "card" is absent; the fields are then left
			// unfilled.
			card = (Card) bundle.getSerializable("card");
		}
		initViews();
	}

	/**
	 * A single listener instance is shared by all six input fields.
	 */
	private View.OnFocusChangeListener focusListener = new ConfirmCardFocusListener(this);

	private void initViews() {
		// The skip button is hidden on this screen; its text color is still set.
		findViewById(R.id.skipButton).setVisibility(View.GONE);
		((Button) findViewById(R.id.skipButton)).setTextColor(getResources().getColor(R.color.Silver));
		avatarView = (RoundImageView3) findViewById(R.id.avatarViews);
		nameInput = (EditText) findViewById(R.id.nameInput);
		companyInput = (EditText) findViewById(R.id.companyInput);
		jobInput = (EditText) findViewById(R.id.jobInput);
		mobileInput = (EditText) findViewById(R.id.mobileInput);
		emailInput = (EditText) findViewById(R.id.emailInput);
		qqInput = (EditText) findViewById(R.id.qqInput);
		submitText = (TextView) findViewById(R.id.confirmButton);
		companyListView = (InnerListView) findViewById(R.id.companyListView);
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		avatarLayout = (LinearLayout) findViewById(R.id.avatarLayout);

		setTitleText("确认资料");
		if (card != null) {
			fillFromCard(card);
		}
		avatarLayout.setOnClickListener(this);
		submitText.setOnClickListener(this);
		nameInput.setOnFocusChangeListener(focusListener);
		companyInput.setOnFocusChangeListener(focusListener);
		jobInput.setOnFocusChangeListener(focusListener);
		mobileInput.setOnFocusChangeListener(focusListener);
		emailInput.setOnFocusChangeListener(focusListener);
		qqInput.setOnFocusChangeListener(focusListener);
		setupAvatar();
		companyInput.addTextChangedListener(new ConfirmCardTextWatcher(this));
		companyListView.setOnItemClickListener(new ConfirmCardItemClickListener(this));
		rootLayout.setOnTouchListener(new ConfirmCardTouchListener(this));
	}

	private void fillFromCard(Card card) {
		// Company name is set only when a company object exists, while name and job are set
		// directly. The list fields contribute only their first entry and are skipped when null or
		// empty.
		if (card.getCompany() != null) {
			companyInput.setText(card.getCompany().getName());
		}
		nameInput.setText(card.getName());
		jobInput.setText(card.getJob());
		if (card.getMobiles() != null && card.getMobiles().size() > 0) {
			mobileInput.setText(card.getMobiles().get(0));
		}

		if (card.getEmails() != null && card.getEmails().size() > 0) {
			emailInput.setText(card.getEmails().get(0));
		}

		if (card.getQqs() != null && card.getQqs().size() > 0) {
			qqInput.setText(card.getQqs().get(0));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatarLayout:
			avatarHelper.showPickDialog("上传头像");
			break;
		case R.id.confirmButton:
			if (validateName()) {
				submitCard();
			}
			break;
		default:
			break;
		}
	}

	private void setupAvatar() {
		if (avatarHelper == null) {
			avatarHelper = new PhotoUploader(this, avatarView,
					R.drawable.default_avatar98, 16);
		}
	}

	private void submitCard() {
		CardSubmitRequest request = new CardSubmitRequest();
		Card card = new Card();
		card.setName(nameInput.getText().toString().trim());
		// The mobile list always carries exactly one entry, the trimmed field text, even when that
		// text is empty.
		ArrayList<String> mobiles = new ArrayList<String>();
		mobiles.add(mobileInput.getText().toString().trim());
		card.setMobiles(mobiles);
		// An avatar is attached only when the uploader reports a file id above 0.
		if (avatarHelper.getFileId() > 0) {
			Image image = new Image();
			image.setId(avatarHelper.getFileId());
			card.setImage(image);
		}
		// A non-empty email must pass isValidEmail; otherwise a toast is shown and the method
		// returns before anything is sent. The untrimmed text is both checked and sent.
		if (!TextUtils.isEmpty(emailInput.getText().toString())) {
			String email = emailInput.getText().toString();
			if (ImageUtils.isValidEmail(email)) {
				ArrayList<String> emails = new ArrayList<String>();
				emails.add(email);
				card.setEmail(emails);
			} else {
				ToastUtil3.show(ConfirmCardInfoActivity.this, "所填写的邮箱不合法");
				return;
			}
		}

		// QQ is taken untrimmed; a field holding only spaces is non-empty to TextUtils.isEmpty, so
		// it is sent as typed.
		String qq = qqInput.getText().toString();
		if (!TextUtils.isEmpty(qq)) {
			ArrayList<String> qqs = new ArrayList<String>();
			qqs.add(qq);
			card.setQqs(qqs);
		}

		Company company = new Company();
		company.setName(companyInput.getText().toString().trim());
		card.setCompany(company);
		card.setJob(jobInput.getText().toString().trim());
		request.getQuery().setCard(card);
		// Uses the same action ONE and type 1 as the profile screen's submit, with request code 1
		// here.
		request.getQuery().setAction(ActionType.ONE);
		request.getQuery().setType(1);
		hideLoading();
		asyncApiClient.send(request, callback, 1);
	}

	public static void dispatchSubmitResponse(ConfirmCardInfoActivity activity,
			String response) {
		activity.handleSubmitResponse(response);
	}
	
	private void handleSubmitResponse(final String response) {
		try {
			CardSubmitResponse query2 = JsonUtil.fromJson(response,
					CardSubmitResponse.class);
			// Status 0 opens the main tabs with isRegister set and finishes this screen. Any other
			// status shows the server's description. A parse failure only prints the stack trace.
			if (query2.getQuery().getStatus() == 0) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isRegister", true);
				startPageWithBundle(this, AllTabActivity.class, bundle);
				finish();
			} else {
				ToastUtil3.show(ConfirmCardInfoActivity.this, query2.getQuery()
						.getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void searchCompanies(ConfirmCardInfoActivity activity,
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
			// An unfinished earlier search is cancelled before the new one is sent with request
			// code 2.
			if (companySearchTask != null && !companySearchTask.isFinished()) {
				companySearchTask.cancel();
			}
			companySearchTask = asyncApiClient.send(request,
					callback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispatchCompanyResponse(ConfirmCardInfoActivity activity,
			String response) {
		activity.parseCompanyList(response);
	}

	/**
	 * 公司搜索列表 的返回结果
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
				return;
			} else {
				ToastUtil3.show(ConfirmCardInfoActivity.this, response2.getQuery()
						.getDesc());

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns, a non-zero status and exceptions.
			dismissLoading();
		}
	}

	/**
	 * 验证姓名是否为空
	 */
	private boolean validateName() {
		// The text is trimmed first, so a name made only of spaces counts as empty.
		if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
			ToastUtil3.show(ConfirmCardInfoActivity.this, "姓名不能为空");
			return false;
		}
		return true;
	}

	/**
	 * 显示输入时的联想菜单
	 */
	private void showCompanySuggestions(List<String> dataSet) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.company_suggestion_list_item2, R.id.suggestionItem,
				dataSet);
		companyListView.setVisibility(View.VISIBLE);
		companyListView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the avatar uploader, which initViews creates during
		// onCreate.
		avatarHelper.onActivityResult(requestCode, resultCode, data);
	}
}
