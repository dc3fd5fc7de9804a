/*
 * Marks every item in the supplied list with type 2, then stores the whole list with a single
 * saveAll call through the activity's database manager.
 */
package unnamed;

import com.gartenix.business.model.ReferenceItem;
import com.gartenix.shakecard.ui.BankSelectActivity;

import java.util.List;

/** Sets the item type (2 = bank) and saves the items to the database. */
public class BankItemsSaveTask implements Runnable {
    final BankSelectActivity activity;
    private final List items;

    public BankItemsSaveTask(BankSelectActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

	@Override
    public void run() {
        // Any exception is printed and swallowed, including a ClassCastException from an entry
        // that is not a ReferenceItem. Items changed before the failure keep type 2 in memory, and
        // the caller gets no error.
        try {
            for (int i = 0; i < items.size(); i++) {
                ((ReferenceItem)items.get(i)).setType(2);
            }
            BankSelectActivity.getDbManager(this.activity).saveAll(this.items);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
