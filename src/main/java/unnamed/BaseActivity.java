/*
 * Base screen for subclasses. onCreate sets up the window, the loading dialog and both API
 * clients, registers the screen with MApplication, and on recreation restores the current user,
 * card and session from the saved Bundle or preferences. onSaveInstanceState writes user, card and
 * session out again, and onDestroy unregisters the screen and cancels its async requests. The
 * title and loading helpers look views up by id, so subclasses call them after setting their
 * layout.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gartenix.business.model.Card;
import com.gartenix.business.model.User;
import com.gartenix.openapi.packet.Request;
import com.gartenix.shakecard.common.MApplication;
import com.gartenix.shakecard.ui.WelcomeActivity;

/**
 * activity的基类
 */
public class BaseActivity extends BaseActivity2 implements View.OnTouchListener {
	/**
	 * Created in onCreate, so it is null before super.onCreate has run.
	 */
	public ApiClient apiClient;
	/**
	 * cancelAll is called on it in onDestroy, so requests started from this screen end with it.
	 */
	public ApiRequestManager asyncApiClient;
	public LoadingDialog2 loadingDialog;
	private MApplication mApplication;
	/**
	 * Owner of the current touch gesture: set on ACTION_DOWN and cleared on ACTION_UP by onTouch.
	 */
	private View touchedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so subclasses call
		// super.onCreate before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		DensityUtil2.init(BaseActivity.this);
		// Both cancel settings let the user close the spinner while a request is running.
		loadingDialog = LoadingDialog2.create(BaseActivity.this);
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(true);
		mApplication = MApplication.getInstance();
		mApplication.addActivity(this);
		apiClient = new ApiClient(BaseActivity.this);
		apiClient.setUrl("http://api.site.example/v7/api");
		asyncApiClient = new ApiRequestManager(BaseActivity.this);
		asyncApiClient.setBaseUrl("http://api.site.example/v7/api");
		// A static setting, so it applies to every Request in the process, not only this screen's
		// requests.
		Request.setOpenMd5(true);
		// On recreation the static fields may be empty. User and card are parsed back from the
		// saved JSON, but only when the field is still null, so a live value wins over a saved
		// one.
		if (savedInstanceState != null) {
			if (AppConstants.currentUser == null) {
				String userData = savedInstanceState.getString("userData");
				if (!TextUtils.isEmpty(userData)) {
					// If parsing fails, the stack trace is printed and currentUser stays null; the
					// card branch below works the same way.
					try {
						AppConstants.currentUser = JsonUtil.fromJson(userData, User.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (AppConstants.currentCard == null) {
				String cardData = savedInstanceState.getString("cardData");
				if (!TextUtils.isEmpty(cardData)) {
					try {
						AppConstants.currentCard = JsonUtil.fromJson(cardData, Card.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// The session falls back to the value stored in preferences when the static holder is
			// empty.
			if (TextUtils.isEmpty(SessionHolder.sessionId)) {
				SessionHolder.sessionId = PreferenceUtil.getString(this, "sessonId");
			}
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// After any restore, WelcomeActivity is started on top of the restored screen.
		this.startPage(this, WelcomeActivity.class);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved through toString(). onCreate parses these strings back with JsonUtil.fromJson, so
		// toString of User and Card must produce JSON that fromJson accepts.
		if (AppConstants.currentUser != null) {
			outState.putString("userData", AppConstants.currentUser.toString());
		}
		if (AppConstants.currentCard != null) {
			outState.putString("cardData", AppConstants.currentCard.toString());
		}
		if (SessionHolder.sessionId != null) {
			outState.putString("sessionId", SessionHolder.sessionId);
		}
		super.onSaveInstanceState(outState);
	}

	/** Hides the loading dialog; call when the response arrives. */
	public synchronized void hideLoading() {
		// Uses cancel rather than dismiss, so a cancel listener on the dialog fires. Exceptions
		// from the dialog are printed and ignored.
		try {
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.cancel();
		} catch (Exception ie) {
			ie.printStackTrace();
		}
	}

	/** Shows the loading dialog; call after sending a request. */
	public synchronized void showLoading() {
		try {
			if (loadingDialog != null && !loadingDialog.isShowing())
				loadingDialog.show();
		} catch (Exception ie) {
			ie.printStackTrace();
		}
	}

	/** Dismisses the loading dialog without firing the cancel callback. */
	public synchronized void dismissLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();
		} catch (Exception ie) {
			ie.printStackTrace();
		}
	}

	/** Progress dialog during a request; not shown while the screen is finishing. */
	public void showProgressDialog() {
		if (loadingDialog != null && !loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.show();
		}
	}

	public void dismissProgressDialog() {
		dismissLoading();
	}

	/**
	 * Goes through showProgressDialog, so unlike showLoading it shows nothing while the screen is
	 * finishing.
	 */
	public void showLoadingDialog() {
		showProgressDialog();
	}

	/**
	 * Ends in dismissLoading, so unlike hideLoading no cancel callback fires.
	 */
	public void hideProgressDialog() {
		dismissProgressDialog();
	}

	/** The title bar back button (R.id.back) goes to onClick_Event, i.e. back to the previous screen. */
	public void initTitleBar() {
		View back = findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick_Event(v);
				}
			});
		}
	}

	public void initBaseViews() {
		initTitleBar();
	}

	/** Translucent status bar (API 19+) so the title bar color extends beneath it. */
	public void initWindow() {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			setFullScreen(true);
		}
	}

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void onRetry() {

	}

	@TargetApi(19)
	private void setFullScreen(boolean isFullScreen) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// OR-ing the flag keeps every window flag that was already set.
		winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;// android 4.4
		win.setAttributes(winParams);
	}

