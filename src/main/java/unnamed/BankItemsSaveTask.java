package unnamed;

import com.gartenix.business.model.ReferenceItem;
import com.gartenix.shakecard.ui.BankSelectActivity;

import java.util.List;

/**
 * 设置条目类型并更新适配器数据
 */
public class BankItemsSaveTask implements Runnable {
    final BankSelectActivity activity;
    private final List items;

    public BankItemsSaveTask(BankSelectActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

	@Override
    public void run() {
        try {
            for (int i = 0; i < items.size(); i++) {
                ((ReferenceItem)items.get(i)).setType(2);
                BankSelectActivity.getAdapter(this.activity).setItems(this.items);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
