/*
 * Base fragment that gives subclasses a loading dialog, an async API client and page-start helpers
 * matching the activity base. The async client is first built in the constructor with the
 * application context. It is rebuilt in onViewStateRestored with the host activity when one is
 * attached. Page starts use the same INTENT_BUNDLE extra key and transition animations as the
 * activity helpers.
 */
package unnamed;

import com.gartenix.shakecard.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.gartenix.shakecard.common.MApplication;

public abstract class BaseFragment extends Fragment implements ViewStateListener {

	public LoadingDialog2 loadingDialog;
	/**
	 * Never assigned in this class, so a subclass must create it before use.
	 */
	protected ApiClient apiClient;
	protected ApiRequestManager asyncApiClient;
	protected Bundle restoreBundle;
	protected String restoreKey = "restoreBundler";

	public BaseFragment() {
		// The constructor can run before any activity is attached, so the application context is
		// used.
		asyncApiClient = new ApiRequestManager(MApplication.getInstance().getApplicationContext());
		asyncApiClient.setBaseUrl("http://api.site.example/v7/api");
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built from getActivity in onCreate, so it is null before then; showLoading and
		// hideLoading check for that.
		loadingDialog = LoadingDialog2.create(getActivity());
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Activity activity = getActivity();
		Context context = null;
		// Falls back to the application context when the fragment is detached, so the client
		// always gets a context.
		if (activity == null) {
			context = MApplication.getInstance().getApplicationContext();
		} else {
			context = activity;
		}
		asyncApiClient = new ApiRequestManager(context);
		asyncApiClient.setBaseUrl("http://api.site.example/v7/api");
	}

	public void startPage(Class<?> clazz) {
		startActivity(new Intent(getActivity(), clazz));
		// getActivity must be non-null here; a start helper called after detaching throws a
		// NullPointerException on this line.
		getActivity().overridePendingTransition(R.anim.music_openejay_alert_in2, R.anim.music_openejay_alert_out2);
	}

	public void startPageWithBundle(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(getActivity(), clazz);
		intent.putExtra("INTENT_BUNDLE", bundle);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.music_openejay_alert_in2, R.anim.music_openejay_alert_out2);
	}

	public void startPageForResult(Class<?> clazz, Bundle bundle, int requestCode) {
		Intent intent = new Intent(getActivity(), clazz);
		if (bundle != null) {
			intent.putExtra("INTENT_BUNDLE", bundle);
		}
		startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.music_openejay_alert_in2, R.anim.music_openejay_alert_out2);
	}

	// 页面切换方法(带动画)
	public void startPageWithAnim(Class<?> clazz, int animIn, int animOut) {
		startActivity(new Intent(getActivity(), clazz));
		getActivity().overridePendingTransition(animIn, animOut);
	}

	// 页面切换方法(带参数,带动画)
	public void startPageWithBundleAnim(Class<?> clazz, Bundle bundle, int animIn, int animOut) {
		Intent intent = new Intent(getActivity(), clazz);
		intent.putExtra("INTENT_BUNDLE", bundle);
		startActivity(intent);
		getActivity().overridePendingTransition(animIn, animOut);
	}

	protected void setTitleText(View view, String text) {
		TextView titleText = (TextView) view.findViewById(R.id.title);
		if (titleText != null) {
			titleText.setText(text);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		cfb.a(getPageName());
	}

	@Override
	public void onPause() {
		super.onPause();
		cfb.b(getPageName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Unlike BaseActivity.showLoading, this is not synchronized and does not check whether the
	 * host is finishing.
	 */
	public void showLoading() {
		try {
			if (loadingDialog != null && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses dismiss, so no cancel listener on the dialog fires.
	 */
	public void hideLoading() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
