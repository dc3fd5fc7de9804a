/*
 * Supplies message list rows for a string list but binds nothing, so each row shows its layout as
 * inflated.
 */
package unnamed;

import android.content.Context;

import java.util.List;

@Deprecated
public class StringListAdapter extends BaseListAdapter<String> {

	public StringListAdapter(Context context, List<String> items) {
		super(context, items, R.layout.message_list_item);
	}

	@Override
	public void bindView(ViewHolder holder, String item, int index) {
	}

}
