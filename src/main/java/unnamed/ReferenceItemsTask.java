package unnamed;

import com.gartenix.business.model.Item;
import com.gartenix.shakecard.ui.WelcomeActivity;

import java.util.ArrayList;

/**
 * 把启动时取到的参考数据存入本地数据库(不在 UI 线程执行)
 */
public class ReferenceItemsTask implements Runnable {
	final WelcomeActivity activity;
	private final int requestCode;
	private final ArrayList<Item> items;

	public ReferenceItemsTask(WelcomeActivity activity, int requestCode, ArrayList<Item> items) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.items = items;
	}

	@Override
	public void run() {
		DbHelper dbHelper = DbHelper.getInstance(activity);
		dbHelper.createTable(Item.class);
		dbHelper.saveAll(items);
		LogUtil.i("reference items saved(" + requestCode + "):" + items.size());
	}
}
