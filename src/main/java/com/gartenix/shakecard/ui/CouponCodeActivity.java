/*
 * Shows a list of referral codes handed in through the launching intent's bundle, and keeps a
 * trailing empty slot while there are fewer than the allowed maximum. Tapping a row opens a
 * full-screen popup filled with that row's code. Submitting sends a check request asynchronously,
 * and handleCheckResponse writes the entered text into the list when the server reports success.
 * Swipe-menu clicks open a delete confirmation dialog. Back strips the trailing blank slot and
 * returns the list as the activity result. Static accessors expose private state to the separate
 * listener and callback classes built with this activity.
 */
package com.gartenix.shakecard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartenix.business.packet.CheckActionRequest;
import com.gartenix.business.packet.RecommendListResponse;
import com.gartenix.shakecard.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

import unnamed.CouponCodeDialogInitializer;
import unnamed.CouponCodeDismissListener;
import unnamed.CouponCodeItemClickListener;
import unnamed.CouponCodeRemoveClickListener;
import unnamed.CouponCodeSubmitListener;
import unnamed.CouponCodeCallback;
import unnamed.HostActivity;
import unnamed.QueryAction;
import unnamed.ReferralCodeAdapter;
import unnamed.RequestCallback;
import unnamed.ScreenUtil;
import unnamed.ShakeDialog;
import unnamed.SwipeMenu;
import unnamed.ToastUtil;

/**
 * 推荐码列表页面
 */
@SuppressLint("InflateParams") 
public class CouponCodeActivity extends HostActivity implements SwipeMenuListView.OnMenuItemClickListener{
	/** 验证推荐码的请求标识 */
	private final static int REQUEST_CODE_CHECK = 2; 
	/** 返回推荐码列表的结果码 */
	private final static int RESULT_CODES = 3;
	
	/** 验证推荐码的Popup page */
	private View popupView;
	/**
	 * Measured from the top of the window's visible display frame the first time the popup is
	 * built; it sets both the popup height and its vertical offset.
	 */
	int statusBarHeight;
	/**
	 * Container view used only as the anchor for showAtLocation.
	 */
	private LinearLayout anchorLayout;
	
	/** 删除确认框 */
	private ShakeDialog confirmDialog;
	
	/** 推荐码列表控件 */
	private SwipeMenuListView listView;
	/** 推荐码列表适配器 */
	private ReferralCodeAdapter adapter;
	/** 验证Url */
	public String acquisitionUrl = "http://api.shakeapp.example/app/module/Index/view/index/commodity/acquisition.html";
	/** 推荐码数组 */
	private ArrayList<String> codes;
	/** 最大推荐码数量 */
	private int maxCount;
	/**
	 * Stays null until the first showPopup call; submitCode and handleCheckResponse both read its
	 * text.
	 */
	public EditText codeInput;
	private PopupWindow popupWindow;
	private TextView titleView;
	private String selectedCode = "";
	/**
	 * Passed to asyncApiClient together with REQUEST_CODE_CHECK, so the check response arrives
	 * through this object.
	 */
	RequestCallback callback = new CouponCodeCallback(this, this);

	public static ArrayList getCodes(CouponCodeActivity activity) {
		return activity.codes;
	}

	public static ReferralCodeAdapter getAdapter(CouponCodeActivity activity) {
		return activity.adapter;
	}

	public static PopupWindow getPopupWindow(CouponCodeActivity activity) {
		return activity.popupWindow;
	}

