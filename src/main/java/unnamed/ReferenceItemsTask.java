/*
 * Run as a Runnable, it gets the DbHelper singleton for the activity, creates the Item table,
 * saves the whole list it was given, and logs the request code with the number of items.
 */
package unnamed;

import com.gartenix.business.model.Item;
import com.gartenix.shakecard.ui.WelcomeActivity;

import java.util.ArrayList;

/** Saves reference data fetched at startup to the local database, off the UI thread. */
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
		// The table is created before saveAll writes the rows into it.
		dbHelper.createTable(Item.class);
		dbHelper.saveAll(items);
		LogUtil.i("reference items saved(" + requestCode + "):" + items.size());
	}
}
