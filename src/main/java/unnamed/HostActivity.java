package unnamed;

import android.view.View;
import android.view.WindowManager;

/**
 * 带通用标题栏的页面基类：initPage 让键盘不自动弹出，并让标题栏左侧返回键（title_bar_left_return）
 * 点击即返回。在 setContentView 之前调用时，返回键在内容设置后接上。
 */
public class HostActivity extends BaseActivity {
	private boolean pageInited;

	public void initPage() {
		pageInited = true;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		bindReturnButton();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (pageInited) {
			bindReturnButton();
		}
	}

	private void bindReturnButton() {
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
}
