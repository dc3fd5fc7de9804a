/*
 * Edits a delivery address. The name, phone, street and regionId fields are prefilled from the
 * launching intent's bundle, and the region is picked through a RegionPickerPopup whose selection
 * listener is a separate class. That class works on this activity through the static getters and
 * setters. The done button checks the fields in a fixed order. It then passes the address to
 * apiClient, sets the entered values as the activity result and leaves at once through
 * onBackPressed, so this method never waits for the server's reply. handleSubmitResponse only
 * reports a failure status or a parse error.
 */
package com.gartenix.shakecard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gartenix.business.model.Address;
import com.gartenix.business.packet.UserAddressSubmitRequest;
import com.gartenix.business.packet.UserAddressSubmitResponse;
import com.gartenix.shakecard.R;

import java.util.LinkedHashMap;

import unnamed.ActionResultHandler;
import unnamed.CityPicker;
import unnamed.EditAddressCallback;
import unnamed.EditAddressCityListener;
import unnamed.EditAddressRegionListener;
import unnamed.HostActivity;
import unnamed.JsonParser;
import unnamed.RegionPickerPopup;
import unnamed.ToastUtil;

/**
 * 新建/编辑收货地址
 */
public class EditAddressActivity extends HostActivity {

	/** 输入的收件人地址信息 */
	private EditText nameInput;
	private EditText phoneInput;
	private EditText streetInput;
	private TextView regionView;
	/** 省市地区 */
	private String province = "";
	private String city = "";
	private String district = "";
	private RegionPickerPopup regionPicker;
	/**
	 * Stays -1 when there is no bundle. When a bundle has no "regionId", Bundle.getInt sets it to
	 * 0; setRegionId can also change it later.
	 */
	private int regionId = -1;
	private static final int requestCodeSubmit = 1; //code for callback id
	private static final int resultSaved = 16; //the result code of this activity
	/**
	 * Handed to apiClient together with requestCodeSubmit for the address submission.
	 */
	private ActionResultHandler submitCallback = new EditAddressCallback(this, this);
	/**
	 * Attached to regionPicker in initViews.
	 */
	RegionPickerPopup.OnRegionSelectedListener regionSelectedListener = new EditAddressCityListener(this);

	public static TextView getRegionView(EditAddressActivity activity) {
		return activity.regionView;
	}

	public static String getProvince(EditAddressActivity activity) {
		return activity.province;
	}

	public static void setProvince(EditAddressActivity activity, String province) {
		activity.province = province;
	}

	public static String getCity(EditAddressActivity activity) {
		return activity.city;
	}

	public static void setCity(EditAddressActivity activity, String city) {
		activity.city = city;
	}

	public static String getDistrict(EditAddressActivity activity) {
		return activity.district;
	}

	public static void setDistrict(EditAddressActivity activity, String district) {
		activity.district = district;
	}

	public static void setRegionId(EditAddressActivity activity, int regionId) {
		activity.regionId = regionId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		// initCommonViews runs before initViews, and initViews must come before anything that uses
		// regionPicker or the inputs.
		initCommonViews();
		initViews();
		setupData();
	}

	/** 初始化控件 */
	private void initViews() {
		// 获得控件
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		Button doneButton = (Button) findViewById(R.id.btn_done);
		nameInput = (EditText) findViewById(R.id.et_receiver);
		phoneInput = (EditText) findViewById(R.id.et_phone);
		streetInput = (EditText) findViewById(R.id.et_address);
		regionView = (TextView) findViewById(R.id.et_region);
		// 设置数据
		Bundle mBundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		String name = "";
		String phone = "";
		String address = "";
		// The empty-string defaults apply only when the intent has no bundle.
		if (mBundle != null) {
			name = mBundle.getString("name");
			phone = mBundle.getString("phone");
			address = mBundle.getString("street");
			regionId = mBundle.getInt("regionId");
		}
		nameInput.setText(name);
		phoneInput.setText(phone);
		streetInput.setText(address);
		// province, city and district still hold their empty initial values here, so the region
		// text starts empty, and validation rejects it until it is filled.
		regionView.setText(province + city + district);
		titleTextView.setText("编辑收货地址");
		doneButton.setText("保存");
		// 设置观察者
		CityPicker cityPicker = new CityPicker(this);
		cityPicker.setRegionListener(new EditAddressRegionListener(this));
		cityPicker.setRegionId(regionId);
		Log.i("regionId", regionId + "");
		// Built after the bundle read so the popup starts from the received regionId.
		regionPicker = new RegionPickerPopup(this, regionId);
		regionPicker.setOnRegionSelectedListener(regionSelectedListener);
	}

