/*
 * Sets up an announcement publish screen on top of PublishBaseActivity. findViews labels the send
 * button and attaches a touch listener to the text field. setupGrid titles the page from the
 * "title" string in the "INTENT_BUNDLE" extra, which the launching intent must carry.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartenix.shakecard.R;
import com.gartenix.shakecard.photo.sumbit.PublishBaseActivity;

import unnamed.PublishCompanyTouchListener;

/**
 * @类说明：公司信息
 * 
 ***/
public class PublishCompanyInfo extends PublishBaseActivity {
	 
	private EditText contentEdit;
	private String title;

	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_common_send_info_all);
			initCommonViews();
			findViews();
			setupGrid();
		}

		@Override
		public void findViews() {
			super.findViews();
			 ((Button) findViewById(R.id.btn_add_home)).setText(getResources().getString(R.string.announcement_publish));
			contentEdit = (EditText) findViewById(R.id.edit_share_dec);
			contentEdit.setOnTouchListener(new PublishCompanyTouchListener(this));
		}

		@SuppressLint("UseSparseArrays")
		@Override
		public void setupGrid() {
			super.setupGrid();
			Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
			title = bundle.getString("title");
			setTitleText(title);
		}

		@Override
		public void onClick_Event(View v) {
			// The switch has no cases, so all clicks are left to the base class.
			super.onClick_Event(v);
			switch (v.getId()) {
			}
		}
}
