/*
 * Binds one string per row into tv_item_text of the given layout; the icon and badge views are
 * looked up but left as the layout defines them.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TextItemAdapter extends BaseListAdapter<String> {

	private List<String> texts;

	public TextItemAdapter(Context context, List<String> texts, int layoutResId) {
		super(context, texts, layoutResId);
		this.texts = texts;
	}

	@Override
	public void bindView(ViewHolderHelper viewHolder, String text, int position) {
		TextView nameTextView = viewHolder.getView(R.id.tv_item_text);
		ImageView imageView = viewHolder.getView(R.id.iv_icon);
		ImageView badgeView = viewHolder.getView(R.id.iv_item_badge);
		nameTextView.setText(text);
	}

}
