/*
 * Binds referral code strings into rows, each with a numbered title.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

public class ReferralCodeAdapter extends BaseListAdapter<String> {

	public ReferralCodeAdapter(Context context, List<String> items, int layoutId) {
		super(context, items, layoutId);
	}

	@Override
	public void bindView(ViewHolder holder, String item, int index) {
		TextView title = (TextView) holder.getView(R.id.title);
		TextView code = (TextView) holder.getView(R.id.code);
		// Numbering starts at 1: index 0 gets the label prefix followed by 1.
		title.setText("推荐码" + (index + 1));
		code.setText(item);
	}

}