	/**
	 * Each start helper calls overridePendingTransition right after startActivity, which replaces
	 * the default transition for that start.
	 */
	public void startPage(Context activity, Class<?> clazz) {
		Intent intent = new Intent(activity, clazz);
		startActivity(intent);
		overridePendingTransition(R.anim.music_openejay_alert_in2, R.anim.music_openejay_alert_out2);
	}

	public void startPageWithBundle(Context activity, Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(activity, clazz);
		// The target screen must read its bundle from the INTENT_BUNDLE extra key.
		intent.putExtra("INTENT_BUNDLE", bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.music_openejay_alert_in2, R.anim.music_openejay_alert_out2);
	}

	public void startPageForResult(Context activity, Class<?> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, clazz);
		// A null bundle is simply left out here, whereas startPageWithBundle puts the extra
		// regardless.
		if (bundle != null) {
			intent.putExtra("INTENT_BUNDLE", bundle);
		}
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.music_openejay_alert_in2, R.anim.music_openejay_alert_out2);
	}

	// 页面切换方法(带动画)
	public void startPageWithAnim(Context activity, Class<?> clazz, int animIn, int animOut) {
		startActivity(new Intent(activity, clazz));
		overridePendingTransition(animIn, animOut);
	}

	// 页面切换方法(带参数,带动画)
	public void startPageWithBundleAnim(Context activity, Class<?> clazz, Bundle bundle, int animIn, int animOut) {
		Intent intent = new Intent(activity, clazz);
		intent.putExtra("INTENT_BUNDLE", bundle);
		startActivity(intent);
		overridePendingTransition(animIn, animOut);
	}

	/**
	 * Only the back id is handled. A subclass that overrides this should call super to keep back
	 * navigation working.
	 */
	public void onClick_Event(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Requires a TextView with id title in the current layout; without one the call throws a
	 * NullPointerException.
	 */
	@Override
	public void setTitle(int titleId) {
		((TextView) findViewById(R.id.title)).setText(titleId);
	}

	/**
	 * Also requires a Button with id backButton.
	 */
	public void setTitleAndButton(int titleId, int buttonId) {
		setTitle(titleId);
		((Button) findViewById(R.id.backButton)).setText(buttonId);
	}
	
	public void setTitleText(String titleId) {
		((TextView) findViewById(R.id.title)).setText(titleId);
	}

	public void setTitleAndButtonText(String titleId, int buttonId) {
		setTitleText(titleId);
		((Button) findViewById(R.id.backButton)).setText(buttonId);
	}

	@Override
	public void onResume() {
		super.onResume();
		cfb.b(BaseActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		cfb.a(BaseActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		// DialogBuilder.clear runs before super.onDestroy. The screen is then dropped from
		// MApplication's list and its async requests are cancelled.
		DialogBuilder.clear();
		super.onDestroy();
		mApplication.removeActivity(this);
		asyncApiClient.cancelAll();
	}
	
	public void exitApp(){
		// One specific device model string takes mApplication.exitApp; every other device finishes
		// all tracked activities instead.
		if(android.os.Build.MODEL.equalsIgnoreCase("Xiaomi:HM NOTE 1LTE")){
			mApplication.exitApp();
		}else {
			mApplication.finishAllActivities();
		}
	}

	@Override
	public void onBackPressed() {
		// The custom animation is set after super, so it replaces the default back transition.
		super.onBackPressed();
		overridePendingTransition(R.anim.out_from_top, R.anim.push_left_in);
	}

	@Override
	public void finish() {
		// Hides the keyboard first so it does not stay open after this screen closes.
		ImageUtils.hideKeyboard(this);
		super.finish();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 另一个视图正在被触摸时拦截此次触摸
		if (touchedView == null || v.equals(touchedView)) {
			// A gesture belongs to the first view that gets ACTION_DOWN until its ACTION_UP. For
			// example, if view A is pressed and view B is touched meanwhile, B's events return
			// true (consumed) and are dropped. If ACTION_UP never arrives, touchedView stays set
			// until clearTouchedView is called.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchedView = v;
				break;
			case MotionEvent.ACTION_UP:
				touchedView = null;
				break;
			default:
				break;
			}
			// Returning false lets the owning view go on handling the event normally.
			return false;
		}
		return true;
	}

	public void clearTouchedView() {
		touchedView = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		MApplication application = (MApplication) getApplication();
		application.onActivityStarted(this);
		ImageUtils.hideKeyboard(this);
	}

	@Override
	public void onStop() {
		ImageUtils.hideKeyboard(this);
		super.onStop();
		// A dialog still showing is dismissed whenever the screen stops.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		MApplication applicationContext = (MApplication) getApplication();
		applicationContext.onActivityStopped(this);
	}

	/** Call after setting the content: keyboard stays hidden, the back button (title_bar_left_return) finishes the screen. */
	public void initCommonViews() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		initTitleBar();
		// Both back ids are wired: back goes through initTitleBar and onClick_Event, and
		// title_bar_left_return calls onBackPressed directly. Missing views are skipped.
		View returnButton = findViewById(R.id.title_bar_left_return);
		if (returnButton != null) {
			returnButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	/** Call after setting the content: sets up the title bar (same as initCommonViews). */
	public void initActionBar() {
		initCommonViews();
	}
}