	private void setupData() {
	}
	
	@Override
	public void onClick_Event(View v) {
		// The base class sees every click before the cases below.
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_done: // "done" button
			validateAndSave();
			break;
		case R.id.rl_region: // 点击地址选择控件
			regionPicker.show(v);
			break;
		}
	}

	/** 验证填写数据并提交，然后把数据返回 */
	private void validateAndSave() {
		// Checks stop at the first failure, which shows a toast. The phone number must be
		// non-empty and exactly 11 characters after trimming; for example " 1381234567 " trims to
		// 10 and is rejected. The region is checked by its displayed text, not by regionId.
		if (TextUtils.isEmpty(nameInput.getText().toString())) {
			ToastUtil.show(this, "名字不能为空，请输入名字");
		} else if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			ToastUtil.show(this, "手机号码不能为空，请输入联系电话");
		} else if ((phoneInput.getText().toString().trim().length() != 11)) {
			ToastUtil.show(getApplicationContext(), "手机长度必须是11位");
		} else if (TextUtils.isEmpty(regionView.getText().toString())) {
			ToastUtil.show(this, "省市区不能为空");
		} else if (TextUtils.isEmpty(streetInput.getText().toString())) {
			ToastUtil.show(this, "详细地址不能为空");
		} else {
			submitAddress();
			//把数据返回
			Intent intent = getIntent();
			intent.putExtra("name", nameInput.getText().toString());
			intent.putExtra("phone", phoneInput.getText().toString());
			// The address is the region text followed directly by the street, for example region
			// "AB" and street "C" give "ABC".
			intent.putExtra("address", regionView.getText().toString() + streetInput.getText().toString());
			intent.putExtra("regionId", regionId);
			intent.putExtra("street", streetInput.getText().toString());
			Log.i("regionId", regionId + "");
			// The launching intent is reused to carry the result, with result code 16.
			setResult(resultSaved, intent);
			onBackPressed();
		}
	}
	
	/** 提交地址到后台 */
	public void submitAddress() {
		loadingDialog.show();
		try {
			UserAddressSubmitRequest request = new UserAddressSubmitRequest();
			Address addr = new Address();
			addr.setRegionId(regionId);
			addr.setStreet(streetInput.getText().toString());
			addr.setName(nameInput.getText().toString());
			addr.setTelephone(phoneInput.getText().toString());
			request.getQuery().setAddress(addr);
			// The whole request is serialized to JSON and sent as a single "json" parameter.
			String json = JsonParser.toJson(request);
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("json", json);
			apiClient.send(params, submitCallback, requestCodeSubmit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Static bridge that lets other classes reach the private response handler.
	 */
	public static void onSubmitResponse(EditAddressActivity activity, String json) {
		activity.handleSubmitResponse(json);
	}
	/** 接收返回的Json数据，失败时提示错误信息 */
	private void handleSubmitResponse(String json) {
		try {
			UserAddressSubmitResponse res = new UserAddressSubmitResponse();// 接收响应的包
			UserAddressSubmitResponse response = res.valueFromDictionary(json, res);
			// A non-zero status shows the server's description; a status of 0 needs no action
			// here.
			if (response.getQuery().getStatus() != 0) {
				ToastUtil.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			// On a parse failure the loading dialog is closed and a generic "save failed" toast is
			// shown.
			e.printStackTrace();
			loadingDialog.dismiss();
			ToastUtil.show(getApplicationContext(), "保存失败，请稍后重试");
		}
	}
}