	public static ShakeDialog getConfirmDialog(CouponCodeActivity activity) {
		return activity.confirmDialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_code);
		// initViews must run first: setupList relies on codes, maxCount and listView being
		// assigned there.
		initViews();
		setupList();
	}

	/** 初始化控件 */
	private void initViews() {
		// 获得控件
		titleView = (TextView) findViewById(R.id.tv_title);
		Button backButton = (Button) findViewById(R.id.btn_back);
		Button doneButton = (Button) findViewById(R.id.btn_done);
		anchorLayout = (LinearLayout) findViewById(R.id.container);
		confirmDialog = new ShakeDialog(this, R.style.dialog);
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.bindCancelClick();
		// 控件属性
		doneButton.setVisibility(View.GONE);
		// 设置数据
		String title = getResources().getString(R.string.rcode_page_title);
		titleView.setText(title);
		backButton.setText("返回");
		Bundle mBundle = getIntent().getBundleExtra("INTENT_BUNDLE");
		codes = mBundle.getStringArrayList("list");
		// Bundle.getInt yields 0 when "max" is absent.
		maxCount = mBundle.getInt("max");
		// 设置监听器
		listView = (SwipeMenuListView) findViewById(R.id.list);
		CouponCodeDialogInitializer couponCodeDialogInitializer = new CouponCodeDialogInitializer(this);
		listView.setMenuCreator(couponCodeDialogInitializer);
		listView.setOnItemClickListener(new CouponCodeItemClickListener(this));
		listView.setOnMenuItemClickListener(this);
	}

	/** 初始化列表 */
	private void setupList() {
		if (codes == null) {
			codes = new ArrayList<String>();
		}
		// Example: max 3 and codes ["a"] gives size 1 < 3, so addEmptySlot appends "" and the list
		// becomes ["a",""].
		if (codes.size() == 0 || codes.size() < maxCount) {
			addEmptySlot();
		}
		adapter = new ReferralCodeAdapter(this, codes, R.layout.item_referral_input);
		listView.setAdapter(adapter);
		ScreenUtil.adjustForStatusBar(this);
	}

	/** 列表的滑动菜单某项被点击时，弹出删除确认框 */
	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// One label is reused for both the dialog title and its message.
		String code = "删除 “" + codes.get(position) + "”";
		confirmDialog.setTitleText(code);
		confirmDialog.setMessageText("是否" + code + "推荐码？");
		// The confirm listener receives the row position, so the dialog is rebuilt for each swipe
		// click.
		confirmDialog.setConfirmListener(new CouponCodeRemoveClickListener(this, position));
		confirmDialog.show();
		return false;
	}

	/** 显示验证Popup page */
	public static void showPopupAt(CouponCodeActivity activity, int position) {
		activity.showPopup(position);
	}

	/** 显示验证Popup page */
	private void showPopup(int position) {
		// The popup and its views are created only once; later calls reuse them and only refill
		// the input.
		if (popupWindow == null) {
			//计算Status bar高度
			Rect frame = new Rect();
		    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		    statusBarHeight = frame.top;
		    Log.i("test", "" + statusBarHeight);
		    Log.i("test", "" + ScreenUtil.getScreenHeight());
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			//initalize the popup window with the requested width and height.
			popupView = layoutInflater.inflate(R.layout.activity_coupon_code_edit, null);
			// Height is the screen height minus the status bar, and the popup is placed at y =
			// statusBarHeight, so it covers the area below the status bar.
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight() - statusBarHeight);
			Button verifyButton = (Button) popupView.findViewById(R.id.btn_retrieve);
			codeInput = (EditText) popupView.findViewById(R.id.et_retrieveCode);
			Button doneButton = (Button) popupView.findViewById(R.id.btn_done);
			Button backButton = (Button) popupView.findViewById(R.id.btn_back);
			doneButton.setVisibility(View.GONE);
			TextView tvTitle = (TextView) popupView.findViewById(R.id.tv_title);
			tvTitle.setText("验证推荐码");
			backButton.setText("返回");
			backButton.setOnClickListener(new CouponCodeDismissListener(this));
			verifyButton.setOnClickListener(new CouponCodeSubmitListener(this));
		}
		// position indexes codes directly, so it must be a valid row index.
		selectedCode = codes.get(position);
		codeInput.setText(selectedCode);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so the focusable, outside-touchable popup can be dismissed
		// by touching outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.showAtLocation(anchorLayout, Gravity.NO_GRAVITY, 0, statusBarHeight);
	}

	/** 提交推荐码 */
	public void submitCode() {
		// The loading dialog stays up until handleCheckResponse dismisses it in its finally block.
		loadingDialog.show();
		try {
			CheckActionRequest request = new CheckActionRequest();
			request.getQuery().setAction(QueryAction.ONE);
			request.getQuery().setContent(codeInput.getText().toString());
			asyncApiClient.send(request, callback, REQUEST_CODE_CHECK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 接收返回的Json数据 */
	public void handleCheckResponse(String json) {
		try {
			RecommendListResponse res = new RecommendListResponse();
			RecommendListResponse response = res.valueFromDictionary(json, res);
			// Status 0 counts as success; any other status shows the server's description and
			// leaves the popup open.
			if (response.getQuery().getStatus() == 0) {
				// When the list is full, the last entry (index maxCount - 1) is overwritten with
				// the typed code.
				if (codes.size() == maxCount) {
					String s = codeInput.getText().toString();
					codes.remove(maxCount - 1);
					codes.add(s);
				} else if (codes.size() < maxCount) {
					String s = codeInput.getText().toString();
					// Below the maximum, the last entry (normally the blank slot) is replaced and
					// a new blank slot is appended. Example: max 3 with ["a",""] and input "b"
					// gives ["a","b",""].
					codes.remove(codes.size() - 1);
					codes.add(s);
					addEmptySlot();
				}
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
			} else {
				ToastUtil.show(this, response.getQuery().getDesc());
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(this, "验证失败，请重试");
		} finally {
			// Runs on success, on a rejection and on a parse exception alike.
			loadingDialog.dismiss();
		}
	}

	/** 加入空的部分 */
	private void addEmptySlot() {
		// With a maximum of 1 a blank is always appended. Otherwise one is appended only when the
		// list is empty or its last entry is non-empty, so two blanks never end up at the tail.
		if (maxCount == 1) {
			codes.add("");
		} else if (codes.size() > 0 && !"".equals(codes.get(codes.size() - 1))) {
			codes.add("");
		} else if (codes.size() == 0) {
			codes.add("");
		}
	}

	@Override
	public void onClick_Event(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			// The trailing blank slot is dropped so the caller receives only the entered codes.
			if ("".equals(codes.get(codes.size() - 1))) {
				codes.remove(codes.size() - 1);
			}
			bundle.putStringArrayList("list", codes);
			intent.putExtras(bundle);
			// The list goes back under "list" in the launching intent, with result code 3.
			setResult(RESULT_CODES, intent);
			onBackPressed();
			break;
		}
	}	
}
