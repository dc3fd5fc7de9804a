/*
 * Binds a Financial record to a row: timestamp, amount, card owner, a status label and colour, and
 * a bank name looked up in the local database by the record's bankId.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.gartenix.business.model.Financial;
import com.gartenix.business.model.Item;

import java.util.List;

public class FinancialAdapter extends BaseListAdapter<Financial> {

	private DbHelper dbHelper;
	private int normalColor;
	private int highlightColor;

	/**
	 * The database helper and both text colours are fetched once here and reused for every row.
	 */
	public FinancialAdapter(Context context, List<Financial> list,
			int itemLayoutId) {
		super(context, list, itemLayoutId);
		dbHelper = DbHelper.getInstance(context);
		normalColor = context.getResources().getColor(R.color.black);
		highlightColor = context.getResources().getColor(R.color.theme_color);

	}

	@Override
	public void convert(ViewHolder holder, Financial item, int position) {
		final TextView textView_timestamp = holder
				.getView(R.id.textView_time);
		final TextView textView_amount = holder.getView(R.id.textView_amount);
		final TextView textView_status = holder
				.getView(R.id.textView_status);
		final TextView textView_bank = holder.getView(R.id.textView_bank);
		final TextView textView_cardowner = holder.getView(R.id.textView_cardowner);

		// Bank name is looked up locally by bankId. A lookup error is only logged, and with no
		// match the bank text stays empty.
		textView_bank.setText("");
		try {
			Item item1 = dbHelper.findById(Item.class,
					item.getBankId());
			if (item1 != null) {
				textView_bank.setText(item1.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		textView_timestamp.setText(item.getTimestamp());
		// Appending an empty string turns the numeric amount into text before setText.
		textView_amount.setText(item.getAmount() + "");
		// Status 1 shows payment completed and status 3 shows processing, both in the theme
		// colour; status 2 shows rejected in black. Any other value sets neither the text nor the
		// colour.
		switch (item.getStatus()) {
		case 1:
			textView_status.setText("打款完成");
			textView_status.setTextColor(highlightColor);
			break;
		case 2:
			textView_status.setText("申请驳回");
			textView_status.setTextColor(normalColor);
			break;
		case 3:
			textView_status.setText("处理中");
			textView_status.setTextColor(highlightColor);
			break;
		}
		textView_cardowner.setText(item.getCardOwner());
	}

}
