/*
 * Older address-entry screen: it prefills a search box from the launching intent, requests AMap
 * input tips on each text change and lists them through TipAdapter. The menu button returns the
 * typed text under KEY_ADDRESS with AppConstants.RESULT_DONE. A RESULT_DONE that comes back from a
 * screen started here is passed on unchanged and closes this one too. AddressTipsListener and
 * AddressItemClickListener are given the activity and reach its tips, adapter, address and
 * coordinates through the static accessors.
 */
package com.gartenix.shakecard.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartenix.shakecard.R;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressItemClickListener;
import unnamed.AddressTipsListener;
import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BaseListAdapter;
import unnamed.ImageUtils;
import unnamed.ViewHolder;

@Deprecated
public class SearchAddressNameActivity extends BaseActivity implements TextWatcher {
	public static final String KEY_ADDRESS = "address";
	private ListView resultList;
	private EditText searchInput;
	private TipAdapter adapter;
	/**
	 * Backing list that TipAdapter displays; listeners reach this same list object through
	 * getTips.
	 */
	private List<Tip> tips = new ArrayList<Tip>();
	private String address;
	/**
	 * These stay 0.0 unless the address came from the bundle, where missing keys yield -1.
	 */
	private double latitude;
	private double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address_name);
		onRetry();
		initViews(savedInstanceState);
		loadIntentData();
	}

	private void loadIntentData() {
		Bundle intentBundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		// A plain address extra wins over the bundle, and in that case the coordinates are not
		// read.
		if (getIntent().hasExtra(KEY_ADDRESS)) {
			address = getIntent().getStringExtra(KEY_ADDRESS);
		} else if (intentBundle != null && intentBundle.getString(KEY_ADDRESS) != null) {
			address = intentBundle.getString(KEY_ADDRESS);
			latitude = intentBundle.getDouble(SearchAddressActivity.KEY_LATITUDE, -1);
			longitude = intentBundle.getDouble(SearchAddressActivity.KEY_LONGITUDE, -1);
		}
		if (!TextUtils.isEmpty(address)) {
			// The text watcher is already attached in initViews, so this prefill triggers
			// afterTextChanged and an immediate tip request; the cursor goes to the end.
			searchInput.setText(address);
			searchInput.setSelection(address.length());
		}
	}

	private void initViews(Bundle savedInstanceState) {
		setTitle(R.string.check_in_position);
		Button mapBtn = (Button) findViewById(R.id.menu);
		mapBtn.setText(getString(R.string.cance));
		mapBtn.setVisibility(View.VISIBLE);
		findViewById(R.id.more).setVisibility(View.GONE);
		searchInput = (EditText) findViewById(R.id.input);
		searchInput.setHint("输入地址名称相关词");
		resultList = (ListView) findViewById(R.id.results);
		adapter = new TipAdapter(SearchAddressNameActivity.this, tips, R.layout.item_address);
		resultList.setAdapter(adapter);
		searchInput.addTextChangedListener(this);
		resultList.setOnItemClickListener(new AddressItemClickListener(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit that leaves non-blank text sends a new request; blank text sends nothing and
		// leaves the current list as it is.
		String newText = s.toString().trim();
		if (!TextUtils.isEmpty(newText)) {
			Inputtips inputTips = new Inputtips(this, new AddressTipsListener(this));
			try {
				// A positive global region narrows the tips to that region; otherwise no city is
				// given.
				if (AppConstants.selectedRegionId > 0) {
					inputTips.requestInputtips(newText, new StringBuilder().append(AppConstants.selectedRegionId).toString());
				} else {
					inputTips.requestInputtips(newText, "");
				}

			} catch (AMapException e) {
				// A failed request is only printed, and the list keeps its earlier tips.
				e.printStackTrace();
			}
			
		}
	}

	public static List getTips(SearchAddressNameActivity activity) {
		return activity.tips;
	}

	public static TipAdapter getAdapter(SearchAddressNameActivity activity) {
		return activity.adapter;
	}

	public static void setAddress(SearchAddressNameActivity activity, String address) {
		activity.address = address;
	}

	public static String getAddress(SearchAddressNameActivity activity) {
		return activity.address;
	}

	public static double getLatitude(SearchAddressNameActivity activity) {
		return activity.latitude;
	}

	public static double getLongitude(SearchAddressNameActivity activity) {
		return activity.longitude;
	}

	public class TipAdapter extends BaseListAdapter<Tip> {

		public TipAdapter(Context context, List<Tip> dataList, int layoutResId) {
			super(context, dataList, layoutResId);
		}

		@Override
		public void bindView(ViewHolder holder, Tip t, int position) {
			TextView addressNameTxv = (TextView) holder.getView(R.id.addressName);
			TextView addressTxv = (TextView) holder.getView(R.id.address);
			addressNameTxv.setText(t.getName());
			addressTxv.setText(t.getDistrict() + "" + t.getName());
		}
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.menu:
			Intent intent = getIntent();
			// The text is returned as typed, untrimmed and possibly empty, with no coordinates.
			intent.putExtra(KEY_ADDRESS, searchInput.getText().toString());
			setResult(AppConstants.RESULT_DONE, intent);
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves this screen open.
		if (resultCode == AppConstants.RESULT_DONE) {
			setResult(resultCode, data);
			onBackPressed();
		}
	}

	@Override
	public void onPause() {
		// The keyboard is hidden before the activity pauses.
		ImageUtils.hideKeyboard(this);
		super.onPause();
	}
}
