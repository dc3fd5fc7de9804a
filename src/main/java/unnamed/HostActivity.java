package unnamed;

/**
 * Base of the pages with the common title bar: initPage sets it up as BaseActivity.initCommonViews
 * does; called before setContentView, it does so once the content is set.
 */
public class HostActivity extends BaseActivity {
	private boolean pageInited;

	public void initPage() {
		pageInited = true;
		initCommonViews();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (pageInited) {
			initCommonViews();
		}
	}
}
