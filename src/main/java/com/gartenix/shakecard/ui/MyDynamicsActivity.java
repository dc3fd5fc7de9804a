/*
 * Shows a user's feed by hosting a ContactCircleFragment that starts at the user id read from the
 * launching intent's "INTENT_BUNDLE". The header gets the "my" title and a publish button only
 * when that id matches the logged-in user; otherwise it gets the other-user title and the button
 * is hidden.
 */
package com.gartenix.shakecard.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gartenix.shakecard.R;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ContactCircleFragment;
import unnamed.MyDynamicsPublishClickListener;

/**
 * 类：MyDynamicsActivity.java
 * 描述：我的动态界面 => TA的动态界面
 **/
public class MyDynamicsActivity extends BaseActivity {

    private ContactCircleFragment dynamicsFragment;

    /**
     * Stays 0 when the intent has no bundle, and Bundle.getInt also returns 0 if the "id" key is
     * missing.
     */
    private int userId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamics);
        initTitleBar();
        Bundle bundle = getIntent().getBundleExtra("INTENT_BUNDLE");
        if (bundle != null) {
            userId = bundle.getInt("id");
        }
        // Must run after userId is read, because the title and button depend on comparing it with
        // the current user.
        initHeader();
        showDynamicsFragment();
    }

    /***
     * 描述: 初始化标题栏
     ***/
    private void initHeader() {
        TextView titileText = (TextView) findViewById(R.id.text_head_title);
        ImageButton addButton = (ImageButton) findViewById(R.id.head_add);
        addButton.setImageResource(R.drawable.icon_dynamic_camera);
        addButton.setOnClickListener(new MyDynamicsPublishClickListener(this));
        // A null current user falls through to the other-user title, with the button hidden.
        if (AppConstants.currentUser != null && userId == AppConstants.currentUser.getId()) {
            titileText.setText("我的动态");
        } else {
            titileText.setText("TA的动态");
            addButton.setVisibility(View.GONE);
        }
    }

    /***
     * 描述：动态碎片展示
     ***/
    private void showDynamicsFragment() {
        dynamicsFragment = new ContactCircleFragment();
        dynamicsFragment.setStartId(userId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.layout_content, dynamicsFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference once the activity is destroyed.
        dynamicsFragment = null;
    }
}
